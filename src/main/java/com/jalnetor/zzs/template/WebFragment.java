/*
 * Web template that shows a resource or activity page in a ProgressWebView. onCreateView turns on
 * JavaScript, fits the page to the screen width, turns off caching and zoom controls, and exposes
 * WebTemplateHostJsScope to page scripts as "JsCallBack". setData chooses the URL by item type,
 * records it for isEmpty and loads it if the view exists. onPause and onResume are passed on to
 * the WebView.
 */
package com.jalnetor.zzs.template;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.jalnetor.zzs.IntentUtils;
import com.jalnetor.zzs.R;
import com.jalnetor.zzs.vo.ActiveDetailInfo;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDetailInfo;
import com.jalnetor.zzs.vo.ResourceDetailVO;
import com.sina.weibo.sdk.utils.LogUtil;

import nf.framework.act.browser.HostJsScope;
import nf.framework.act.browser.InjectedChromeClient;
import nf.framework.act.browser.InnerWebViewClient;
import nf.framework.expand.widgets.ProgressWebView;
import nf.framework.statistic.MobStatisticUtils;

public class WebFragment extends AbsTempFragment implements FragmentObserverImp{
	private ProgressWebView webView;
	private String resourceUrl;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view=inflater.inflate(R.layout.common_web_layout,container, false);
		webView=(ProgressWebView) view.findViewById(R.id.common_web_main_web_view);
		//设置Web视图   
        webView.getSettings().setLoadWithOverviewMode(true);
        // Together with overview mode, the wide viewport fits the page width to the screen.
        webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setJavaScriptEnabled(true); 
		webView.setVerticalScrollBarEnabled(true);
		webView.setWebViewClient(new InnerWebViewClient(getActivity()));
		
		//关闭缩放图标
		webView.getSettings().setBuiltInZoomControls(false);
		// LOAD_NO_CACHE makes each load fetch from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Page scripts can call the static methods of WebTemplateHostJsScope through the injected
		// name "JsCallBack".
		webView.setWebChromeClient(new InjectedChromeClient("JsCallBack",  
				WebTemplateHostJsScope.class));
		return view;
	}

	@Override
	public boolean isEmpty() {
		return resourceUrl==null;
	}

	@Override
	public View getScrollView() {
		return webView;
	}

	@Override
	public void setData(ResourceDetailVO resourceDetailVO) {
	    String url = null;
	    // Activity items use the activity web URL; every other item type uses the resource URL.
	    if(resourceDetailVO.getItemType() == ItemTypeEnum.active) {
	        ActiveDetailInfo activeDeInfo = resourceDetailVO.getActiveInfo();
	        url = activeDeInfo.getActiveWebUrl();   
	    } else {
	        ResourceDetailInfo resDeInfo = resourceDetailVO.getResourceInfo();
	        url = resDeInfo.getUrl();
	    }
		resourceUrl = url;
		// Before onCreateView the WebView is null, so only resourceUrl is recorded.
		if(webView!=null) webView.loadUrl(url);
	}
	
	
	
	@Override
	public void onPause() {
		super.onPause();
		// Pauses the WebView together with the fragment.
		if(webView!=null) webView.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if(webView!=null) webView.onResume();
	}
	


	public static class WebTemplateHostJsScope extends HostJsScope {
		/**
		 * Called from page script with a URL. It logs the URL, records a banner-click statistic
		 * event and opens that URL in the inner browser titled "detail"; a null URL does nothing.
		 */
		public static void getUrl(WebView webView, String str){
			if(str!=null){
				LogUtil.d("getUserInfo", str);
				MobStatisticUtils.onEvent(webView.getContext(), "UMDetailAdBannerClick", str);
				IntentUtils.intentToInnerBrowserAct((Activity) webView.getContext(), "detail", null, str, false);
			}
		}
	}
}
