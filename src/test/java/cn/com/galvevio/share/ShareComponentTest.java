package cn.com.galvevio.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;

import cn.com.galvevio.share.weibo.WeiboEntryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * S1: the share dialog, opened as MenuBtnDialogUtils.setShare opens it (that caller does not compile
 * yet), and the Weibo client's answer reaching WeiboEntryActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareComponentTest {

    /** What MenuBtnDialogUtils.setShare does with the content it builds. */
    private Activity shareFrom(Activity activity) {
        ShareContentVO content = new ShareContentVO();
        content.setTitle("【分享】Case review");
        content.setLink("http://web.ydb.example/r/7");
        content.setContent("Brief");
        Map<ShareType, ShareContentVO> map = new HashMap<ShareType, ShareContentVO>();
        map.put(ShareType.common, content);
        new ShareComponent(activity).setShareDialogShow(map, null);
        return activity;
    }

    @Test
    public void dialogOffersTargetsAndMailsTheCommonContent() {
        Activity activity = shareFrom(Robolectric.buildActivity(Activity.class).setup().get());
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView grid = dialog.findViewById(nf.framework.share.R.id.content_gridview);
        ListAdapter adapter = grid.getAdapter();
        List<ShareType> offered = new ArrayList<ShareType>();
        for (int i = 0; i < adapter.getCount(); i++) {
            offered.add(((ShareItemVO) adapter.getItem(i)).getShareType());
        }
        assertEquals(Arrays.asList(ShareType.sina, ShareType.weixin, ShareType.weixin_friend, ShareType.yixin,
                ShareType.yixin_friend, ShareType.QQ, ShareType.QQ_Zone, ShareType.email), offered);

        int email = offered.indexOf(ShareType.email);
        grid.performItemClick(adapter.getView(email, null, grid), email, email);
        assertFalse(dialog.isShowing());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("【分享】Case review", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("http://web.ydb.example/r/7"));
    }

    @Test
    public void weiboAnswerIsToastedAndClosesTheEntry() {
        Activity activity = shareFrom(Robolectric.buildActivity(Activity.class).setup().get());
        Intent answer = new Intent(activity, WeiboEntryActivity.class).putExtra("_weibo_resp_errcode", 1);
        WeiboEntryActivity entry = Robolectric.buildActivity(WeiboEntryActivity.class, answer).setup().get();
        assertEquals(activity.getString(nf.framework.share.R.string.weibosdk_toast_share_canceled),
                ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
    }
}
