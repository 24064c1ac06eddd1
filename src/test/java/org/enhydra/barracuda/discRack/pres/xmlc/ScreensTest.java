/*
 * Checks the login and register page classes. Each constructor builds a document whose getElement
 * accessors find the right form fields, and each NAME_ constant matches exactly one element by its
 * name attribute. setTextErrorText changes the error paragraph. cloneNode(true) gives a page with
 * a document tree of its own, so edits to the copy don't reach the page it was cloned from.
 */
package org.enhydra.barracuda.discRack.pres.xmlc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.w3c.dom.DOMException;
import org.w3c.dom.html.HTMLDocument;

public class ScreensTest {

    /**
     * Fails unless each name occurs on exactly one element; the name is the assertion message, so
     * a failure says which name was missing or repeated.
     */
    private static void assertOneElementEach(HTMLDocument document, String... names) {
        for (String name : names) {
            assertEquals(name, 1, document.getElementsByName(name).getLength());
        }
    }

    @Test
    public void loginPageBindsItsElementsAndClonesItsTree() {
        LoginHTMLImpl page = new LoginHTMLImpl();
        assertEquals("LoginForm", page.getElementLoginForm().getId());
        assertEquals("login", page.getElementLogin().getName());
        assertEquals("password", page.getElementPassword().getType());
        assertOneElementEach((HTMLDocument) page.getDocument(), LoginHTMLImpl.NAME_Exception,
            LoginHTMLImpl.NAME_Login, LoginHTMLImpl.NAME_LoginForm, LoginHTMLImpl.NAME_Register,
            LoginHTMLImpl.NAME_discID, LoginHTMLImpl.NAME_event, LoginHTMLImpl.NAME_login,
            LoginHTMLImpl.NAME_password);

        // The error text has to be set before serializing, so the check below finds it in the
        // paragraph with id ErrorText.
        page.setTextErrorText("Wrong password");
        assertTrue(page.toDocument().contains("<P id=\"ErrorText\">Wrong password</P>"));
        // A deep clone; the copy is changed next to prove the original keeps its own nodes.
        LoginHTMLImpl copy = (LoginHTMLImpl) page.cloneNode(true);
        copy.setTextErrorText("Other");
        // Detaching the login field in the copy must leave the original form's child in place, as
        // the parent check below shows.
        copy.getElementLoginForm().removeChild(copy.getElementLogin());
        assertEquals("Wrong password", page.getElementErrorText().getTextContent());
        assertEquals(page.getElementLoginForm(), page.getElementLogin().getParentNode());
        // The copy must own a separate document, not share the original's.
        assertNotSame(page.getDocument(), copy.getDocument());
        // A shallow clone isn't supported for a page: it is expected to throw a DOMException.
        try {
            page.cloneNode(false);
            fail("shallow clone");
        } catch (DOMException expected) {
        }
    }

    @Test
    public void registerPageBindsItsElementsAndClonesItsTree() {
        RegisterHTMLImpl page = new RegisterHTMLImpl();
        assertEquals("RegistrationForm", page.getElementRegistrationForm().getId());
        assertEquals("firstname", page.getElementFirstname().getName());
        assertEquals("lastname", page.getElementLastname().getName());
        assertEquals("login", page.getElementLogin().getName());
        assertEquals("password", page.getElementPassword().getType());
        assertEquals("password", page.getElementRepassword().getType());
        assertOneElementEach((HTMLDocument) page.getDocument(), RegisterHTMLImpl.NAME_discID,
            RegisterHTMLImpl.NAME_event, RegisterHTMLImpl.NAME_firstname, RegisterHTMLImpl.NAME_lastname,
            RegisterHTMLImpl.NAME_login, RegisterHTMLImpl.NAME_password, RegisterHTMLImpl.NAME_repassword);

        page.setTextErrorText("Passwords differ");
        // Cloning after setting the error text shows that the copy carries text set before the
        // clone, while a later change to the copy leaves the original's text as it was.
        RegisterHTMLImpl copy = (RegisterHTMLImpl) page.cloneNode(true);
        assertEquals("Passwords differ", copy.getElementErrorText().getTextContent());
        copy.setTextErrorText("Other");
        assertEquals("Passwords differ", page.getElementErrorText().getTextContent());
    }
}
