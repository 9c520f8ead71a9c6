/*
 * Records the screen position of each first-finger touch-down before dispatching, so it is stored
 * even when a child consumes the touch.
 */
package com.example.kingnew.myview;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/** ScrollView around a list that remembers where it was last touched (screen coordinates). */
public class ScrollViewWithRecycler extends ScrollView {
    private final Point lastTouchPoint = new Point();

    public ScrollViewWithRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            lastTouchPoint.set((int) ev.getRawX(), (int) ev.getRawY());
        }
        return super.dispatchTouchEvent(ev);
    }

    public Point getLastTouchPoint() {
        // Returns a copy, so callers cannot move the stored point; it is (0, 0) before any touch.
        return new Point(lastTouchPoint);
    }

    public void smoothScrollToPoint(int x, int y) {
        smoothScrollTo(x, y);
    }
}
