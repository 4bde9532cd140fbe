/*
 * Fades one group of views out and another group in, all at once and over one duration, and
 * reports the start and end of the fade to a caller's listener. A second helper loads two animator
 * resources from the given context.
 */
package com.example.boleme.utils;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.example.boleme.R;

import java.util.ArrayList;
import java.util.List;

public class AnimtorUtils {

    /**
     * Each hidden view gets an alpha animator from 1 to 0 and each shown view one from 0 to 1. All
     * of them go into one AnimatorSet, so they start together and share the set's duration. Either
     * array may be empty. The listener must not be null, because the start and end callbacks call
     * it without a check. Android also calls onAnimationEnd after a cancel, so onAnimationStoped
     * fires then too.
     */
    public static void showAndhidenAnimation(View[] hideView, View[] showView, long duration, Animationlisenler animationlisenler){
        AnimatorSet animatorSet=new AnimatorSet();
        List<Animator> animatorList=new ArrayList<>();
        for(int j=0;j<hideView.length;j++) {
           ObjectAnimator hideview = ObjectAnimator.ofFloat(hideView[j], "alpha", 1.0f, 0.0f);
            animatorList.add(hideview);
        }
        for(int i=0;i<showView.length;i++) {
            ObjectAnimator showview = ObjectAnimator.ofFloat(showView[i], "alpha", 0.0f, 1.0f);
            animatorList.add(showview);
        }
        animatorSet.playTogether(animatorList);
        animatorSet.setDuration(duration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                animationlisenler.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animationlisenler.onAnimationStoped();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
    }

    public static void turnAnimation(View in, View outSide, Context context){
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.card_flip_anim_out);
        AnimatorSet set2 =  (AnimatorSet) AnimatorInflater.loadAnimator(context,
                R.animator.card_flip_anim_in);
    }



    /**
     * Callbacks used by showAndhidenAnimation: onAnimationStart when the set starts, and
     * onAnimationStoped when it ends.
     */
    public  interface  Animationlisenler{
        void onAnimationStart();
        void onAnimationStoped();
    }
}
