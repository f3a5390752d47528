// Stand-in for amirisback's frogo-animation (not served): runs the animator that Attention or Slide
// builds for a view, over the set duration. Java, as the library is, so that callers may use both
// `animation = ...` and setAnimation(...).
package com.obratia.xtudr.frogobox.animation;

import android.animation.AnimatorSet;

public class FrogoAnimation {
    private AnimatorSet animation;
    private long duration = 1000;

    public AnimatorSet getAnimation() {
        return animation;
    }

    public void setAnimation(AnimatorSet animation) {
        this.animation = animation;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void start() {
        if (animation != null) {
            animation.setDuration(duration);
            animation.start();
        }
    }
}
