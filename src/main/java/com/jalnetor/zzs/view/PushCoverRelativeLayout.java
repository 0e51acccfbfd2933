/*
 * Lets a vertical drag slide a top view up or back by rewriting its top margin between 0 and minus
 * H, its first measured height. The bottom view's top serves as the divider: 0 means the top view
 * is pushed fully up, H means it is fully shown. onInterceptTouchEvent decides when to take a drag
 * from children, onTouchEvent turns finger travel into a margin through handleBottomView, and on
 * release startMoveAnimation settles the margin at one end. baseBottomMargin and baseTopMargin
 * hold the offset a drag starts from and are rebased at edges, on release and after each
 * animation.
 */
package com.jalnetor.zzs.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ValueAnimator;
import com.origamilabs.library.views.StaggeredGridView;

public class PushCoverRelativeLayout extends RelativeLayout {

    private View mTopView;
    private View mBottomView;
    private OnStatusChangeListener mOnStatusChangeListener;
    private View mBottomListView;
    private int mTopInitHeight;
    /**
     * A drag must move farther than this many pixels from touch-down before it is intercepted; a
     * non-list bottom view counts as at its start while its scrollY stays below it.
     */
    private int mTouchSlop;
    /**
     * Origin of moveY for the whole drag, recorded on ACTION_DOWN.
     */
    private float mDownY;
    private float mInterceptY;
    /**
     * Set by the move that passes the slop and cleared on UP or CANCEL. While it is true, every
     * MOVE is intercepted; while it is false, onTouchEvent ignores events.
     */
    private boolean mIsBeingDragged = false;
    private float moveY;
    /**
     * How far the top view is pushed up, H minus the bottom view's top; with H=300 and the bottom
     * top at 120 it is 180.
     */
    private int baseBottomMargin;
    /**
     * Bottom view's top when last rebased; it caps downward drags in handleBottomView.
     */
    private int baseTopMargin;
    private AnimListener mAnimListener = null;
    private boolean isSupportPush = false;

    public PushCoverRelativeLayout(Context context) {
        super(context);
        initView();
    }

    public PushCoverRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PushCoverRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Without init the views are null, so touch handling stays off.
        if (!isSupportPush) {
            return false;
        }
        int action = ev.getAction();
        //判断需要获取焦点的列表是否滚动到顶部
        if (action == MotionEvent.ACTION_MOVE && mBottomListView != null && isSlideTop()) {
            //如果是AbsListView的实例
            if (mBottomListView instanceof AbsListView) {
                //底部列表第一个可见View位置不是0（第一个）, 不上推
                if (((AbsListView) mBottomListView).getFirstVisiblePosition() != 0) {
                    return false;
                }
                View firstListChild = ((AbsListView) mBottomListView).getChildAt(0);
                //底部列表的第一个子View的Top没到系统认为它头部的位置, 不上推
                if (firstListChild != null && firstListChild.getTop() < 0) {
                    return false;
                }
            } else if (mBottomListView instanceof StaggeredGridView) {
                View firstListChild = ((StaggeredGridView) mBottomListView).getChildAt(0);
                //底部列表的第一个子View的Top没到系统认为它头部的位置, 不上推
                if (firstListChild != null && firstListChild.getTop() < 0) {
                    return false;
                }
            } else {
                //底部ScrollView的ScrollY不小于mTouchSlop, 不上推
                if (mBottomListView.getScrollY() >= mTouchSlop) {
                    return false;
                }
            }
        }

        //action 为取消和UP的时候不拦截
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_MOVE:
                //如果已经截断了这个事件,则不把Touch事件传递给子View
                if (mIsBeingDragged) {
                    return true;
                }

                //计算一下Y方向的偏移
                float currentY = ev.getY();
                float dy = currentY - mInterceptY;

