// Stand-in for the data-object runtime's query result: its entries, those still to load, and the
// number of duplicates left out.
package org.enhydra.dods.cache;

import java.util.Vector;

public class QueryResult {

    public Vector DOs = new Vector();
    public Vector lazy = new Vector();
    public int skippedUnique = 0;
}
