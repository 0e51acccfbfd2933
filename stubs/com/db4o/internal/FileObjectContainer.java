// Stand-in for db4o's embedded object container, which no registry serves: the stored objects live
// in memory and each commit writes them all to the database file as JSON (class name and fields).
// Containers of one file in this process see each other's commits: a container reloads the file
// when another one has committed to it since.
package com.db4o.internal;

import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.query.Query;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FileObjectContainer implements ObjectContainer {

	/** One lock for every container, so reads and writes of a file never interleave. */
	private static final Object Lock = new Object();
	/** Commits made in this process, per database file. */
	private static final Map<String, Integer> Commits = new HashMap<String, Integer>();

	private final Gson gson = new Gson();
	private final File file;
	private final String key;
	private List<Object> objects = new ArrayList<Object>();
	private int loadedCommit;

	public FileObjectContainer(String databaseFileName) {
		file = new File(databaseFileName);
		key = file.getAbsolutePath();
		synchronized (Lock) {
			load();
		}
	}

	@Override
	public void store(Object obj) {
		synchronized (Lock) {
			refresh();
			if (indexOf(obj) < 0) {
				objects.add(obj);
			}
		}
	}

	@Override
	public void delete(Object obj) {
		synchronized (Lock) {
			refresh();
			int index = indexOf(obj);
			if (index >= 0) {
				objects.remove(index);
			}
		}
	}

	@Override
	public <T> ObjectSet<T> query(Class<T> clazz) {
		return select(clazz, new ArrayList<String>(), new ArrayList<Object>());
	}

	@Override
	public Query query() {
		return new QueryImpl(this);
	}

	@Override
	public void commit() {
		synchronized (Lock) {
			JsonArray rows = new JsonArray();
			for (Object obj : objects) {
				JsonObject row = new JsonObject();
				row.addProperty("class", obj.getClass().getName());
				row.add("object", gson.toJsonTree(obj));
				rows.add(row);
			}
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			File temp = new File(file.getPath() + ".tmp");
			try {
				Writer writer = new OutputStreamWriter(new FileOutputStream(temp), "UTF-8");
				try {
					gson.toJson(rows, writer);
				} finally {
					writer.close();
				}
			} catch (IOException e) {
				throw new IllegalStateException("cannot write " + file, e);
			}
			if (!temp.renameTo(file)) {
				temp.delete();
				throw new IllegalStateException("cannot replace " + file);
			}
			Integer commits = Commits.get(key);
			loadedCommit = (commits == null ? 0 : commits) + 1;
			Commits.put(key, loadedCommit);
		}
	}

	@Override
	public boolean close() {
		commit();
		return true;
	}

	/**
	 * Stored objects that are instances of candidateClass (any, when null) and whose fields
	 * equal the given values.
	 */
	@SuppressWarnings("unchecked")
	<T> ObjectSet<T> select(Class<?> candidateClass, List<String> fieldNames,
			List<Object> values) {
		synchronized (Lock) {
			refresh();
			List<T> found = new ArrayList<T>();
			for (Object obj : objects) {
				if (candidateClass != null && !candidateClass.isInstance(obj)) {
					continue;
				}
				boolean matches = true;
				for (int i = 0; i < fieldNames.size() && matches; i++) {
					matches = fieldEquals(obj, fieldNames.get(i), values.get(i));
				}
				if (matches) {
					found.add((T) obj);
				}
			}
			return new ObjectSetImpl<T>(found);
		}
	}

	private static boolean fieldEquals(Object obj, String fieldName, Object value) {
		for (Class<?> c = obj.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				Object fieldValue = field.get(obj);
				return value == null ? fieldValue == null : value.equals(fieldValue);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				return false;
			}
		}
		return false;
	}

	/** Objects are told apart by identity, as db4o does. */
	private int indexOf(Object obj) {
		for (int i = 0; i < objects.size(); i++) {
			if (objects.get(i) == obj) {
				return i;
			}
		}
		return -1;
	}

	private void refresh() {
		Integer commits = Commits.get(key);
		if ((commits == null ? 0 : commits) != loadedCommit) {
			load();
		}
	}

	private void load() {
		Integer commits = Commits.get(key);
		loadedCommit = commits == null ? 0 : commits;
		objects = new ArrayList<Object>();
		if (!file.exists()) {
			return;
		}
		try {
			Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
			try {
				JsonElement rows = JsonParser.parseReader(reader);
				if (!rows.isJsonArray()) {
					return;
				}
				Iterator<JsonElement> it = rows.getAsJsonArray().iterator();
				while (it.hasNext()) {
					JsonObject row = it.next().getAsJsonObject();
					Class<?> clazz = Class.forName(row.get("class").getAsString(), true,
							FileObjectContainer.class.getClassLoader());
					objects.add(gson.fromJson(row.get("object"), clazz));
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + file, e);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException("cannot read " + file, e);
		}
	}
}
