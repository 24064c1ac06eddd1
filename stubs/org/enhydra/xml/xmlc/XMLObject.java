// Stand-in for the template runtime's document object: a DOM document with its MIME type and encoding.
package org.enhydra.xml.xmlc;

/**
 * Unlike the template runtime's XMLObject, which extends the DOM Document, this stub declares only
 * these three methods.
 */
public interface XMLObject {

    String getMIMEType();

    String getEncoding();

    /**
     * The document written out as text.
     */
    String toDocument();
}
