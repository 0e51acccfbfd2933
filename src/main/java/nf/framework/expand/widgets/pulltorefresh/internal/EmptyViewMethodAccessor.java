package nf.framework.expand.widgets.pulltorefresh.internal;

import android.view.View;

/**
 * Allows a public way to set an Empty View
 */
public interface EmptyViewMethodAccessor {
    /**
     * 将"空View"设置到AdapterView中，当Adapter数据为空时，"空View"会被显示
     */
    public void setEmptyView(View emptyView);

    /**
     * 设置空View，当内部的adapter.isEmpty()为 true 时，将会显示这个View
     */
    public void setEmptyViewInternal(View emptyView);
}
