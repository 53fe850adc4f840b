/*
 * Slides the top child sideways with the finger, clamped between closed (0) and fully open (minus
 * the first child's width), and on release snaps to the nearer state with an animation. Touches
 * are taken only once a move is mainly horizontal and past the touch slop, so taps reach the
 * children and vertical scrolls reach the parent. open, close and setLockDrag set the state from
 * code, and the listener hears each real change.
 */
package com.sysabex.custom.swipereveal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * A row whose last child (the front layout) slides to the start to reveal the first child (the
 * layout behind it, placed at the end), e.g. a delete button.
 */
public class SwipeRevealLayout extends FrameLayout {

    public interface OnStateChangeListener {
        void onStateChanged(SwipeRevealLayout layout, boolean opened);
    }

    /**
     * dragging is true from a recognised horizontal move until the finger lifts; while it is true,
     * onLayout leaves the finger-set offset alone.
     */
    private boolean lockDrag, opened, dragging;
    private float downX, downY, startTranslation;
    private final int touchSlop;
    private OnStateChangeListener stateListener;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    private View front() {
        return getChildAt(getChildCount() - 1);
    }

    /**
     * This is zero with a single child, so open then leaves the front in place.
     */
    private int revealWidth() {
        return getChildCount() > 1 ? getChildAt(0).getWidth() : 0;
    }

    public void setLockDrag(boolean lock) {
        lockDrag = lock;
        if (lock) close(false);
    }

    void setOnStateChangeListener(OnStateChangeListener listener) {
        stateListener = listener;
    }

    public void open(boolean animate) {
        setOpened(true, animate);
    }

    public void close(boolean animate) {
        setOpened(false, animate);
    }

    /**
     * changed is read before opened is overwritten, so the listener hears only real changes and
     * not repeated open or close calls.
     */
    private void setOpened(boolean open, boolean animate) {
        boolean changed = opened != open;
        opened = open;
        View front = front();
        if (front != null) {
            // Cancelling first stops an animation still running from an earlier call from
            // overriding the new target.
            front.animate().cancel();
            float target = open ? -revealWidth() : 0;
            if (animate) front.animate().translationX(target).setDuration(150).start();
            else front.setTranslationX(target);
        }
        if (changed && stateListener != null) stateListener.onStateChanged(this, open);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplies the offset after layout, because the open offset depends on the back child's
        // width, which is known only once that child is laid out.
        if (front() != null && !dragging) front().setTranslationX(opened ? -revealWidth() : 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (lockDrag || getChildCount() < 2) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = front().getTranslationX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                // With a slop of 8, a move of dx 20, dy 5 starts a drag, while dx 20, dy 30 is
                // left to the parent as a scroll.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (lockDrag || getChildCount() < 2) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = front().getTranslationX();
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                // Clamps the offset to [-revealWidth, 0]: with a width of 200, starting closed, a
                // move of -250 stops at -200 and a move of +50 stays at 0.
                float x = Math.max(-revealWidth(), Math.min(0, startTranslation + ev.getX() - downX));
                front().setTranslationX(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Opens only past half the width: -120 with a width of 200 is below -100, so the
                // row opens, while -80 closes it.
                setOpened(front().getTranslationX() < -revealWidth() / 2f, true);
                return true;
        }
        return super.onTouchEvent(ev);
    }
}
