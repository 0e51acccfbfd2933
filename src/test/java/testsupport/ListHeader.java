package testsupport;

import android.view.View;
import android.widget.ListView;

/** A list's header that holds a view of the given id (pull-to-refresh lists add their own first). */
public final class ListHeader {

	private ListHeader() {
	}

	public static View holding(ListView list, int id) {
		for (int i = 0; i < list.getHeaderViewsCount(); i++) {
			View header = list.getAdapter().getView(i, null, list);
			if (header.findViewById(id) != null) {
				return header;
			}
		}
		throw new AssertionError("no header holds view " + id);
	}
}
