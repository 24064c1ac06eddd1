// Stand-in for the template runtime's cache of DOM factories: one instance of each factory class.
package org.enhydra.xml.xmlc.dom;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes each factory class's instance once through its no-argument constructor, then reuses it.
 */
public class XMLCDomFactoryCache {

    private static final Map<Class, XMLCDomFactory> factories = new HashMap<>();

    public static synchronized XMLCDomFactory getFactory(Class factoryClass) {
        XMLCDomFactory factory = factories.get(factoryClass);
        if (factory == null) {
            try {
                factory = (XMLCDomFactory) factoryClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Could not make the DOM factory " + factoryClass.getName(), e);
            }
            factories.put(factoryClass, factory);
        }
        return factory;
    }
}
