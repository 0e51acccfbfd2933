package nf.framework.core.util.android;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Reads the phone's address book through the ContentResolver: one item per mobile number, with
 * the contact's name and the letter the alphabet index files it under.
 */
public class ContactGenerator {

	/**
	 * One address-book number. Two items are equal when their numbers are, so a list can be
	 * searched with an item that carries only the number.
	 */
	public static class ContactItemVO {
		private String fullName;
		private String mobile;
		/** The letters of the name's sort key in capitals (for Chinese names the system gives their pinyin), or "#". */
		private String headChar;

		public ContactItemVO() {
		}

		public String getFullName() {
			return fullName;
		}

		public void setFullName(String fullName) {
			this.fullName = fullName;
		}

		public String getmobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getHeadChar() {
			return headChar;
		}

		public void setHeadChar(String headChar) {
			this.headChar = headChar;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (!(o instanceof ContactItemVO)) {
				return false;
			}
			String other = ((ContactItemVO) o).mobile;
			return mobile == null ? other == null : mobile.equals(other);
		}

		@Override
		public int hashCode() {
			return mobile == null ? 0 : mobile.hashCode();
		}
	}

	private static final String[] PROJECTION = new String[] {
			ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };

	private Context mcontext;

	public ContactGenerator(Context context) {
		this.mcontext = context;
	}

	/**
	 * The numbers of page pageIndex (from 0) with pageSize rows, in the address book's sort
	 * order; numbers are stripped of spaces, dashes and a "+86" prefix. An unreadable address
	 * book gives an empty list.
	 */
	public List<ContactItemVO> getContacts(int pageIndex, int pageSize) {
		List<ContactItemVO> list = new ArrayList<ContactItemVO>();
		ContentResolver resolver = mcontext.getContentResolver();
		Cursor cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
				PROJECTION, null, null,
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
		if (cursor == null) {
			return list;
		}
		try {
			if (!cursor.moveToPosition(pageIndex * pageSize)) {
				return list;
			}
			do {
				String number = normalizeNumber(cursor.getString(1));
				if (number.length() == 0) {
					continue;
				}
				ContactItemVO item = new ContactItemVO();
				item.setFullName(cursor.getString(0));
				item.setMobile(number);
				item.setHeadChar(getHeadChar(cursor.getString(2), cursor.getString(0)));
				list.add(item);
			} while (list.size() < pageSize && cursor.moveToNext());
		} finally {
			cursor.close();
		}
		return list;
	}

	/**
	 * Orders by head char, A to Z, with "#" (names not starting with a letter) last.
	 */
	public static void sort(List<ContactItemVO> list) {
		if (list == null) {
			return;
		}
		Collections.sort(list, new Comparator<ContactItemVO>() {
			@Override
			public int compare(ContactItemVO lhs, ContactItemVO rhs) {
				String l = lhs.getHeadChar() == null ? "#" : lhs.getHeadChar();
				String r = rhs.getHeadChar() == null ? "#" : rhs.getHeadChar();
				boolean lOther = l.startsWith("#");
				boolean rOther = r.startsWith("#");
				if (lOther != rOther) {
					return lOther ? 1 : -1;
				}
				return l.compareTo(r);
			}
		});
	}

	private static String normalizeNumber(String number) {
		if (number == null) {
			return "";
		}
		String n = number.replaceAll("[\\s-]", "");
		if (n.startsWith("+86")) {
			n = n.substring(3);
		}
		return n;
	}

	/**
	 * The letters of the sort key in capitals: "li 李 si 四" gives "LISI". "#" when the key (or,
	 * without one, the name) does not start with a latin letter.
	 */
	private static String getHeadChar(String sortKey, String name) {
		String key = sortKey != null && sortKey.length() > 0 ? sortKey : name;
		if (key == null || key.length() == 0) {
			return "#";
		}
		key = key.toUpperCase();
		char first = key.charAt(0);
		if (first < 'A' || first > 'Z') {
			return "#";
		}
		return key.replaceAll("[^A-Z]", "");
	}
}
