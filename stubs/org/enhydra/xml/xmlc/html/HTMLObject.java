// Stand-in for the template runtime's HTML document object.
package org.enhydra.xml.xmlc.html;

import org.enhydra.xml.xmlc.XMLObject;

/**
 * Unlike the template runtime's HTMLObject, which is also a DOM HTMLDocument, this stub adds
 * nothing to XMLObject.
 */
public interface HTMLObject extends XMLObject {
}
