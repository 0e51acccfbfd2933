/*
 * Shows a swipeable introduction whose pages come from three parallel drawable and colour arrays,
 * then sends the user to the login screen or the tab screen. initGuideView inflates one page per
 * entry of pics, hands the pages to UserGuideAdapter and links the pager to the icon indicator.
 * onPageSelected stores the current index in cp and raises isPageRightEdge only on the last page.
 * dispatchTouchEvent calls the edge-swipe detector only while that flag is set. A tap on the last
 * page or the detector's onRight callback reaches enterMainAct, which runs its work at most once
 * and finishes the guide.
 */
package com.soltanix.ydb.act;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.view.IconPageIndicator;
import com.jalnetor.zzs.view.IconPagerAdapter;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbAppSharePre;
import com.soltanix.ydb.YdbIntentUtils;

import java.util.ArrayList;
import java.util.List;

import nf.framework.act.MyLeftRightGestureListener;

public class UserGuideActivity extends YdbBaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {

	private ViewPager viewPager = null;
	private ArrayList<View> views = new ArrayList<View>();
	private GestureDetector leftRightDetector = null;
	
	private MyLeftRightGestureListener gestureListener;
	/**
	 * Index of the page last reported to onPageSelected; it starts at 0, so the first page counts
	 * as current before any selection event arrives.
	 */
	private int cp = 0;
	
	private IconPageIndicator imagePageIndicator;
	
	/**
	 * pics, bottomPics and bottomBgs are read with the same index in the page loop, which runs to
	 * pics.length, so the other two arrays must be at least as long as pics.
	 */
	private final int[] pics = { R.drawable.user_guide_1, R.drawable.user_guide_2,
			R.drawable.user_guide_3 };
	
	private final int[] bottomPics = { R.drawable.user_guide_1_bottom, R.drawable.user_guide_2_bottom,
			R.drawable.user_guide_3_bottom };
	
	private final int[] bottomBgs = { R.color.user_guide_bottom_bg1, R.color.user_guide_bottom_bg2,
			R.color.user_guide_bottom_bg3 };
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_user_guide1);
		
		initGuideView();
	}

	private void initGuideView() {
		// The detector is built once here but receives events only from dispatchTouchEvent, and
		// only while the last page is selected.
		gestureListener = new MyLeftRightGestureListener(new MyCallBack());
		leftRightDetector = new GestureDetector(getApplicationContext(), gestureListener);
		gestureListener.setGestureExcuteMode(MyLeftRightGestureListener.GestureExcuteMode.OnlyLeftEdge);
		
		View guideView;
		ImageView tView;
		ImageView bView;
		for (int i = 0; i < pics.length; i++) {
			// The page is inflated with no parent because the adapter attaches it to the pager
			// itself in instantiateItem.
			guideView = LayoutInflater.from(this).inflate(
					R.layout.user_guide_item, null);
			tView = (ImageView) guideView.findViewById(R.id.user_guide_item_top_view);
			bView = (ImageView) guideView.findViewById(R.id.user_guide_item_bottom_view);
			tView.setImageResource(pics[i]);
			bView.setImageResource(bottomPics[i]);
			// getColor turns the colour resource id into the actual colour value that
			// setBackgroundColor expects.
			bView.setBackgroundColor(getResources().getColor(bottomBgs[i]));
			views.add(guideView);
		}
		
		// Only the last page listens for taps; with three pictures that is index 2.
		views.get(pics.length - 1).setOnClickListener(this);
		
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new UserGuideAdapter(views));
		viewPager.setOnPageChangeListener(this);
		
		imagePageIndicator = (IconPageIndicator) findViewById(R.id.indicator);
		imagePageIndicator.setViewPager(viewPager);
		
		imagePageIndicator.setOnPageChangeListener(this);
	}
	
	/**
	 * Serves the prebuilt page views directly, and each view doubles as its page's key object, so
	 * isViewFromObject can compare by reference.
	 */
	public class UserGuideAdapter extends PagerAdapter implements IconPagerAdapter {

		private List<View> views;

		public UserGuideAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(views.get(arg1), 0);
			return views.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Parcelable saveState() {
			return super.saveState();
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
			super.restoreState(arg0, arg1);
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(views.get(arg1));
		}

		@Override
		public int getIconResId(int index) {
			return R.drawable.user_guide_circle_selector;
		}

	}
	
	@Override
	public void onClick(View v) {
		if (cp >= pics.length - 1){
			enterMainAct();
		}
	}
	
	/**
	 * True only while the last page is selected, and it gates the edge-swipe detector.
	 */
	private boolean isPageRightEdge = false;
	
	private class MyCallBack implements MyLeftRightGestureListener.LeftRightGestureListenerCallback {

		@Override
		public void onRight() {
			
			if (cp >= pics.length - 1){
				enterMainAct();
			}
		}

		@Override
		public void onLeft() {
			
		}
	}
	
	private boolean isShowMainUI = false;
	
	/**
	 * isShowMainUI stops the handoff from running twice when a tap and a swipe both arrive, which
	 * would otherwise start the next screen twice. The guide is marked as used before routing on
	 * the stored login state, and finish removes the guide from the back stack.
	 */
	private void enterMainAct() {
		if (!isShowMainUI) {
			isShowMainUI = true;
			YdbAppSharePre.getInstance_2(this).setUseState();
			boolean isLogin = UserInfoSharepre.getInstance(this)
					.getLoginState();
			if (!isLogin){
				YdbIntentUtils.intentToLoginAct(this);
			} else {
				YdbIntentUtils.intentToTabAct(this);
			}
			
			finish();
		}
		
	}


	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {
		cp = position;
		
		// The flag is cleared first and then set only for the last index; with three pages,
		// position 2 sets it, while 0 and 1 leave it false.
		setPageEdge(false);
		if (position == pics.length - 1) {
			setPageEdge(true);
		}
	}
	
	public void setPageEdge(boolean isRightEdge) {
		isPageRightEdge = isRightEdge;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the guide can only be left through
		// enterMainAct.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// When the detector reports a gesture it has handled, the event is turned into a cancel
		// before normal dispatch, so the pager and its pages drop that gesture instead of acting
		// on it.
		if (isPageRightEdge && leftRightDetector.onTouchEvent(event)) {
			event.setAction(MotionEvent.ACTION_CANCEL);
		}
		return super.dispatchTouchEvent(event);
	}

}
