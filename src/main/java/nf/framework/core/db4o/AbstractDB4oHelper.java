package nf.framework.core.db4o;

import android.content.Context;

import com.db4o.Db4oEmbedded;
import com.db4o.ObjectContainer;
import com.db4o.ObjectSet;
import com.db4o.query.Query;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps objects of type T in a db4o file. The subclass names the file (getDbFilePath, asked on
 * every call, so one helper may switch between files) and the field records are looked up by
 * (setObjectIndexedField). Every change is committed at once, so a new helper on the same file
 * finds it. All calls are synchronized, so the helpers may be used from worker threads.
 */
public abstract class AbstractDB4oHelper<T> {

	private ObjectContainer db;
	/** The file db is open on */
	private String openDbFilePath;

	/**
	 * The subclasses keep the context themselves; the file path is all the store needs.
	 */
	public AbstractDB4oHelper(Context context) {
	}

	/** 存储对象的类型 */
	protected abstract Class<T> getClassT();

	/** 索引字段名, the field isContainObject looks up */
	protected abstract String setObjectIndexedField();

	/** 数据库文件路径 */
	protected abstract String getDbFilePath();

	/**
	 * True when the file must be opened again although its path did not change (e.g. another user
	 * signed in). The default never asks for it.
	 */
	protected boolean hasChangedFilePath() {
		return false;
	}

	/**
	 * The database on the current getDbFilePath(), opened again whenever that path changes or
	 * hasChangedFilePath() says so.
	 */
	private ObjectContainer getDb() {
		String dbFilePath = getDbFilePath();
		boolean hasChanged = hasChangedFilePath();
		if (db == null || hasChanged || !dbFilePath.equals(openDbFilePath)) {
			if (db != null) {
				db.close();
				db = null;
			}
			db = Db4oEmbedded.openFile(dbFilePath);
			openDbFilePath = dbFilePath;
		}
		return db;
	}

	/** 保存对象 */
	public synchronized void saveObject(T object) {
		ObjectContainer container = getDb();
		container.store(object);
		container.commit();
	}

	/** 批量保存对象 */
	public synchronized void saveObjectList(List<T> list) {
		ObjectContainer container = getDb();
		for (T object : list) {
			container.store(object);
		}
		container.commit();
	}

	/** 删除对象: object must be one this helper fetched. */
	public synchronized void deleteObject(T object) {
		ObjectContainer container = getDb();
		container.delete(object);
		container.commit();
	}

	/** Stored objects whose field columnName equals value. */
	public synchronized ObjectSet<T> fetchListByColumnField(String columnName,
			Object value) {
		Query query = getDb().query();
		query.constrain(getClassT());
		query.descend(columnName).constrain(value);
		return query.execute();
	}

	/** 全部记录, in the order they were saved */
	public synchronized List<T> fetchAllRows() {
		return new ArrayList<T>(getDb().query(getClassT()));
	}

	/** Whether a stored object has value in its indexed field. */
	public synchronized boolean isContainObject(Object value) {
		return !fetchListByColumnField(setObjectIndexedField(), value).isEmpty();
	}

	/** 清空: deletes every stored object of type T. */
	public synchronized void clearDatabase() {
		ObjectContainer container = getDb();
		ObjectSet<T> all = container.query(getClassT());
		while (all.hasNext()) {
			container.delete(all.next());
		}
		container.commit();
	}
}
