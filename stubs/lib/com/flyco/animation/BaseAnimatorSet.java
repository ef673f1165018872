/*
 * Stand-in for FlycoAnimation (com.flyco.animation.BaseAnimatorSet), which Maven Central does not
 * serve. An AnimatorSet played on a view; subclasses say which animators.
 */
package com.flyco.animation;

import android.animation.AnimatorSet;
import android.view.View;

public abstract class BaseAnimatorSet {

    protected long duration = 500;
    protected AnimatorSet animatorSet = new AnimatorSet();

    /** Fills animatorSet for the view. */
    public abstract void setAnimation(View view);

    public BaseAnimatorSet duration(long duration) {
        this.duration = duration;
        return this;
    }

    public void playOn(View view) {
        // Unlike the library, this does not reset the view's alpha, scale and rotation first.
        animatorSet = new AnimatorSet();
        setAnimation(view);
        animatorSet.setDuration(duration);
        animatorSet.start();
    }
}
