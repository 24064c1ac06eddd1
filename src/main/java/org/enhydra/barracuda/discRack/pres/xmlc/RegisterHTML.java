/*
 * Declares typed access to the registration page's form, its input fields for names, login and
 * both password entries, and its error text element, plus setters for the text of the error
 * element and of the form.
 */
package org.enhydra.barracuda.discRack.pres.xmlc;

import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;

/**
 * Access methods of the Register.html page.
 */
public interface RegisterHTML {

    public HTMLElement getElementErrorText();

    public HTMLInputElement getElementFirstname();

    public HTMLInputElement getElementLastname();

    public HTMLInputElement getElementLogin();

    public HTMLInputElement getElementPassword();

    public HTMLFormElement getElementRegistrationForm();

    public HTMLInputElement getElementRepassword();

    public void setTextErrorText(String text);

    public void setTextRegistrationForm(String text);
}
