/*
 * Static helper that returns a Scroller's current velocity by delegating to
 * Scroller.getCurrVelocity.
 */
package nf.framework.expand.widgets.staggerView;

import android.widget.Scroller;

/**
 * 以下由nf.framework 提供 Api > 13 兼容帮助类
 */
class ScrollerCompatIcs {
    public static float getCurrVelocity(Scroller scroller) {
        return scroller.getCurrVelocity();
    }

}
