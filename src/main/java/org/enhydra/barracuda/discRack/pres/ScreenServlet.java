/*
 * Serves a freshly built login or registration page on GET: the servlet path picks the page, the
 * page's own MIME type and encoding set the response headers, and then its document text is
 * written.
 */
package org.enhydra.barracuda.discRack.pres;

import java.io.IOException;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.enhydra.barracuda.discRack.pres.xmlc.LoginHTMLImpl;
import org.enhydra.barracuda.discRack.pres.xmlc.RegisterHTMLImpl;
import org.enhydra.xml.xmlc.XMLObject;

/**
 * Answers /Login and /Register with the page of a new LoginHTMLImpl or RegisterHTMLImpl.
 */
public class ScreenServlet extends HttpServlet {

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Only the exact path "/Register" gets the registration page; every other path gets the
        // login page.
        XMLObject page = request.getServletPath().equals("/Register")
            ? new RegisterHTMLImpl() : new LoginHTMLImpl();
        response.setContentType(page.getMIMEType());
        // The encoding has to be set before getWriter is called, or the writer does not use it.
        response.setCharacterEncoding(page.getEncoding());
        response.getWriter().write(page.toDocument());
    }
}
