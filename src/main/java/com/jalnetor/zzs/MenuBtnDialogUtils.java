/*
 * Builds bottom-sheet action menus for a resource or activity detail screen and for an image
 * browser screen, then carries out the chosen action: favorite, share, copy link, refresh,
 * feedback page, original page, QR code, image download or email. Each menu is a list of
 * MenuItemVO handed to BottomDialog.showAlert with a listener that switches on the item id. On the
 * detail menu, the favorite item starts with its unchecked icon. A DbThread then looks up the
 * stored favorite state off the UI thread and posts the item to the handler field, which swaps the
 * icon and refreshes the dialog. The favorite action later reads that icon to decide between
 * adding and removing. Helper methods pull the id, channel key, URL and a shortened description
 * out of a ResourceDetailVO, choosing fields by its item type.
 */
package com.jalnetor.zzs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import cn.com.galvevio.share.ShareComponent;
import cn.com.galvevio.share.ShareContentVO;
import cn.com.galvevio.share.ShareType;

import com.jalnetor.zzs.act.ResourceDetailActivity;
import com.jalnetor.zzs.db4o.FavoriteDataDb4oHelper;
import com.jalnetor.zzs.db4o.RecommendDataDb4oHelper;
import com.jalnetor.zzs.net.FavoriteRequestData;
import com.jalnetor.zzs.view.BottomDialog;
import com.jalnetor.zzs.view.MenuItemVO;
import com.jalnetor.zzs.view.OnItemSelectedListener;
import com.jalnetor.zzs.vo.ActiveDetailInfo;
import com.jalnetor.zzs.vo.ItemTypeEnum;
import com.jalnetor.zzs.vo.ResourceDetailInfo;
import com.jalnetor.zzs.vo.ResourceDetailVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nf.framework.act.pic.ImageBrowserVO;
import nf.framework.core.util.android.AndroidVersionCheckUtils;
import nf.framework.core.util.io.ImageUtil;
import nf.framework.statistic.MobStatisticUtils;

public class MenuBtnDialogUtils {
    /**
     * Menu item ids, matched in the listener switches below. Menu_Fav shares the value 0 with
     * DbThread.Query_Type_Fav, so a favorite-query message reaches the Menu_Fav case of the
     * handler.
     */
    public final static int Menu_Fav = 0;
    public final static int Menu_Share = 1;
    public final static int Menu_Copy = 2;
    public final static int Menu_Refresh = 3;
    public final static int Menu_Report = 4;
    public final static int Menu_Download = 5;
    public final static int Menu_PatchDownload = 6;
    public final static int Menu_OridicalUrl = 7;
    public final static int Menu_TwoDimensionCode = 8;
    public final static int Menu_Recommend = 10;

    /**
     * Holds the dialog from the most recent showDialog call, so it stays null until a menu has
     * been shown.
     */
    private Dialog dialog;

