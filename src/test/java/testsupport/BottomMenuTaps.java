package testsupport;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.GridView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.view.MenuItemVO;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/**
 * Taps on the bottom menu (com.jalnetor.zzs.view.BottomDialog) that a screen's "more" button at
 * the top right opens: the detail and image browser menus.
 */
public final class BottomMenuTaps {

	private BottomMenuTaps() {
	}

	/** Opens the menu and gives the grid of its items. */
	public static GridView open(Activity screen) {
		screen.findViewById(R.id.common_base_toptitle_right_img).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return (GridView) dialog.findViewById(R.id.content_gridview);
	}

	/** The titles of the menu's items, in order. */
	public static List<String> titles(GridView grid) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.add(((MenuItemVO) grid.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/** Taps the item with this title. */
	public static void tap(GridView grid, String title) {
		int position = titles(grid).indexOf(title);
		if (position < 0) {
			fail("no menu item " + title + " in " + titles(grid));
		}
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	/** Opens the menu and taps the item with this title. */
	public static void pick(Activity screen, String title) {
		tap(open(screen), title);
	}
}
