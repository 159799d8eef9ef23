/*
 * Small Kotlin extensions that forward to the framework utilities StringUtil, PhoneUtil and
 * ToastUtil, set a text colour from a resource id, and toggle a view's visibility. The toast
 * overloads differ only in which context they hand to ToastUtil.
 */
package pp.elvodex.credit.extension

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.PhoneUtil
import com.elvodex.framework.utils.StringUtil

/**
 * 函数拓展
 */
fun String.clearSpace(): String = StringUtil.normalize(this)

fun String.isPhone(): Boolean = PhoneUtil.isMobile(this)

fun TextView.setMyTextColor(@ColorRes resId: Int) {
    setTextColor(ContextCompat.getColor(context, resId))
}

/**
 * Uses GONE rather than INVISIBLE, so a hidden view also gives up its layout space.
 */
fun View.setVisible(isVisible: Boolean) {
    if (isVisible) {
        this.visibility = View.VISIBLE
    } else {
        this.visibility = View.GONE
    }
}


fun String.toPhoneWithSpace(): String? = PhoneUtil.formatPhone(this)

fun Activity.toast(text: String) = ToastUtil.showText(this, text)

fun Activity.toast(resId: Int) = ToastUtil.showResId(this, resId)

/**
 * Fragment.context is null while the fragment is detached, and that null is passed on to ToastUtil
 * unchanged.
 */
fun Fragment.toast(text: String) = ToastUtil.showText(context, text)

fun Fragment.toast(resId: Int) = ToastUtil.showResId(context, resId)

fun Activity.toastApp(text: String) = ToastUtil.showText(applicationContext, text)

fun Activity.toastApp(resId: Int) = ToastUtil.showResId(applicationContext, resId)

/**
 * Passes the application context instead of the fragment's own context, and is still null when
 * detached.
 */
fun Fragment.toastApp(text: String) = ToastUtil.showText(context?.applicationContext, text)

fun Fragment.toastApp(resId: Int) = ToastUtil.showResId(context?.applicationContext, resId)
