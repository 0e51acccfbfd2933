// Stand-in for db4o's query result (com.db4o.ObjectSet implementation), which no registry serves:
// a snapshot list with a cursor.
package com.db4o.internal;

import com.db4o.ObjectSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.NoSuchElementException;

public class ObjectSetImpl<Item> extends ArrayList<Item> implements ObjectSet<Item> {

	private static final long serialVersionUID = 1L;

	private int cursor = 0;

	ObjectSetImpl(Collection<Item> items) {
		super(items);
	}

	@Override
	public boolean hasNext() {
		return cursor < size();
	}

	@Override
	public Item next() {
		if (!hasNext()) {
			throw new NoSuchElementException();
		}
		return get(cursor++);
	}
}
