/*
 * Small helpers that start property animations on a View. One gives a repeating vertical hop, and
 * one gives a scale pulse.
 */
package app.ad.toast;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

import anim.PulseInterpolator;

public class AnimationHelper {
    /**
     * The keyframes 0, 0, -15, 0, -15, 0, 0 over 1500 ms make six linear segments of 250 ms each,
     * which is two 15-pixel upward hops with still spells before and after. The animation repeats
     * forever. Passing start as false returns the animator unstarted, and the caller keeps it so
     * it can stop the animation later.
     */
    public static ObjectAnimator createBounceAnimator(View view, boolean start) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{0.0f, 0.0f, -15.0f, 0.0f, -15.0f, 0.0f, 0.0f});
        animator.setDuration(1500);
        animator.setRepeatCount(-1);
        animator.setInterpolator(new LinearInterpolator());
        if (start) {
            animator.start();
        }
        return animator;
    }

    /**
     * Scales the view in x and y from 1 to 1.1 in step, 2000 ms per cycle, shaped by
     * PulseInterpolator. A repeat count of 1 plays each cycle twice, and -1 repeats until the
     * animation is cancelled. The set is started here and not returned.
     */
    public static void pulseView(View view, boolean infinite) {
        ValueAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1f, 1.1f});
        ValueAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1f, 1.1f});
        scaleXAnimator.setRepeatCount(infinite ? -1 : 1);
        scaleYAnimator.setRepeatCount(!infinite ? 1 : -1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(2000);
        animatorSet.setInterpolator(new PulseInterpolator());
        animatorSet.start();
    }
}
