package nf.framework.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;

/**
 * A tab screen (AbsTabBarActivity) with a side menu behind it: the subclass sets the menu's view
 * with setBehindContentView and configures the menu from getSlidingMenu. The menu's views are found
 * by findViewById like the screen's own.
 */
public abstract class AbsSlidingTabBarActivity extends AbsTabBarActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** The menu behind the content, from a layout. */
	public void setBehindContentView(int layoutResId) {
		setBehindContentView(LayoutInflater.from(this).inflate(layoutResId, null));
	}

	/** The menu behind the content. */
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}
}
