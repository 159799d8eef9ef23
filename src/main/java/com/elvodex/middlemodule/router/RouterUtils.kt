/*
 * Wraps ARouter navigation behind calls keyed by page code. navigate is the single path: it builds
 * a Postcard from the page code, attaches the optional bundle and flags, always sets a transition,
 * then chooses request-code or plain navigation. Every open* method only forwards a prefix of its
 * own arguments to navigate. navigateForFragment builds the Postcard the same way but returns the
 * routed object as a BaseFragment instead of starting a page.
 */
package com.elvodex.middlemodule.router

import android.app.Activity
import android.os.Bundle

import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.facade.callback.NavigationCallback
import com.alibaba.android.arouter.launcher.ARouter
import com.elvodex.middlemodule.R
import com.elvodex.middlemodule.base.BaseFragment
import com.elvodex.middlemodule.utils.StackManager

import kotlin.jvm.JvmOverloads

object RouterUtils {

    /**
     * 页面跳转
     * 可以直接传入context，也可以不传。
     * 不传 context 的时候，如果当期top activity 为空，会跳转无效
     */
    @JvmOverloads
    fun navigate(
        context: Activity?,
        pageCode: String,
        bundle: Bundle? = null,
        withFlag: Int? = null,
        requestCode: Int? = null,
        callback: NavigationCallback? = null,
        enterAnim: Int = R.anim.slide_right_in,//可以改成自己的动画资源文件
        exitOut: Int = R.anim.slide_left_out
    ) {
        // An explicit activity takes priority; otherwise the top activity from StackManager is
        // used. If that is null too, the call returns without navigating and without invoking the
        // callback.
        val activity = context ?: StackManager.getInstance().topActivity ?: return

        val postcard: Postcard = ARouter.getInstance().build(pageCode)
        bundle?.let {
            postcard.with(it);
        }
        withFlag?.let {
            postcard.withFlags(it)
        }

        // This runs on every call because both animations have non-null defaults. openWithAnim
        // passes only the enter animation, so its exit animation stays slide_left_out.
        postcard.withTransition(enterAnim, exitOut)

        // A non-null requestCode selects the overload that takes it, so requestCode 100 launches
        // the page for a result. With null, the plain overload runs instead.
        requestCode?.let {
            postcard.navigation(activity, it, callback)
        } ?: run {
            postcard.navigation(activity, callback)
        }

    }

    /**
     * 通过路由获取 Fragment 实例，失败时返回 null
     */
    @JvmOverloads
    fun navigateForFragment(
        context: Activity,
        pageCode: String,
        bundle: Bundle?
    ): BaseFragment? {
        val postcard: Postcard = ARouter.getInstance().build(pageCode)
        bundle?.let {
            postcard.with(it);
        }

        var baseFragment: BaseFragment? = null
        try {
            // Any exception is swallowed and null is returned. That includes a failed cast when
            // the route yields null or an object that is not a BaseFragment.
            baseFragment = postcard.navigation(context) as BaseFragment
        } catch (e: Exception) {
        }

        return baseFragment
    }


    fun degrade( degradeString:String ) {

    }

    /**
     * The wrappers below pass growing prefixes of navigate's parameters, and anything not passed
     * keeps navigate's default. For example, openWithBundle sends no flags, no request code, no
     * callback and the slide animations.
     */
    @JvmOverloads
    fun open(activity: Activity?, pageCode: String) {
        navigate(activity, pageCode)
    }

    @JvmOverloads
    fun openWithBundle(activity: Activity?, pageCode: String, bundle: Bundle?) {
        navigate(activity, pageCode, bundle)
    }

    @JvmOverloads
    fun openWithFlags(
        activity: Activity?,
        pageCode: String,
        bundle: Bundle?,
        withFlag: Int?
    ) {
        navigate(activity, pageCode, bundle, withFlag)
    }

    @JvmOverloads
    fun openWithRequestCode(
        activity: Activity?,
        pageCode: String,
        bundle: Bundle?,
        withFlag: Int?,
        requestCode: Int?
    ) {
        navigate(activity, pageCode, bundle, withFlag, requestCode)
    }

    @JvmOverloads
    fun openWithCallback(
        activity: Activity?,
        pageCode: String,
        bundle: Bundle?,
        withFlag: Int?,
        requestCode: Int?,
        callback: NavigationCallback?
    ) {
        navigate(activity, pageCode, bundle, withFlag, requestCode, callback)
    }

    @JvmOverloads
    fun openWithAnim(
        activity: Activity?,
        pageCode: String,
        bundle: Bundle?,
        withFlag: Int?,
        requestCode: Int?,
        callback: NavigationCallback?,
        enterAnim: Int
    ) {
        navigate(activity, pageCode, bundle, withFlag, requestCode, callback, enterAnim)
    }
}
