// Stand-in for db4o (com.db4o.query.Query), which no registry serves: class and field-equality
// constraints only.
package com.db4o.query;

import com.db4o.ObjectSet;

public interface Query {

	/** A Class keeps instances of it; any other value is matched against the descended field. */
	Constraint constrain(Object constraint);

	/** The query on the named field of the candidates. */
	Query descend(String fieldName);

	<T> ObjectSet<T> execute();
}
