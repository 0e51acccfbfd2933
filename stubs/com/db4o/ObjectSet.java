// Stand-in for db4o (com.db4o.ObjectSet), which no registry serves: a query result that is both a
// List and a cursor.
package com.db4o;

import java.util.Iterator;
import java.util.List;

public interface ObjectSet<Item> extends List<Item>, Iterator<Item> {

	boolean hasNext();

	Item next();
}
