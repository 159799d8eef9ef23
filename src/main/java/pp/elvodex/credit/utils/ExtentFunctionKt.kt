/*
 * Provides top-level extension functions that delegate to StringUtil, PhoneUtil, ToastUtil and
 * ContextCompat, or set view properties directly. JvmName fixes the Java class name to
 * ExtentFunctionKt.
 */
@file:JvmName("ExtentFunctionKt")

package pp.elvodex.credit.utils

import android.app.Activity
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.PhoneUtil
import com.elvodex.framework.utils.StringUtil

fun String.clearSpace(): String {
    val clearSpace = StringUtil.normalize(this)
    return clearSpace
}

fun String.isIdCardValidityPeriodChecked(): Boolean {
    var cardValidityPeriod = StringUtil.idCardValidityPeriodChecked(this)
    return cardValidityPeriod
}

fun String.isPhone():Boolean{
    var isMobile= PhoneUtil.isMobile(this)
    return isMobile
}

/**
 * resId is a color resource, resolved through the view's context, not a raw color value.
 */
fun TextView.setTextColorRes(resId: Int){
    setTextColor(ContextCompat.getColor(context,resId))
}

/**
 * False gives GONE, so the view takes no layout space.
 */
fun View.setVisible(isVisible: Boolean) {
    visibility =
        if (isVisible) View.VISIBLE else View.GONE
}

fun String.toPhoneWithSpace(): String? {
    var formatWithSpace= PhoneUtil.formatPhone(this)
    return formatWithSpace
}

fun Activity.showToastRes(resId: Int) {
   ToastUtil.showResId(this,resId)
}

fun Activity.showToast(text: String) {
   ToastUtil.showText(this,text)
}

/**
 * The fragment's context is nullable and is passed on as is.
 */
fun Fragment.showFragmentToastRes(resId: Int) {
    ToastUtil.showResId(context, resId)
}

fun Fragment.showFragmentToast(text: String) {
   ToastUtil.showText(context, text)
}

/**
 * These variants pass the application context instead of the activity itself.
 */
fun Activity.showAppToastRes(resId: Int) {
    ToastUtil.showResId(applicationContext,resId)
}

fun Activity.showAppToast(text: String) {
    ToastUtil.showText(applicationContext,text)
}

/**
 * context?.applicationContext yields null when the fragment has no context, and that null is
 * passed on.
 */
fun Fragment.showFragmentAppToastRes(resId: Int) {
    ToastUtil.showResId(context?.applicationContext, resId)
}

fun Fragment.showFragmentAppToast(text: String) {
    ToastUtil.showText(context?.applicationContext, text)
}
