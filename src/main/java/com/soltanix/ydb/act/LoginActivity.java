/*
 * Hosts the login and registration web pages in a WebView and turns their JavaScript callbacks
 * into native navigation. onCreate fills the package name into the static login URL template,
 * loads it, and sets the title with getTitleShow, which also shows or hides the back button by
 * URL. Pages call the static methods of LoginRegisterHostJsScope, which is registered through the
 * injected chrome client. Those methods save the returned user info, start LoginActionThread,
 * leave for the tab or register screens, or load another page through the page's own openUrl
 * function. Back first walks WebView history and exits the client only when no history is left.
 */
package com.soltanix.ydb.act;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalnetor.zzs.UserInfoSharepre;
import com.sina.weibo.sdk.utils.LogUtil;
import com.soltanix.ydb.LoginActionThread;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbConstant;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.vo.YdbUserInfoVO;

import nf.framework.act.AbsBaseActivity;
import nf.framework.act.browser.HostJsScope;
import nf.framework.act.browser.InjectedChromeClient;
import nf.framework.act.browser.InnerWebChromeClient;
import nf.framework.act.browser.InnerWebViewClient;
import nf.framework.core.util.android.AndroidVersionCheckUtils;
import nf.framework.core.util.android.CheckInternet;
import nf.framework.core.util.android.CloseActivityClass;
import nf.framework.expand.widgets.ProgressWebView;
import nf.framework.statistic.MobStatisticUtils;

/**
 * 登录注册统一处理界面
 *
 */
public class LoginActivity extends AbsBaseActivity implements View.OnClickListener{
	
	public static final int Type_Register = 1 ;
	public static final int Type_Login = 0 ;
	public static final String IntentType = "intent-type" ;
	private ProgressWebView mwebView ;
	/**
	 * Static and shared by every instance: onCreate overwrites it with the formatted value, so a
	 * package name p gives Url_Login + "?softKey=p". After that it holds no %s, so a later format
	 * returns it unchanged, and jumpToLogin can add "&mobile=" to an existing query.
	 */
	private static String loginUrl = YdbConstant.Url_Login + "?softKey=%s";
	
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		initView() ;
		
