package com.soltanix.ydb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first-use guide shows until the installed version has been marked as used. */
@RunWith(RobolectricTestRunner.class)
public class YdbAppSharePreTest {

    @Test
    public void guideShowsOnlyBeforeFirstUseIsMarked() {
        YdbAppSharePre.ausss = null;
        YdbAppSharePre pre = YdbAppSharePre.getInstance_2(RuntimeEnvironment.getApplication());
        assertTrue(pre.IsfirstUseState());
        pre.setUseState();
        assertFalse(pre.IsfirstUseState());
    }
}
