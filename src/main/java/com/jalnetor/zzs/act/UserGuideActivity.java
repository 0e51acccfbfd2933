package com.jalnetor.zzs.act;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.jalnetor.zzs.AppUseStateSharePre;
import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.view.IconPageIndicator;
import com.jalnetor.zzs.view.IconPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版本引导页：逐页翻看，点最后一页记下已使用本版本并进入频道首页。
 */
public class UserGuideActivity extends Activity implements View.OnClickListener {

	/** 引导图，一页一张 */
	private final int[] pics = { com.soltanix.ydb.R.drawable.user_guide_1,
			com.soltanix.ydb.R.drawable.user_guide_2, com.soltanix.ydb.R.drawable.user_guide_3 };

	private ViewPager viewPager;
	private boolean isShowMainUI = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_user_guide);

		List<View> views = new ArrayList<View>();
		for (int pic : pics) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageResource(pic);
			views.add(imageView);
		}
		// Only the last page leads on.
		views.get(views.size() - 1).setOnClickListener(this);

		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(new GuideAdapter(views));
		IconPageIndicator indicator = (IconPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
	}

	@Override
	public void onClick(View v) {
		enterMainAct();
	}

	private void enterMainAct() {
		if (!isShowMainUI) {
			isShowMainUI = true;
			AppUseStateSharePre.getInstance(getApplicationContext()).setUseState();
			IntentUtils.intentToTabActivity(this);
			finish();
		}
	}

	private static class GuideAdapter extends PagerAdapter implements IconPagerAdapter {

		private final List<View> views;

		GuideAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getIconResId(int index) {
			return R.drawable.user_guide_circle_selector;
		}
	}
}
