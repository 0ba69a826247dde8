package com.elvano.sdk.gtarcade.common.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Endless turn of a loading icon about its centre, once a second.
 */
public class LoadingAnimation extends RotateAnimation {

    public LoadingAnimation(Context context) {
        // The icon turns from 0 to 360 degrees about the point half its width across and half its
        // height down.
        super(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        setDuration(1000);
        setRepeatCount(Animation.INFINITE);
        // Linear timing keeps one speed, with no slowing at the end of each turn.
        setInterpolator(new LinearInterpolator());
    }
}