                //顶部已滑动至顶部,此时用户继续向上滑则不拦截事件
                if (isSlideTop() && currentY < mInterceptY) {
                    mIsBeingDragged = false;
                    return false;
                } else if (Math.abs(dy) > mTouchSlop) {
                    mIsBeingDragged = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                //记录按下时的Y方向的值
                mDownY = ev.getY();
                mInterceptY = ev.getY();
                break;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are handled only after onInterceptTouchEvent has started a drag; otherwise
        // returning false leaves them unconsumed.
        if (!mIsBeingDragged) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                //重置偏移值
                baseBottomMargin = getTopInitHeight() - mBottomView.getTop();
                baseTopMargin = mBottomView.getTop();
                mIsBeingDragged = false;

                //没到边界的时候，进行回弹
                if (!isSlideTop() && !isSlideBottom()) {
                    startMoveAnimation(isSlideUp(moveY));
                }
                break;

            case MotionEvent.ACTION_MOVE:
                float currentY = event.getY();
                float dy = currentY - mDownY;
                moveY = dy;
                //Bottom到达顶端或底端时重置偏移值
                if (isSlideTop() || isSlideBottom()) {
                    baseBottomMargin = getTopInitHeight() - mBottomView.getTop();
                    baseTopMargin = mBottomView.getTop();
                }

                handleBottomView((int) moveY);
                break;
        }
        //处理滑动的时候的逻辑
        return true;
    }

    /**
     * 根据偏移量处理Bottom
     *
     * @param moveY move offset
     */
    private void handleBottomView(int moveY) {
        // The margin stays within [-H, 0]. With H=300, starting fully pushed up
        // (baseBottomMargin=300, baseTopMargin=0): moveY=120 gives 120-300=-180, and moveY=350
        // exceeds H and gives 0. Starting fully shown (baseBottomMargin=0): moveY=-100 gives -100,
        // and moveY=-400 gives -300.
        int topMargin;
        //0到顶端,>0到底部
        if (moveY > 0) {
            //滑行没到底
            if (!isSlideBottom()) {
                if (Math.abs(baseTopMargin + moveY) > getTopInitHeight()) {
                    topMargin = 0;
                } else {
                    topMargin = moveY - baseBottomMargin;
                }
            } else {
                topMargin = 0;
            }
        } else {
            //负的时候是到顶端,滑行没到顶
            if (!isSlideTop()) {
                if (Math.abs(moveY - baseBottomMargin) > getTopInitHeight()) {
                    topMargin = -getTopInitHeight();
                } else {
                    topMargin = moveY - baseBottomMargin;
                }
            } else {
                topMargin = -getTopInitHeight();
            }
        }

        RelativeLayout.LayoutParams topLp = (LayoutParams) mTopView.getLayoutParams();
        topLp.setMargins(topLp.leftMargin, topMargin, topLp.rightMargin, topLp.bottomMargin);
        mTopView.setLayoutParams(topLp);
    }

    /**
     * 根据量处理
     *
     * @param topMargin top margin
     */
    private void handleBottomViewByMargin(int topMargin) {
        RelativeLayout.LayoutParams topLp = (LayoutParams) mTopView.getLayoutParams();
        topLp.setMargins(topLp.leftMargin, topMargin, topLp.rightMargin, topLp.bottomMargin);
        mTopView.setLayoutParams(topLp);
    }

    /**
     * @param slideUp 上漂
     */
    public void startMoveAnimation(final boolean slideUp) {
        int end;
        int start;
        if (slideUp) {
            // Both directions start from -baseBottomMargin, the margin as last rebased; sliding up
            // ends at -H, otherwise at 0.
            end = -getTopInitHeight();
            start = -baseBottomMargin;
        } else {
            end = 0;
            start = -baseBottomMargin;
        }

        ValueAnimator animator = ValueAnimator.ofInt(start, end).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int topMargin = (Integer) valueAnimator.getAnimatedValue();
                handleBottomViewByMargin(topMargin);
            }
        });
        // The default listener rebases the offsets and reports onCloseEnd or onOpenEnd; a non-null
        // mAnimListener replaces it.
        if (mAnimListener != null) {
            animator.addListener(mAnimListener);
        } else {
            animator.addListener(new AnimListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    //重置偏移值
                    baseBottomMargin = getTopInitHeight() - mBottomView.getTop();
                    baseTopMargin = mBottomView.getTop();

                    if (mOnStatusChangeListener != null) {
                        if (slideUp) {
                            mOnStatusChangeListener.onCloseEnd();
                        } else {
                            mOnStatusChangeListener.onOpenEnd();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    // A cancelled animation is finished the same way, so the offsets are rebased
                    // and the status listener still hears of it.
                    onAnimationEnd(animation);
                }
            });
        }
        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    /**
     * init topView and bottomView.
     *
     * @param topView    顶部View,即需要被上推的View
     * @param bottomView 底部View，这里充当的是前景，滚动listview时带动topView移动
     */
    public void init(View topView, View bottomView) {
        // Must run before any touch handling or animation: it stores the views, zeroes the offsets
        // and enables interception. H is read only when first needed.
        this.mTopView = topView;
        this.mBottomView = bottomView;
        baseBottomMargin = 0;
        baseTopMargin = 0;
        isSupportPush = true;
    }

    /**
     * 设置bottom控件
     *
     * @param bottomListView 底部控件,如果是ListView等Scroll则会拦截Touch事件用来上推
     */
    public void setBottomListView(View bottomListView) {
        mBottomListView = bottomListView;
    }

    /**
     * 滑动到最顶部
     *
     * @return is slide to the top
     */
    private boolean isSlideTop() {
        // A bottom-view top of 0 means the top view is pushed fully up.
        return mBottomView.getTop() == 0;
    }

    /**
     * 滑动到最底部
     *
     * @return is slide to the bottom
     */
    private boolean isSlideBottom() {
        return mBottomView.getTop() == getTopInitHeight();
    }

    /**
     * @return the init height of topView
     */
    private int getTopInitHeight() {
        // Caches the height from the first call that sees it non-zero. A call before layout
        // returns 0 and is retried the next time, and later height changes are not picked up.
        if (mTopInitHeight == 0) {
            mTopInitHeight = mTopView.getHeight();
        }
        return mTopInitHeight;
    }

    /**
     * @return if bottomView is slide up
     */
    private boolean isSlideUp(float movY) {
        return movY < 0;
    }

    public void setOnStatusChangeListener(OnStatusChangeListener mOnStatusChangeListener) {
        this.mOnStatusChangeListener = mOnStatusChangeListener;
    }

    public OnStatusChangeListener getOnStatusChangeListener() {
        return mOnStatusChangeListener;
    }

    /**
     * Detail status change listener
     */
    public static interface OnStatusChangeListener {

        public void onOpenEnd();

        public void onCloseEnd();
    }
}
