// Stand-in for db4o (com.db4o.ObjectContainer), which no registry serves: only the members
// nf.framework.core.db4o.AbstractDB4oHelper calls.
package com.db4o;

import com.db4o.query.Query;

public interface ObjectContainer {

	/** Adds obj, or keeps it as is when this very object is already stored. */
	void store(Object obj);

	/** Removes this very object (the one a query returned). */
	void delete(Object obj);

	/** Every stored object of clazz. */
	<T> ObjectSet<T> query(Class<T> clazz);

	/** A query to be narrowed with constrain and descend. */
	Query query();

	/** Writes the stored objects to the database file. */
	void commit();

	/** Commits and lets go of the file. */
	boolean close();
}
