/*
 * Declares typed access to the login page's form, its two input fields and its error text element,
 * plus setters for the text of the error element and of the form.
 */
package org.enhydra.barracuda.discRack.pres.xmlc;

import org.w3c.dom.html.HTMLElement;
import org.w3c.dom.html.HTMLFormElement;
import org.w3c.dom.html.HTMLInputElement;

/**
 * Access methods of the Login.html page.
 */
public interface LoginHTML {

    public HTMLElement getElementErrorText();

    public HTMLInputElement getElementLogin();

    public HTMLFormElement getElementLoginForm();

    public HTMLInputElement getElementPassword();

    public void setTextErrorText(String text);

    public void setTextLoginForm(String text);
}
