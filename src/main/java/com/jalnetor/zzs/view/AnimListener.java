package com.jalnetor.zzs.view;

import com.nineoldandroids.animation.Animator;

/**
 * An Animator listener whose callbacks all do nothing, so a user overrides only those it needs
 * (and may still call super).
 */
public class AnimListener implements Animator.AnimatorListener {

	@Override
	public void onAnimationStart(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}
}