		// Without a connection only a toast is shown; nothing loads and the title stays unset.
		if (!CheckInternet.checkInternet(this)) {
			YdbManager.showToast(this, getString(R.string.no_internet)) ;
		}else {
			//填入softKey后的登录地址
			loginUrl = getLoginUrl() ;
			mwebView.loadUrl(loginUrl);
			top_textview.setText(getTitleShow(loginUrl)) ;
		}
	}
	
	/**以当前包名作为softKey生成登录地址*/
	private String getLoginUrl() {
		String softKey = YdbManager.getCurrentPackageName(this);
		return String.format(loginUrl, softKey);
	}

	/**
	 * The back button starts hidden because the first page is the login page; getTitleShow shows
	 * it for the other pages.
	 */
	@SuppressLint({"NewApi", "SetJavaScriptEnabled"}) private void initView() {
		leftButton.setVisibility(View.GONE) ;
		leftButton.setImageResource(R.drawable.common_navigate_back_btn) ;
		leftButton.setOnClickListener(this) ;
		
		View mainView = LayoutInflater.from(this).inflate(R.layout.common_web_layout, mainlayout, false) ;
		mainlayout.addView(mainView) ;
		mwebView = (ProgressWebView) findViewById(R.id.common_web_main_web_view) ;
		mwebView.getSettings().setLoadWithOverviewMode(true);
		mwebView.getSettings().setUseWideViewPort(true);
		mwebView.getSettings().setJavaScriptEnabled(true);  
		mwebView.setVerticalScrollBarEnabled(true);
		mwebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// setLayerType exists only from Honeycomb on, hence the version guard.
		if (AndroidVersionCheckUtils.hasHoneycomb()) {
			mwebView.setLayerType( View.LAYER_TYPE_SOFTWARE, null ); 
		}
		//为视图添加内部处理
		mwebView.setWebViewClient(new MyWebViewClient(this));
		mwebView.setWebChromeClient(new InnerWebChromeClient());
		// 设置webView排版
		mwebView.getSettings().setBuiltInZoomControls(false);	//屏蔽掉缩放按钮
		// Registers LoginRegisterHostJsScope under the name "JsCallback"; its static methods are
		// the callbacks the pages invoke.
		mwebView.setWebChromeClient(new InjectedChromeClient("JsCallback", LoginRegisterHostJsScope.class));
	}

	@Override
	public void onClick(View view) {
		if (view.equals(leftButton)) {
			onBackPressed() ;
		}
	}
	
	protected void onResume() {
		super.onResume();
	}
	
	private class MyWebViewClient extends InnerWebViewClient{

		public MyWebViewClient(Context context) {
			super(context);
		}

		/**
		 * Runs after every page load, so the title and back button follow navigation done inside
		 * the page through openUrl, not only the first load from onCreate.
		 */
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			top_textview.setText(getTitleShow(mwebView.getUrl())) ;
			mwebView.requestFocus() ;
		}
	}
	
	/**
	 * Checks run in order and the first match wins. Login, register and the two registration steps
	 * match by prefix, while the password and service pages match by suffix. With no match it
	 * returns null and leaves the back button's visibility as it was.
	 */
	private String getTitleShow(String url) {
		String titleShow = null ;
		//登录
		if (url.startsWith(YdbConstant.Url_Login)) {
			leftButton.setVisibility(View.GONE) ;
			titleShow = "登录" ;
		}
		else if (url.startsWith(YdbConstant.Url_Register)) {
			leftButton.setVisibility(View.VISIBLE) ;
			titleShow = "注册" ;
		}
		//忘记密码
		else if (url.endsWith(YdbConstant.Url_getPwd)) {
			leftButton.setVisibility(View.VISIBLE) ;
			titleShow = "找回密码" ;
		}
		else if (url.endsWith(YdbConstant.Url_Service)) {
			leftButton.setVisibility(View.VISIBLE) ;
			titleShow = "用户服务协议" ;
		}
		//注册第二步
		else if (url.startsWith(YdbConstant.Url_Second_Register)) {
			leftButton.setVisibility(View.VISIBLE) ;
			titleShow = "下一步" ;
		}
		//注册第三步
		else if (url.startsWith(YdbConstant.Url_Third_Register)) {
			leftButton.setVisibility(View.VISIBLE) ;
			titleShow = "完善信息" ;
		}
		return titleShow ;
	}
	
	/**
	 * Back on the third registration page counts as skipping it: skipUpdateDoctorInfo opens the
	 * tabs and finishes this activity. Otherwise back walks WebView history, and only at its start
	 * does it exit the client through CloseActivityClass and finish.
	 */
	@Override
	public void onBackPressed() {
		if (mwebView != null) {
			//如果是第三注册页面
			if (mwebView.getUrl() != null && mwebView.getUrl().startsWith(YdbConstant.Url_Third_Register)) {
				LoginRegisterHostJsScope.skipUpdateDoctorInfo(mwebView);
			}
			if (mwebView.canGoBack()) {
				mwebView.goBack();
			}else {
				CloseActivityClass.exitClient(this) ;
				finish();
			}
		}
	}
	
	/**
	 * A Back press with page history goes back one page and is consumed here. Any other key, or
	 * Back with no history, is left to super.
	 */
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean response = false ;
		if (mwebView.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
			mwebView.goBack();
			response = true ;
		} else {
			response = super.onKeyDown(keyCoder, event);
		}
		return response ;
	}
	
    
    /**
     * Each callback receives the WebView first and casts its context to LoginActivity. That cast
     * holds because the web layout was inflated with this activity's LayoutInflater.
     */
    public static class LoginRegisterHostJsScope extends HostJsScope {
    	
        /**
		 * 网页回调，传回当前用户信息
		 * @param data 用户信息
		 */
        public static void getUserInfo(WebView webView, String data) {
        	// Null data is ignored. On a mentor build a user whose item type is not tutor gets a
        	// warning and nothing is saved.
        	if (data != null) {
				LogUtil.d("getUserInfo", data);
				LoginActivity loginAct = (LoginActivity) webView.getContext();
				YdbUserInfoVO userInfoVO = YdbManager.parserYdbUserInfo(data);

				if (YdbManager.isMentorVersion(loginAct) && !YdbUserInfoVO.YdbUserItemType.tutor.equals(userInfoVO.getUserItemType())) {
					YdbManager.showWarnningToast(loginAct, "您不是导师，请使用医大帮学生版");
					return;
				}

				UserInfoSharepre userInfoShare = UserInfoSharepre.getInstance(webView.getContext()) ;
				userInfoShare.saveUserInfo(userInfoVO) ;
				//登录成功，启动登录后台处理
				new LoginActionThread(loginAct).start() ;

				// Where the user goes next depends on the page that sent the data: the second
				// registration page leads to RegSecondActivity and the login page to the tabs.
				// From any other page the info is saved and the thread started, but the screen
				// stays.
				String url = webView.getUrl() ;
				//保存完用户信息
				if (url.startsWith(YdbConstant.Url_Second_Register)) {//转2级注册页面
					YdbIntentUtils.intentToRegisterSecondAct(loginAct) ;
					loginAct.finish() ;
				}//登录页面
				else if (webView.getUrl().contains(YdbConstant.Url_Login)) {
					//跳转到首页面
					YdbIntentUtils.intentToTabAct(loginAct);
					loginAct.finish() ;
				} 
			} 
        }
        
        /**
         * 跳转到忘记密码、注册页面
         * @param value
         */
        public static void jumpFunction(WebView webView, String value) {
        	// Null or empty values return at once. Only three known values load a page, each after
        	// logging a statistics event; any other value does nothing.
        	if (TextUtils.isEmpty(value)) {
				return ;
			}
        	if (value.equals("toRegisterForm")) {
        		MobStatisticUtils.onEvent(webView.getContext(),"UMUserCenter", "注册") ;
        		postHanderLoadUrl(webView, YdbConstant.Url_Register) ;
        	}
        	else if (value.equals("toForgetPasswordForm")) {
        		MobStatisticUtils.onEvent(webView.getContext(),"UMUserCenter", "忘记密码") ;
        		postHanderLoadUrl(webView, YdbConstant.Url_getPwd) ;
        	}
        	else if (value.equals("toUserProtocol")) {
        		MobStatisticUtils.onEvent(webView.getContext(),"UMUserCenter", "服务条款") ;
        		postHanderLoadUrl(webView, "http://files.app.example/mobile/privac.html") ;
        	}
        }
        
        /**
         * 跳转到注册下一步
         * @param value
         * @param param
         */
        public static void jumpToRegNext(WebView webView, String value, String param) {
        	if (value.equals("ToRegisterNet")) {
        		MobStatisticUtils.onEvent(webView.getContext(),"UMUserCenter", "注册第二步") ;
        		// The mobile number is added to the query as given; only escapeJsString in
        		// postHanderLoadUrl changes it.
        		postHanderLoadUrl(webView, YdbConstant.Url_Second_Register + "?mobile=" + param) ;
        	}
        }
        
        /**
         * 跳转登陆
         * @param value
         * @param param
         */
        public static void jumpToLogin(WebView webView, String value, String param) {
        	if (value.equals("toLogin")) {
        		MobStatisticUtils.onEvent(webView.getContext(),"UMUserCenter", "登录") ;
        		// Builds on the loginUrl formatted in onCreate, so the result carries both softKey
        		// and mobile.
        		postHanderLoadUrl(webView, loginUrl + "&mobile=" + param) ;
        	}
        }
        
		/**
		 * 跳过第3部
		 */
        public static void skipUpdateDoctorInfo(WebView webView) {
			MobStatisticUtils.onEvent(webView.getContext(),"UMUserCenter", "跳过完善信息") ;
			LoginActivity loginAct = (LoginActivity) webView.getContext();
			//跳转到首页
			YdbIntentUtils.intentToTabAct(loginAct);
			loginAct.finish() ;
        }
		
		/**
         * 网页回调(第3部处理成功)，传回完善后的用户信息
         * @param userAllInfo 用户信息
         */
        public static void perfectSuccess(WebView webView, String userAllInfo) {
			// A null result shows a failure toast and leaves the user on the page.
			if (userAllInfo != null) {
				LogUtil.d("getUserInfo", userAllInfo);
				YdbUserInfoVO userInfoVO = YdbManager.parserYdbUserInfo(userAllInfo);
				UserInfoSharepre userInfoShare = UserInfoSharepre.getInstance(webView.getContext()) ;
				userInfoShare.saveUserInfo(userInfoVO) ;
				MobStatisticUtils.onEvent(webView.getContext(),"UMUserCenter", "完善信息完成") ;
				LoginActivity loginAct = (LoginActivity) webView.getContext();
				//跳转到首页
				YdbIntentUtils.intentToTabAct(loginAct);
				loginAct.finish() ;
			}
			else {
				YdbManager.showToast(webView.getContext(), "数据返回失败");
			}
		}
        
        
        private static void postHanderLoadUrl(WebView webView, String url) {
        	// Loads the target through the page's own openUrl function instead of loading the URL
        	// directly, so the page itself handles the navigation.
        	webView.loadUrl("javascript:openUrl('" + escapeJsString(url) + "');");
        }
        
        private static String escapeJsString(String value) {
        	StringBuilder sb = new StringBuilder(value.length());
        	for (int i = 0; i < value.length(); i++) {
        		char c = value.charAt(i);
        		if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || ":/.?=&_-".indexOf(c) >= 0) {
        			sb.append(c);
        		} else {
        			String hex = Integer.toHexString(c);
        			sb.append("\\u").append("0000".substring(hex.length())).append(hex);
        		}
        	}
        	return sb.toString();
        }
    }
	
}
