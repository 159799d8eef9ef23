/*
 * Implements every Animator.AnimatorListener callback as a no-op, so open subclasses override only
 * the callbacks they need.
 */
package pp.elvodex.credit.utils

import android.animation.Animator

/**
 * 动画监听器的简单实现类
 */
open class PPAnimatorListener : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }



}
