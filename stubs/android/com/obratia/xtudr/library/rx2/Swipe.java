// Stand-in for pwittchen's swipe library (not served): fed every touch event, it reports a swipe in
// progress once the finger has moved more than swipingThreshold px along one axis, and a swipe
// done when the finger lifts more than swipedThreshold px away from where it went down.
package com.obratia.xtudr.library.rx2;

import android.view.MotionEvent;

public class Swipe {
    private final int swipingThreshold;
    private final int swipedThreshold;
    private SwipeListener listener;
    private float xDown;
    private float yDown;

    public Swipe(int swipingThreshold, int swipedThreshold) {
        this.swipingThreshold = swipingThreshold;
        this.swipedThreshold = swipedThreshold;
    }

    public void setListener(SwipeListener listener) {
        this.listener = listener;
    }

    /** Returns whether a finished swipe was handled by the listener. */
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null || listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                xDown = event.getX();
                yDown = event.getY();
                return false;
            case MotionEvent.ACTION_MOVE:
                onMove(event);
                return false;
            case MotionEvent.ACTION_UP:
                return onUp(event);
            default:
                return false;
        }
    }

    private void onMove(MotionEvent event) {
        float dx = event.getX() - xDown;
        float dy = event.getY() - yDown;
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (dx > swipingThreshold) {
                listener.onSwipingRight(event);
            } else if (dx < -swipingThreshold) {
                listener.onSwipingLeft(event);
            }
        } else if (dy > swipingThreshold) {
            listener.onSwipingDown(event);
        } else if (dy < -swipingThreshold) {
            listener.onSwipingUp(event);
        }
    }

    private boolean onUp(MotionEvent event) {
        float dx = event.getX() - xDown;
        float dy = event.getY() - yDown;
        if (Math.abs(dx) >= Math.abs(dy)) {
            if (dx > swipedThreshold) {
                return listener.onSwipedRight(event);
            } else if (dx < -swipedThreshold) {
                return listener.onSwipedLeft(event);
            }
        } else if (dy > swipedThreshold) {
            return listener.onSwipedDown(event);
        } else if (dy < -swipedThreshold) {
            return listener.onSwipedUp(event);
        }
        return false;
    }
}
