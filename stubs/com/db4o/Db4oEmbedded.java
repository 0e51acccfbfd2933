// Stand-in for db4o (com.db4o.Db4oEmbedded), which no registry serves: opens a database file of
// the file-backed replacement container.
package com.db4o;

import com.db4o.internal.FileObjectContainer;

public class Db4oEmbedded {

	/** Opens (or creates) the database in the named file. */
	public static ObjectContainer openFile(String databaseFileName) {
		return new FileObjectContainer(databaseFileName);
	}
}
