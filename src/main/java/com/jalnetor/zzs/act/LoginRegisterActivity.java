/*
 * Hosts the login and registration web pages in one WebView and reacts to what those pages report
 * back. onCreate builds the screen through initView, then, if the device is online, loads the
 * login or register URL chosen by the intent extra and sets the title from getTitleShow. Page
 * scripts reach LoginRegisterHostJsScope through the bridge named JsCallback. A login result
 * stores the user info, starts favorites and activity refresh requests and backs out of the
 * screen, while navigation requests are handed back to the page's openUrl function. Back presses
 * walk the WebView history before closing, and MyWebViewClient retitles the screen after each page
 * finishes.
 */
package com.jalnetor.zzs.act;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalnetor.zzs.R;
import com.jalnetor.zzs.TransitionUtility;
import com.jalnetor.zzs.UserInfoSharepre;
import com.jalnetor.zzs.ZZSContant;
import com.jalnetor.zzs.ZZSManager;
import com.jalnetor.zzs.net.ActiveRequestData;
import com.jalnetor.zzs.net.MyResourceRequestData;
import com.sina.weibo.sdk.utils.LogUtil;

import nf.framework.act.AbsBaseActivity;
import nf.framework.act.browser.HostJsScope;
import nf.framework.act.browser.InjectedChromeClient;
import nf.framework.act.browser.InnerWebChromeClient;
import nf.framework.act.browser.InnerWebViewClient;
import nf.framework.core.util.android.AndroidVersionCheckUtils;
import nf.framework.core.util.android.CheckInternet;
import nf.framework.expand.widgets.ProgressWebView;
import nf.framework.statistic.MobStatisticUtils;

/**
 * 用户注册登录界面的入口
 * @ClassName: LoginRegisterActivity
 */
public class LoginRegisterActivity extends AbsBaseActivity implements View.OnClickListener {
	
	/** 用户注册类型枚举变量 */
	public static final int Type_Login=0,Type_Register=1;
	/** 用户类型枚举变量的跳转key */
	public static final String IntentType="intent-type";

