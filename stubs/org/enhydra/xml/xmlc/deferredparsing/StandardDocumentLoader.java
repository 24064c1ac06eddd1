// Stand-in for the template runtime's standard loader: it parses a page class's template (the class
// path resource named by its XMLC_SOURCE_FILE) once into Xerces's HTML DOM and hands out deep copies.
package org.enhydra.xml.xmlc.deferredparsing;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.xerces.parsers.DOMParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class StandardDocumentLoader implements DocumentLoader {

    private static final StandardDocumentLoader instance = new StandardDocumentLoader();

    private final Map<Class, Document> templates = new HashMap<>();

    public static StandardDocumentLoader getInstance() {
        return instance;
    }

    public synchronized Document getDocument(Class pageClass) {
        Document template = templates.get(pageClass);
        if (template == null) {
            try {
                String source = (String) pageClass.getField("XMLC_SOURCE_FILE").get(null);
                DOMParser parser = new DOMParser();
                parser.setProperty("http://apache.org/xml/properties/dom/document-class-name",
                    "org.apache.html.dom.HTMLDocumentImpl");
                try (InputStream in = pageClass.getClassLoader().getResourceAsStream(source)) {
                    parser.parse(new InputSource(in));
                }
                template = parser.getDocument();
                templates.put(pageClass, template);
            } catch (Exception e) {
                throw new IllegalStateException("Could not load the template of " + pageClass.getName(), e);
            }
        }
        return (Document) template.cloneNode(true);
    }
}
