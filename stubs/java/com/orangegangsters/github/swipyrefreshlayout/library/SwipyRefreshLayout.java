/*
 * Stand-in for the SwipyRefreshLayout library, which no registry serves. It wraps one scrolling
 * child: a pull down while the child is at its top reports TOP, a pull up while it is at its end
 * reports BOTTOM, as the attribute srl_direction (top, bottom or both; top by default) allows.
 * A spinner shows while refreshing.
 */
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private final SwipyRefreshLayoutDirection mDirection;
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private final ProgressBar mSpinner;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;
    private SwipyRefreshLayoutDirection mPulling;

    public SwipyRefreshLayout(Context context) {
        this(context, null);
    }

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int attr = context.getResources().getIdentifier("srl_direction", "attr", context.getPackageName());
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{attr});
        mDirection = SwipyRefreshLayoutDirection.values()[a.getInt(0, 0)];
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = 64 * getResources().getDisplayMetrics().density;
        mSpinner = new ProgressBar(context);
        mSpinner.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Unlike the library, whose spinner follows the finger while pulling and animates in and
        // out, this plain ProgressBar just appears once refreshing starts and vanishes when it
        // stops, and with BOTH it always sits at the top whichever end was pulled.
        addView(mSpinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER_HORIZONTAL | (mDirection == SwipyRefreshLayoutDirection.BOTTOM ? Gravity.BOTTOM : Gravity.TOP)));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mSpinner.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    private boolean allows(SwipyRefreshLayoutDirection end) {
        return mDirection == end || mDirection == SwipyRefreshLayoutDirection.BOTH;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mPulling != null && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            SwipyRefreshLayoutDirection pulled = mPulling;
            float dy = ev.getY() - mDownY;
            mPulling = null;
            if (action == MotionEvent.ACTION_UP && (pulled == SwipyRefreshLayoutDirection.TOP ? dy : -dy) > mTriggerDistance) {
                setRefreshing(true);
                if (mListener != null) {
                    mListener.onRefresh(pulled);
                }
            }
            return true;
        }
        track(ev);
        return !mRefreshing;
    }

    /**
     * @return whether a pull has started: down while the child is at its top, or up at its end
     */
    private boolean track(MotionEvent ev) {
        if (mRefreshing || getChildCount() == 0) {
            return false;
        }
        View target = getChildAt(0);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPulling = null;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mPulling == null) {
            float dy = ev.getY() - mDownY;
            if (dy > mTouchSlop && allows(SwipyRefreshLayoutDirection.TOP) && !target.canScrollVertically(-1)) {
                mPulling = SwipyRefreshLayoutDirection.TOP;
            } else if (dy < -mTouchSlop && allows(SwipyRefreshLayoutDirection.BOTTOM) && !target.canScrollVertically(1)) {
                mPulling = SwipyRefreshLayoutDirection.BOTTOM;
            }
        }
        return mPulling != null;
    }
}
