/*
 * Shows the mentor wall as a local image wrapped in a small HTML page inside a WebView, and shows
 * a local image as the "find tutor" button. Paths come from YdbInitDataParser through a callback,
 * and view updates are posted to the UI thread. Tapping the button or the image checks the mentor
 * apply status, then either warns or opens the apply screen. The WebView gets a JavaScript bridge
 * whose getUrl opens links in the inner browser, and it is paused and resumed along with the
 * fragment.
 */
package com.soltanix.ydb.act.mentor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.jalnetor.zzs.IntentUtils;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.sina.weibo.sdk.utils.LogUtil;
import com.soltanix.ydb.MentorApplyRequestUtils;
import com.soltanix.ydb.R;
import com.soltanix.ydb.YdbIntentUtils;
import com.soltanix.ydb.YdbManager;
import com.soltanix.ydb.frame.YdbInitDataParser;
import com.soltanix.ydb.vo.DoctorTeamInfoVO;
import com.soltanix.ydb.vo.TutorWallVO;

import java.io.File;

import nf.framework.act.browser.HostJsScope;
import nf.framework.act.browser.InjectedChromeClient;
import nf.framework.act.browser.InnerWebViewClient;
import nf.framework.expand.widgets.ProgressWebView;
import nf.framework.fragment.AbsBaseFragment;
import nf.framework.statistic.MobStatisticUtils;

public class MentorWallWebFragment extends AbsBaseFragment implements View.OnClickListener {
    /**
     * MIME type and encoding passed to loadDataWithBaseURL for the generated page.
     */
    public final String mimeType = "text/html";
    public final String encoding = "utf-8";

    private ProgressWebView webView;
    private ImageView button;
    private ImageView imageView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wallweb_main, container, false);

        webView = (ProgressWebView) view.findViewById(R.id.common_web_main_web_view);
        // Wide viewport with overview mode lets the full-width image fit the screen width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        // JavaScript must be on for the injected JsCallBack bridge to be callable from the page.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.setWebViewClient(new InnerWebViewClient(getActivity()));
        webView.getSettings().setBuiltInZoomControls(false);
        // LOAD_NO_CACHE makes the WebView skip its cache when loading.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // The bridge name JsCallBack and the scope class WebTemplateHostJsScope are given to the
        // chrome client.
        webView.setWebChromeClient(new InjectedChromeClient("JsCallBack", WebTemplateHostJsScope.class));

        button = (ImageView) view.findViewById(R.id.mentorwallweb_main_btn);
        button.setOnClickListener(this);
        imageView = (ImageView) view.findViewById(R.id.mentorwallweb_main_imageview);
        imageView.setOnClickListener(this);
        // Called after both views are assigned, because the callback writes to imageView and
        // setUrl needs webView.
        loadData();
        return view;
    }

    private void loadData() {
        YdbInitDataParser dataParser = new YdbInitDataParser(getActivity());
        dataParser.getTutorWallData(new YdbInitDataParser.OnTutorWallDataCallBack() {
            @Override
            public void onDataCallBack(final TutorWallVO tutorWall) {
                // The callback can come after the fragment has left its activity; with no
                // activity, the result is dropped.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                // A null result is treated as a failed request.
                if (tutorWall == null) {
                    YdbManager.showToast(activity, "请求数据失败");
                } else {
                    // View changes are posted to the UI thread because the callback thread is not
                    // guaranteed to be the UI thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String wallImage = tutorWall.getWallImage();
                            String picUrl = tutorWall.getFindTutorBtnBg();
                            // The button image is loaded only from an existing local file, wrapped
                            // as a file-scheme URI for the image loader.
                            if (!TextUtils.isEmpty(picUrl)) {
                                File file = new File(picUrl);
                                if (file.exists()) {
                                    YdbManager.asyncLoadImage(imageView, ImageDownloader.Scheme.FILE.wrap(picUrl));
                                }
                            }
                            // The wall image is also a local path; setUrl checks that the file
                            // exists.
                            if (!TextUtils.isEmpty(wallImage)) {
                                setUrl(wallImage);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * @param path local image file path
     */
    public void setUrl(String path) {
        // webView is null until onCreateView has run, so early calls do nothing.
        if (webView == null || TextUtils.isEmpty(path)) {
            return;
        }
        try {
            File file = new File(path);
            // If the file is missing, nothing is loaded and the WebView keeps its previous
            // content.
            if (file.exists()) {
                String data = getHtmlContent(path);
                webView.loadDataWithBaseURL("", data, mimeType, encoding, null);
            }
        } catch (Exception e) {
            // Any exception is caught here, and the WebView stays as it was.
            e.getStackTrace();
        }
    }

    private String getHtmlContent(String imagePath) {
        StringBuffer sb = new StringBuffer();
        // Zero margin and padding plus width 100% make the image fill the view width with no
        // border.
        sb.append("<html><body style=\"margin:0;padding:0;\"><img src=\"file:///");
        sb.append(imagePath); // 这里要使用绝对路径
        sb.append("\" width=\"100%\"/>");
        sb.append("</body></html>");
        return sb.toString();
    }


    @Override
    public void onClick(View v) {
        // The button and the image lead to the same apply-status check.
        if (v.equals(button) || v.equals(imageView)) {
            MentorApplyRequestUtils.requestMentorApplyData(getActivity(), new MentorApplyRequestUtils.MentorApplyStatusCallBack() {

                @Override
                public void onApplyStatusCallBack(DoctorTeamInfoVO.ApplyStatus status) {
                    // binded and applyed each show a warning; any other status, null included,
                    // opens the apply screen.
                    if (DoctorTeamInfoVO.ApplyStatus.binded.equals(status)) {
                        YdbManager.showWarnningToast(getActivity(), "您已经绑定了专家组");
                    } else if (DoctorTeamInfoVO.ApplyStatus.applyed.equals(status)) {
                        YdbManager.showWarnningToast(getActivity(), "您的申请正在审核中，请耐心等待");
                    } else {
                        YdbIntentUtils.intentToApplyMentorAct(getActivity());
                    }
                }
            });
        }
    }

    /**
     * Its static getUrl takes the WebView and a URL, logs the URL, records a UMDetailAdBannerClick
     * event with it, and opens it in the inner browser, casting the WebView's context to Activity.
     */
    public static class WebTemplateHostJsScope extends HostJsScope {

        public static void getUrl(WebView webView, String url) {
            if (url != null) {
                LogUtil.d("MentorWallFragment", "" + url);
                MobStatisticUtils.onEvent(webView.getContext(), "UMDetailAdBannerClick", url);
                IntentUtils.intentToInnerBrowserAct((Activity) webView.getContext(), "detail", null, url, false);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Guards against pause or resume coming before onCreateView has made the WebView.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
    }
}
