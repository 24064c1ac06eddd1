// Stand-in for the template runtime's loader of a page class's template.
package org.enhydra.xml.xmlc.deferredparsing;

import org.w3c.dom.Document;

public interface DocumentLoader {

    Document getDocument(Class pageClass);
}
