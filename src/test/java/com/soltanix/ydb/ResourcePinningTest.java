/*
 * Walks each nested resource-type class of the listed R classes and finds the nested class and
 * field of the same name in com.soltanix.ydb.R. For each pair it asserts that the two ids are
 * equal and that the app's Resources resolve the id to an entry with the field's name. Types or
 * fields the generated R lacks are skipped. styleable is skipped because its fields are arrays and
 * indices, not resource ids.
 */
package com.soltanix.ydb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The committed R classes are inlined by javac: each id they give must reach the resource of that name. */
@RunWith(RobolectricTestRunner.class)
public class ResourcePinningTest {

	private static final Class<?>[] COMMITTED = {
		com.jalnetor.zzs.R.class, nf.framework.core.R.class, nf.framework.expand.R.class,
		nf.framework.share.R.class, com.fenlevo.zxing.R.class };

	@Test
	public void committedIdsReachTheirResources() throws Exception {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		// Counts the pairs that were checked; the final assertion fails when nothing matched, so a
		// run that skips every field cannot pass.
		int reached = 0;
		for (Class<?> r : COMMITTED) {
			for (Class<?> type : r.getDeclaredClasses()) {
				if (type.getSimpleName().equals("styleable")) {
					continue;
				}
				Class<?> generated;
				try {
					generated = Class.forName("com.soltanix.ydb.R$" + type.getSimpleName());
				} catch (ClassNotFoundException noneDefined) {
					continue;
				}
				for (Field field : type.getFields()) {
					Field defined;
					try {
						defined = generated.getField(field.getName());
					} catch (NoSuchFieldException notDefined) {
						continue;
					}
					// Static fields are read with a null receiver; the message names the class,
					// type and field that differ.
					int id = field.getInt(null);
					String where = r.getName() + "." + type.getSimpleName() + "." + field.getName();
					assertEquals(where, id, defined.getInt(null));
					assertEquals(where, field.getName(), res.getResourceEntryName(id));
					reached++;
				}
			}
		}
		assertTrue(reached > 0);
	}
}
