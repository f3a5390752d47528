// Stand-in for pwittchen's swipe library listener (not served; see Swipe). Java, as the library
// is, so that implementations may take the events as nullable or not.
package com.obratia.xtudr.library.rx2;

import android.view.MotionEvent;

public interface SwipeListener {
    void onSwipingLeft(MotionEvent event);

    boolean onSwipedLeft(MotionEvent event);

    void onSwipingRight(MotionEvent event);

    boolean onSwipedRight(MotionEvent event);

    void onSwipingUp(MotionEvent event);

    boolean onSwipedUp(MotionEvent event);

    void onSwipingDown(MotionEvent event);

    boolean onSwipedDown(MotionEvent event);
}