    /**
     * Created with the no-argument Handler constructor, so it binds to the looper of the thread
     * that constructs this object. That lets DbThread hand results back to that thread, where the
     * dialog's views can be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // msg.obj is always the MenuItemVO that DbThread sent. Its check flag was already set
            // on the worker thread; here only the icon follows it.
            MenuItemVO menuItem = (MenuItemVO) msg.obj;
            switch (msg.what) {
                case Menu_Fav:
                    menuItem.setResId(menuItem.isCheck() ? R.drawable.bottom_fav_logo : R.drawable.bottom_fav_logo_n);
                    break;
                // The value 1 arrives from a recommend query. Its icon is chosen from the
                // recommend drawables instead of the favorite ones.
                case DbThread.Query_Type_Res:
                    menuItem.setResId(menuItem.isCheck() ? R.drawable.bottom_rec_logo : R.drawable.bottom_rec_logo_n);
                    break;

                default:
                    break;
            }

            // Runs for every message, including unknown types, so the dialog list redraws with any
            // changed icon.
            BottomDialog.notifyDataSetChanged();
        }
    };

    public void showDetailActMenuDialog(final Context context, final ResourceDetailVO resourceDetail) {
        // A null detail or context shows nothing, and no DbThread is started.
        if (resourceDetail == null || context == null)
            return;

        List<MenuItemVO> menuItemList = buildDetailActMenuItemList(context, resourceDetail);
        showDialog(context, menuItemList, resourceDetail);
    }


    protected List<MenuItemVO> buildDetailActMenuItemList(Context context, ResourceDetailVO resourceDetail) {
        List<MenuItemVO> menuItemList = new ArrayList<MenuItemVO>();
        // The favorite label is "收藏" by default and becomes "关注" only when the item type is
        // active. Only the label changes; the action is the same favorite request.
        String favString = "收藏";
        if (resourceDetail != null && resourceDetail.getItemType() == ItemTypeEnum.active) {
            favString = "关注";
        }
        // The favorite item starts with the unchecked icon. It is corrected only after the
        // DbThread started on the next line finishes and the handler runs. If the user taps it
        // earlier, the tap is treated as not yet favorited.
        MenuItemVO favMenuItem = new MenuItemVO(Menu_Fav, R.drawable.bottom_fav_logo_n, favString);
        menuItemList.add(favMenuItem);
        // The query runs in parallel with building the rest of the list and showing the dialog.
        // Nothing waits for it.
        new DbThread(context, DbThread.Query_Type_Fav, resourceDetail, favMenuItem).start();

        menuItemList.add(new MenuItemVO(Menu_Share, R.drawable.bottom_share_logo, "分享"));
        menuItemList.add(new MenuItemVO(Menu_Copy, R.drawable.bottom_copy_logo, "复制链接"));

        // The original-article entry is added only when the resource info has a non-empty
        // reference URL. Activities never get it, because their resource info is not checked for a
        // URL. The order items are added here is the order passed to BottomDialog.
        if (resourceDetail.getResourceInfo() != null
                && !TextUtils.isEmpty(resourceDetail.getResourceInfo().getReferenceUrl())) {
            //原文
            menuItemList.add(new MenuItemVO(Menu_OridicalUrl, R.drawable.bottom_article_logo, "原文"));
        }

        menuItemList.add(new MenuItemVO(Menu_TwoDimensionCode, R.drawable.bottom_qrcode_logo, "二维码"));
        menuItemList.add(new MenuItemVO(Menu_Refresh, R.drawable.bottom_refresh_logo, "刷新"));
        menuItemList.add(new MenuItemVO(Menu_Report, R.drawable.bottom_report_logo, "纠错"));
        return menuItemList;
    }

    private void showDialog(final Context context, List<MenuItemVO> menuList, final ResourceDetailVO resourceDetail) {
        dialog = BottomDialog.showAlert(context, menuList, new OnItemSelectedListener() {

            @Override
            public void onShareItemSelected(MenuItemVO menuItem) {
                onDetailShareItemSelected(context, menuItem, resourceDetail);
            }
        });
    }

    protected void onDetailShareItemSelected(Context context, MenuItemVO menuItem, ResourceDetailVO resourceDetail) {

        // Every action except favorite is logged here under its title. Favorite is logged in its
        // own case so that removal can be recorded with a "取消" prefix.
        if (menuItem.getId() != Menu_Fav) {
            MobStatisticUtils.onEvent(context, "UMActivityDetailMore", menuItem.getTitle());

        }

        switch (menuItem.getId()) {
            case Menu_Fav:
                // The current state is inferred from the icon set by the handler, not from the
                // database. For example, a favorited item whose query has already returned shows
                // bottom_fav_logo, so isFav is true and the request is sent with false, meaning
                // remove.
                boolean isFav = menuItem.getResId() == R.drawable.bottom_fav_logo;
                FavoriteRequestData favoriteRequestData = new FavoriteRequestData(context);
                // The response goes to the shared handler from FavDataUtils, not back to this
                // menu. The icon here is not flipped after the request.
                favoriteRequestData.favResourceRequestData(getChannelkey(resourceDetail), resourceDetail.getItemType(), getResId(resourceDetail), !isFav, FavDataUtils.getInstance().getRequestHandler(context));
                favoriteRequestData.excute();
                MobStatisticUtils.onEvent(context, "UMActivityDetailMore", isFav ? "取消" + menuItem.getTitle() : menuItem.getTitle());

                break;
            case Menu_Share:
                setResourceInfoShare(context, resourceDetail);
                break;
            case Menu_Copy:
                // Passing false picks the resource's page URL, or the activity's web URL. A null
                // result, for example from a missing item type, shows a failure toast instead of
                // copying.
                String url = getResourceUrl(resourceDetail, false);
                if (url != null) {
                    copy(url, context);
                } else {
                    ZZSManager.showToast(context, "链接地址获取失败");
                }
                break;
            case Menu_Refresh:
                // Refresh works only when the menu was opened from a ResourceDetailActivity. Any
                // other context ignores the tap.
                if (context instanceof ResourceDetailActivity) {
                    ResourceDetailActivity resourceDetailAct = ((ResourceDetailActivity) context);
                    resourceDetailAct.loadData();
                }
                break;
            case Menu_Report:
                String appSymbol = ZZSContant.getCurrentAppSymbol(context);
                // Url_Feedback is used as a format pattern, and the current app symbol is inserted
                // into it. This and the following browser actions cast context to Activity, so the
                // menu must be opened with an Activity.
                String feedbackUrl = String.format(ZZSContant.Url_Feedback, appSymbol);
                IntentUtils.intentToInnerBrowserByTitleAct((Activity) context, "detail", "纠错", feedbackUrl, true);
                break;
            case Menu_OridicalUrl:
                //打开原文页面
                String originalurl = getResourceUrl(resourceDetail, true);
                if (originalurl != null) {
                    IntentUtils.intentToInnerBrowserAct((Activity) context, "detail", "原文", originalurl, false);
                } else {
                    ZZSManager.showToast(context, "链接地址获取失败");
                }

                break;
            case Menu_TwoDimensionCode:
                ItemTypeEnum itemType = resourceDetail.getItemType();
                int id = 0;
                String title = null;

                // With no item type the QR action does nothing. Any other type leaves id 0 and
                // title null, and those values are still passed on.
                if (itemType == null)
                    break;
                switch (itemType) {
                    case resource:
                        id = resourceDetail.getResourceInfo().getId();
                        title = resourceDetail.getResourceInfo().getResourceTitle();
                        break;
                    case active:
                        id = resourceDetail.getActiveInfo().getId();
                        title = resourceDetail.getActiveInfo().getActiveName();
                        break;
                    default:
                        break;
                }

                IntentUtils.intentToTwoDimenCodeShareAct((Activity) context, title, id, itemType);
                break;
        }
    }


    /**
     * Image-browser variant of the listener. Every tap, whatever its id, is logged under
     * UMScanPicture before being handled.
     */
    private void showDialog(final Context context, List<MenuItemVO> menuList, final ResourceDetailVO resource, final ImageBrowserVO imageBrowser) {
        dialog = BottomDialog.showAlert(context, menuList, new OnItemSelectedListener() {

            @Override
            public void onShareItemSelected(MenuItemVO menuItem) {
                MobStatisticUtils.onEvent(context, "UMScanPicture", menuItem.getTitle());
                switch (menuItem.getId()) {
                    case Menu_Download:
                        // Downloads only when the image has a local path; otherwise the tap is
                        // silently ignored.
                        if (imageBrowser.getPicPath() != null) {
                            downLoadPic(context, imageBrowser.getPicPath());
                        }
                        break;
                    case Menu_Share:
                        sharePic(context, resource, imageBrowser);
                        break;
                    case Menu_Copy:
                        // Copies the remote picture URL, not the local path used for download.
                        if(imageBrowser != null && imageBrowser.getPicUrl() != null){
                            copy(imageBrowser.getPicUrl(), context);
                        }
                        break;
                    case Menu_Report:
                        String appSymbol = ZZSContant.getCurrentAppSymbol(context);
                        String feedbackUrl = String.format(ZZSContant.Url_Feedback, appSymbol);
                        IntentUtils.intentToInnerBrowserByTitleAct((Activity) context, "detail", "纠错", feedbackUrl, true);
                        break;
                    // Handled here, but showPicActMenuDialog does not add this id to its list.
                    case Menu_PatchDownload:
                        IntentUtils.intentToSendByEmailAct((Activity) context);
                        break;
                }
            }
        });
    }

