// Stand-in for db4o (com.db4o.query.Constraint), which no registry serves: what Query.constrain
// returns; nothing is called on it.
package com.db4o.query;

public interface Constraint {
}
