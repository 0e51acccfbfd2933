// Stand-in for db4o's SODA query (com.db4o.query.Query implementation), which no registry serves:
// a candidate class and field-equality constraints, all of which must hold.
package com.db4o.internal;

import com.db4o.ObjectSet;
import com.db4o.query.Constraint;
import com.db4o.query.Query;

import java.util.ArrayList;
import java.util.List;

class QueryImpl implements Query {

	private final FileObjectContainer container;
	/** The query execute() answers; this one for the root. */
	private final QueryImpl root;
	/** The field a descended query stands for; null for the root. */
	private final String fieldName;

	private Class<?> candidateClass;
	private final List<String> constrainedFields = new ArrayList<String>();
	private final List<Object> constrainedValues = new ArrayList<Object>();

	QueryImpl(FileObjectContainer container) {
		this(container, null, null);
	}

	private QueryImpl(FileObjectContainer container, QueryImpl root, String fieldName) {
		this.container = container;
		this.root = root == null ? this : root;
		this.fieldName = fieldName;
	}

	@Override
	public Constraint constrain(Object constraint) {
		if (fieldName == null && constraint instanceof Class) {
			root.candidateClass = (Class<?>) constraint;
		} else {
			root.constrainedFields.add(fieldName);
			root.constrainedValues.add(constraint);
		}
		return new Constraint() {
		};
	}

	@Override
	public Query descend(String fieldName) {
		return new QueryImpl(container, root, fieldName);
	}

	@Override
	public <T> ObjectSet<T> execute() {
		return container.select(root.candidateClass, root.constrainedFields,
				root.constrainedValues);
	}
}