	/**
	 * Assigned in initView; onCreate, onBackPressed, onKeyDown and MyWebViewClient all read it, so
	 * initView has to run before any of them.
	 */
	private ProgressWebView mwebView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		
		// A missing extra defaults to Type_Login, so the login page opens. Any value other than Type_Login
		// or Type_Register loads nothing.
		int intentType= getIntent().getIntExtra(IntentType, Type_Login);
		// When offline only a toast appears and no page is loaded, so the WebView stays blank and
		// the title is left unset.
		if(!CheckInternet.checkInternet(this))		{
			ZZSManager.showToast(this,getString(R.string.no_internet));
		}else{
			if(intentType==Type_Login){ //登录
				mwebView.loadUrl(ZZSContant.Url_Login);
				top_textview.setText(getTitleShow(  ZZSContant.Url_Login));
			}else if(intentType==Type_Register){ //注册
				mwebView.loadUrl(ZZSContant.Url_Register);
				top_textview.setText(getTitleShow(  ZZSContant.Url_Register));
			}
		}
		
	}

	private void initView()	{
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setImageResource(R.drawable.common_navigate_back_btn);
		leftButton.setOnClickListener(this);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with attachToRoot false and then added by hand, so the layout params from the
		// web layout apply inside mainlayout.
		View mainView = inflater.inflate(R.layout.common_web_layout,mainlayout,false);
		mainlayout.addView(mainView);
		
		mwebView = (ProgressWebView)findViewById(R.id.common_web_main_web_view);
		mwebView.getSettings().setLoadWithOverviewMode(true); 
		mwebView.getSettings().setUseWideViewPort(true);
		mwebView.getSettings().setJavaScriptEnabled(true);
		mwebView.setVerticalScrollBarEnabled(true); 
		// Every visit fetches the pages from the network instead of from the WebView cache.
		mwebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//不用缓存
		if (AndroidVersionCheckUtils.hasHoneycomb()) {//3.0及以上使用软件渲染
			mwebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		mwebView.setWebViewClient(new MyWebViewClient(this));		
		mwebView.setWebChromeClient(new InnerWebChromeClient());
		mwebView.getSettings().setBuiltInZoomControls(false);
		// Registers LoginRegisterHostJsScope under the name JsCallback, which is how page scripts
		// call getUserInfo and jumpFunction.
		mwebView.setWebChromeClient(new InjectedChromeClient("JsCallback", LoginRegisterHostJsScope.class));
	}

	@Override
	public void onClick(View arg0) {
		if(arg0.equals(leftButton)){
			onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	
	/**用于控制显示标题栏的名称*/
	private String getTitleShow(String url )
	{
		// Login and register URLs must match exactly, but the password and service pages match by
		// suffix, so any URL ending in those paths gets their title; every other URL yields null.
		if(url.equals(ZZSContant.Url_Login))
			return "登录";
		else if(url.equals(ZZSContant.Url_Register))
			return "注册";
		else if(url.endsWith(ZZSContant.Url_getPwd))
			return "找回密码";
		else if(url.endsWith(ZZSContant.Url_Service))
			return "用户服务协议";
		else {
			return null;
		}
	}
	/**处理H5界面的时候的返回操作*/
	@Override
	public void onBackPressed() {
		// Example: login page, then the terms page through jumpFunction. The first back returns to
		// login, and the second finishes the activity with the left-push transition.
		if(mwebView.canGoBack()){
			mwebView.goBack(); 
		}else{
			finish();
			TransitionUtility.LeftPushInTrans(this);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		// Only the back key is intercepted, and only while the WebView has history; every other
		// key and case goes to the superclass.
		if(mwebView.canGoBack()&& keyCoder == KeyEvent.KEYCODE_BACK){
			mwebView.goBack();
			return true;
		}else{
			return super.onKeyDown(keyCoder, event);
		}
	}
	
	/**用于处理注册登录界面的js交互*/
	public static class LoginRegisterHostJsScope extends HostJsScope{
		
		/**登录成功后回调
		 * @param userInfoJson 用户信息的基本数据类型*/
		@SuppressWarnings("unused")
		public static void getUserInfo(WebView view, String userInfoJson){
			// A null payload is ignored, so nothing is saved and the screen stays open.
			if(userInfoJson !=null){
				LogUtil.d("getUserInfo","user info received");
				UserInfoSharepre sp = UserInfoSharepre.getInstance(view.getContext());
				sp.SaveUserInfo(userInfoJson);//保存到本地
				//刷新数据
				MyResourceRequestData requestFavData = new MyResourceRequestData(view.getContext());//请求收藏
				// No handler is given here, and both refresh requests ask for page 0.
				requestFavData.requestMyResourceData(null, 0);
				requestFavData.excute();
				ActiveRequestData activeRequestData = new ActiveRequestData(view.getContext());//请求活动
				activeRequestData.requestMyActiveData(null, ZZSContant.MyResourceEnum.getMyFavActives, 0);
				activeRequestData.excute();
				//返回主页面
				LoginRegisterActivity loginRegisterAct =(LoginRegisterActivity)view.getContext();
				loginRegisterAct.onBackPressed();
			}
		}
		
		/**跳转到toUserProtocol:用户协议
		 *    	     toForgetPasswordForm:忘记密码
		 *          toRegisterForm:注册 */
		@SuppressWarnings("unused")
		public static void jumpFunction(WebView view,String value){
			// Empty or unrecognised values do nothing. Each recognised value logs a statistics
			// event and then asks the page to open the matching URL.
			if(!TextUtils.isEmpty(value)){
				if(value.equals("toRegisterForm")){
					MobStatisticUtils.onEvent(view.getContext(), "UMUserCenter","注册");
					postHanderLoadUrl(view, ZZSContant.Url_Register);
				}else if(value.equals("toForgetPasswordForm")){
					MobStatisticUtils.onEvent(view.getContext(), "UMUserCenter","忘记密码");
					postHanderLoadUrl(view, ZZSContant.Url_getPwd);
				}else if(value.equals("toUserProtocol")){
					MobStatisticUtils.onEvent(view.getContext(), "UMUserCenter","服务条款");
					postHanderLoadUrl(view, ZZSContant.Url_Service);
				}
			}
		}
		
		private static void postHanderLoadUrl(WebView view, String url){
			// Does not load the URL directly; it runs the page's own openUrl script function with
			// the URL wrapped in single quotes.
			view.loadUrl("javascript:openUrl('"+url+"');");
			
		}
		
	}

	private class MyWebViewClient extends InnerWebViewClient {

		public MyWebViewClient(Context context) {
			super(context);
		}

		/**页面加载完成后更新标题*/
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Reads the WebView's current URL rather than the callback argument, then gives focus
			// back to the WebView.
			top_textview.setText(getTitleShow(mwebView.getUrl()));
			mwebView.requestFocus();
		}
	}
}