    public void showPicActMenuDialog(final Context context, final ResourceDetailVO resource, final ImageBrowserVO imageBrowser) {

        List<MenuItemVO> menuItemList = new ArrayList<MenuItemVO>();
        menuItemList.add(new MenuItemVO(Menu_Download, R.drawable.bottom_download_logo, "下载"));
        menuItemList.add(new MenuItemVO(Menu_Share, R.drawable.bottom_share_logo, "分享"));
        menuItemList.add(new MenuItemVO(Menu_Copy, R.drawable.bottom_copy_logo, "复制链接"));
        // Uses the same Menu_Report id as the detail menu's "纠错" item, so it opens the same
        // feedback page under a different label.
        menuItemList.add(new MenuItemVO(Menu_Report, R.drawable.bottom_report_logo, "举报"));


        showDialog(context, menuItemList, resource, imageBrowser);
    }


    private void setResourceInfoShare(Context context, ResourceDetailVO resourceDetail) {

        // All three stay null if the item type is neither resource nor active. The share title
        // then reads "【分享】null".
        String title = null, link = null, content = null;

        ItemTypeEnum itemType = resourceDetail.getItemType();

        // With no item type, no share dialog is shown at all.
        if (itemType == null)
            return;
        switch (itemType) {
            case resource:
                title = resourceDetail.getResourceInfo().getResourceTitle();
                // The short URL is preferred. An empty or null short URL falls back to the full
                // page URL from getResourceUrl.
                link = resourceDetail.getResourceInfo().getShortUrl();
                if (TextUtils.isEmpty(link))
                    link = getResourceUrl(resourceDetail, false);
                content = resourceDetail.getResourceInfo().getResourceDescription();
                break;
            case active:
                title = resourceDetail.getActiveInfo().getActiveName();
                link = resourceDetail.getActiveInfo().getActiveWebUrl();
                content = resourceDetail.getActiveInfo().getActiveDescription();
                break;
            default:
                break;
        }

        Map<ShareType, ShareContentVO> map = new HashMap<ShareType, ShareContentVO>();
        ShareContentVO shareContent = new ShareContentVO();
        shareContent.setTitle("【分享】" + title);
        shareContent.setLink(link);
        shareContent.setAppLogoUrl(context.getString(R.string.shareLogoUrl));

        // Adds an app-download line built from string resources to the shared content.
        shareContent.setAppInfo(context.getString(R.string.app_name) + "客户端下载地址：" + context.getString(R.string.share_appdownload_url));

        shareContent.setLogoResId(R.drawable.ic_launcher);
        // The thumbnail is always the bundled share icon, not an image from the resource.
        shareContent.setThumbBmp(ImageUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.icon_share_logo)));
        shareContent.setContent(MenuBtnDialogUtils.getBriefString(content));
        // Only the common share type is filled. ShareComponent receives no content for any other
        // specific type.
        map.put(ShareType.common, shareContent);
        setShare(context, map);
    }

    /**
     * Shares a QR code image: the image URL becomes the link, and the given text serves as both
     * title and shortened content.
     */
    public void shareTowDimenCodeImage(Context context, String content, String imageUrl) {
        Map<ShareType, ShareContentVO> map = new HashMap<ShareType, ShareContentVO>();
        ShareContentVO shareContent = new ShareContentVO();
        shareContent.setTitle("【分享】" + content);
        shareContent.setLink(imageUrl);
        shareContent.setAppLogoUrl(context.getString(R.string.shareLogoUrl));
        shareContent.setLogoResId(R.drawable.ic_launcher);
        shareContent.setThumbBmp(ImageUtil.drawableToBitmap(context.getResources().getDrawable(R.drawable.icon_share_logo)));
        shareContent.setContent(getBriefString(content));
        map.put(ShareType.common, shareContent);
        setShare(context, map);
    }

    public void sharePic(Context context, ResourceDetailVO resourceDetail, ImageBrowserVO imageBrowser) {
        Map<ShareType, ShareContentVO> map = new HashMap<ShareType, ShareContentVO>();
        ShareContentVO shareContent = new ShareContentVO();
        shareContent.setTitle("【分享】" + context.getString(R.string.app_name) + "图片分享");
        // The picture URL is used both as the app-logo URL and, at the end of this method, as the
        // link.
        shareContent.setAppLogoUrl(imageBrowser.getPicUrl());
        shareContent.setLogoResId(R.drawable.ic_launcher);
        try {
            // Any failure loading the small local thumbnail is swallowed, so sharing goes on
            // without a thumbnail.
            shareContent.setThumbBmp(ImageUtil.getBitmapFromUrl(imageBrowser.getSmailPicUrlLocalPath()));
        } catch (Exception e) {
        }
        // A null detail still shares the picture, just with no content text.
        if (resourceDetail != null) {
            String content = null;

            ItemTypeEnum itemType = resourceDetail.getItemType();
            // A detail with no item type returns early, so the share dialog is never shown in that
            // case.
            if (itemType == null)
                return;
            switch (itemType) {
                case resource:
                    content = resourceDetail.getResourceInfo().getResourceDescription();
                    break;
                case active:
                    content = resourceDetail.getActiveInfo().getActiveDescription();
                    break;
                default:
                    break;
            }
            shareContent.setContent(getBriefString(content));
        }

        shareContent.setLink(imageBrowser.getPicUrl());
        map.put(ShareType.common, shareContent);
        setShare(context, map);
    }

    public void setShare(Context context, Map<ShareType, ShareContentVO> map) {
        // Each share builds a new ShareComponent and shows its dialog with the given map; null is
        // passed as the second argument.
        ShareComponent shareComponent = new ShareComponent(context);
        shareComponent.setShareDialogShow(map, null);
    }

    /**
     * Returns null when the detail is null, its type is null, or the type is neither resource nor
     * active. isOridinal chooses between the reference URL and the page URL only for resources.
     */
    protected String getResourceUrl(ResourceDetailVO resourceDetail, boolean isOridinal) {
        String url = null;
        if (resourceDetail != null) {
            ItemTypeEnum itemType = resourceDetail.getItemType();

            if (itemType == null)
                return url;
            switch (itemType) {
                case resource:
                    ResourceDetailInfo resourceinfo = resourceDetail.getResourceInfo();
                    if (isOridinal)
                        url = resourceinfo.getReferenceUrl();
                    else
                        url = resourceinfo.getUrl();
                    break;
                case active:
                    ActiveDetailInfo activeInfo = resourceDetail.getActiveInfo();
                    url = activeInfo.getActiveWebUrl();
                    break;
                default:
                    break;
            }
        }
        return url;
    }

    /**
     * Returns 0 when the item type is null or is neither resource nor active. The same 0 is then
     * used in favorite lookups and requests.
     */
    protected int getResId(ResourceDetailVO resourceDetail) {
        ItemTypeEnum itemType = resourceDetail.getItemType();

        int id = 0;
        if (itemType == null)
            return id;
        switch (itemType) {
            case resource:
                id = resourceDetail.getResourceInfo().getId();
                break;
            case active:
                id = resourceDetail.getActiveInfo().getId();
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * Returns null under the same conditions in which getResId returns 0.
     */
    protected String getChannelkey(ResourceDetailVO resourceDetail) {
        ItemTypeEnum itemType = resourceDetail.getItemType();

        String channelkey = null;
        if (itemType == null)
            return channelkey;
        switch (itemType) {
            case resource:
                channelkey = resourceDetail.getResourceInfo().getChannelKey();
                break;
            case active:
                channelkey = resourceDetail.getActiveInfo().getChannelKey();
                break;
            default:
                break;
        }
        return channelkey;
    }

    @SuppressLint({ "ServiceCast", "NewApi" })
    /**
     * 复制到粘贴板
     */
    public void copy(String content, Context context) {
        // From Honeycomb on, the android.content ClipboardManager is used; older systems get the
        // android.text one. Both are fetched under the same service name, which is what the lint
        // suppressions cover.
        if (AndroidVersionCheckUtils.hasHoneycomb()) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The text is trimmed before it is stored, so leading and trailing spaces of a URL are
            // dropped. content must be non-null; the callers above check for this first.
            cmb.setText(content.trim());
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(content.trim());
        }
        // The confirmation toast always appears once setText returns.
        ZZSManager.showToast(context, "已复制到剪切板");
    }

    @SuppressLint({ "NewApi", "ServiceCast" })
    /**
     * 从粘贴板拿出数据
     */
    private String paste(Context context) {
        if (AndroidVersionCheckUtils.hasHoneycomb()) {
            ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // Reads the current clipboard text and returns it trimmed, using the same version
            // split as copy.
            return cmb.getText().toString().trim();
        } else {
            android.text.ClipboardManager cmb = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            return cmb.getText().toString().trim();
        }
    }

    /**
     * Makes a plain-text preview of at most 30 characters plus "...". Null or empty input is
     * returned unchanged.
     */
    public static String getBriefString(String content) {
        String subsequence = content;
        if (!TextUtils.isEmpty(content)) {
            // Image tags are stripped first, so they leave no object placeholders in the spanned
            // text. Carriage returns, CRLF pairs and tabs are removed before the HTML is parsed.
            Spanned fromHtml = Html.fromHtml(content.replaceAll("<img[^>]*?(src=\"[^\"]*?\")[^>]*?>", "").replaceAll("\r\n", "").replaceAll("\t", "").replaceAll("\r", ""));
            int length = fromHtml.length();
            // The limit counts parsed text, not raw markup. For example, "<b>" followed by 45
            // letters and "</b>" parses to 45 characters and becomes the first 30 plus "...",
            // which is 33 characters.
            if (length > 30) {
                subsequence = fromHtml.subSequence(0, 30).toString() + "...";
            } else {
                subsequence = fromHtml.toString();
            }
        }
        return subsequence;
    }

    /***
     * 下载相册
     */
    private void downLoadPic(final Context context, String picPath) {
        // Saving is handed to ZZSManager's asynchronous task, which receives the local file path.
        ZZSManager zzsManager = new ZZSManager();
        zzsManager.SavePicAlbumAsyncTask(context, picPath);
    }

    public Dialog getDialog() {
        return dialog;
    }

    /**
     * An inner, non-static class, so it can use the outer handler, getChannelkey and getResId. It
     * must be created from a MenuBtnDialogUtils instance.
     */
    public class DbThread extends Thread {
        public final static int Query_Type_Fav = 0;
        public final static int Query_Type_Res = 1;

        private ResourceDetailVO resourceDetail;
        /**
         * The -1 default is always replaced by the constructor argument.
         */
        public int currentType = -1;
        private MenuItemVO menuItem;
        private Context context;

        public DbThread(Context context, int currentType, ResourceDetailVO resourceDetail, MenuItemVO menuItem) {
            this.resourceDetail = resourceDetail;
            this.currentType = currentType;
            this.menuItem = menuItem;
            this.context = context;
        }

        /**
         * Runs on its own thread so the database lookup does not block the dialog from opening. It
         * writes the check flag directly into the shared MenuItemVO, and the handler reads that
         * flag later.
         */
        public void run() {
            switch (currentType) {
                case Query_Type_Fav:
                    FavoriteDataDb4oHelper favDb4oHelper = FavoriteDataDb4oHelper.getInstance(context);
                    // The lookup key is channel key, id and item type. A null type yields a null
                    // key and id 0 from the helpers, and that key is still queried.
                    boolean hasFav = favDb4oHelper.isHasFav(getChannelkey(resourceDetail), getResId(resourceDetail), resourceDetail.getItemType());
                    menuItem.setCheck(hasFav);
                    break;
                case Query_Type_Res:
                    RecommendDataDb4oHelper recDataDb4oHelper = RecommendDataDb4oHelper.getInstance(context);
                    boolean hasRes = recDataDb4oHelper.isHasRec(getChannelkey(resourceDetail), getResId(resourceDetail), resourceDetail.getItemType());
                    menuItem.setCheck(hasRes);
                    break;
                default:
                    break;
            }

            // Sent for every type, including unknown ones, so the handler always triggers a dialog
            // refresh.
            sendMessageByHandler(currentType, menuItem);

        }

        private void sendMessageByHandler(int what, Object object) {
            // The type travels in what and the menu item in obj, which is the pair the handler's
            // dispatchMessage expects.
            Message message = new Message();
            message.what = what;
            message.obj = object;
            handler.sendMessage(message);
        }
    }
}
