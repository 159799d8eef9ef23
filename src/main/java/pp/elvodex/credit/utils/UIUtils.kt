package pp.elvodex.credit.utils

import android.app.Activity
import android.util.DisplayMetrics

/**
 * Screen sizes of an activity's display, in pixels or dp.
 */
object UIUtils {
    private fun metrics(activity: Activity): DisplayMetrics {
        val metrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getRealMetrics(metrics)
        return metrics
    }

    fun getScreenWidth(activity: Activity): Int = metrics(activity).widthPixels

    fun getScreenHeight(activity: Activity): Int = metrics(activity).heightPixels

    fun getScreenWidthDp(activity: Activity): Float = px2dp(activity, getScreenWidth(activity))

    fun px2dp(activity: Activity, px: Int): Float = px / activity.resources.displayMetrics.density

    /** The navigation bar's height in pixels, 0 when the system has none. */
    fun getNavigationBarHeight(activity: Activity): Float {
        val id = activity.resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) activity.resources.getDimensionPixelSize(id).toFloat() else 0f
    }
}
