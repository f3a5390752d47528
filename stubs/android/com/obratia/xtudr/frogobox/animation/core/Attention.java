// Stand-in for frogo-animation's attention animators (not served; see FrogoAnimation).
package com.obratia.xtudr.frogobox.animation.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class Attention {
    private Attention() {
    }

    /** The view stretches and squeezes like a rubber band, then settles. */
    public static AnimatorSet Ruberband(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.SCALE_X, 1f, 1.25f, 0.75f, 1.15f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 1f, 0.75f, 1.25f, 0.85f, 1f));
        return set;
    }
}
