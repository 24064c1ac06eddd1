// Stand-in for the template runtime's factory of Xerces HTML documents; the standard loader parses the
// templates into Xerces's HTML DOM itself.
package org.enhydra.xml.xmlc.dom.xerces;

import org.enhydra.xml.xmlc.dom.XMLCDomFactory;

public class XercesHTMLDomFactory implements XMLCDomFactory {
}
