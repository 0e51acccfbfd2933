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
	/** The layout behind the content now, 0 for none or a view given directly. */
	private int behindLayoutResId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/**
	 * The menu behind the content, from a layout. Setting the layout that is already behind keeps
	 * its views (a layout with a fragment in it can be inflated only once per screen).
	 */
	public void setBehindContentView(int layoutResId) {
		if (layoutResId == behindLayoutResId) {
			return;
		}
		setBehindContentView(LayoutInflater.from(this).inflate(layoutResId, null));
		behindLayoutResId = layoutResId;
	}

	/** The menu behind the content. */
	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
		behindLayoutResId = 0;
	}
}
