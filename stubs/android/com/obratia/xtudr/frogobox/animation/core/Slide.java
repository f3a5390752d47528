// Stand-in for frogo-animation's slide animators (not served; see FrogoAnimation).
package com.obratia.xtudr.frogobox.animation.core;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public final class Slide {
    private Slide() {
    }

    /** The view comes down from above the top of its parent, fading in. */
    public static AnimatorSet InDown(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, -(view.getTop() + view.getHeight()), 0f));
        return set;
    }

    /** The view goes up past the top of its parent, fading out. */
    public static AnimatorSet OutUp(View view) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(view, View.ALPHA, 1f, 0f),
                ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -view.getBottom()));
        return set;
    }
}
