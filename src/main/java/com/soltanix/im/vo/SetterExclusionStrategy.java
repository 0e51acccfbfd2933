package com.soltanix.im.vo;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * Skips every field whose name is in the given list, in any class Gson walks; classes are never
 * skipped.
 */
public class SetterExclusionStrategy implements ExclusionStrategy {

	private final String[] fieldNames;

	public SetterExclusionStrategy(String[] fieldNames) {
		this.fieldNames = fieldNames;
	}

	@Override
	public boolean shouldSkipField(FieldAttributes f) {
		if (fieldNames != null) {
			for (String name : fieldNames) {
				if (name.equals(f.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean shouldSkipClass(Class<?> clazz) {
		return false;
	}

}
