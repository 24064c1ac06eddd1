// Stand-in for the template runtime's DOM factory of a page class.
package org.enhydra.xml.xmlc.dom;

public interface XMLCDomFactory {
}
