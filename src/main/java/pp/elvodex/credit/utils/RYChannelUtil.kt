/*
 * Reads this package's attribution record from a second app-market content provider and caches the
 * channel, following the same steps as HuaweiChannelUtil with a different column layout. A
 * non-empty value already under CHANNEL_KEY is returned at once, with no query and no events.
 * Otherwise column 3 is parsed as JSON for "itgSctChannel" and "callback". These values and the
 * install time are written under the keys HuaweiChannelUtil uses, so both share one cached
 * channel. The finally block closes the cursor and sends the same pair of tracking events.
 */
package pp.elvodex.credit.utils

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.text.TextUtils
import com.talvinia.ppjidailogutil.PPLogUtil
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.sensorsdata.bean.DyChannel
import org.json.JSONObject

/**
 * 渠道获取 荣耀
 */
object RYChannelUtil {
    const val contentUri = "content://com.hihonor.appmarket.commondata/item/wisepackage"
    const val CHANNEL_KEY = "dy_channel"

    fun resolveChannel(content: Context): String {
        val channelVal = SharedManager.getStringOrDefault(CHANNEL_KEY, "")
        // A stored empty string counts as not cached, so the query runs again.
        if (!TextUtils.isEmpty(channelVal)) return channelVal
        var data = ""
        var clickTime: String = ""
        var installTime: String = ""
        var channelID = ""
        var callback = ""
        var cursor: Cursor? = null
        var msg = "开始请求荣耀智能分发"
        try {
            cursor = content.contentResolver.query(
                Uri.parse(contentUri),
                null, null, arrayOf(SystemUtil.getAppInfo().packageName), null
            )
            if (cursor != null) {
                msg = "cursor != null"
                cursor.moveToFirst()
                // Needs at least five columns, although only indices 0 to 3 are read. With fewer
                // columns, nothing is stored and msg reports the provider as unsupported.
                if (cursor.columnCount > 4) {
                    data = cursor.getString(3)
                    // A missing key or invalid JSON gives an empty channel instead of ending the
                    // lookup.
                    channelID = try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject(data).getString("itgSctChannel")
                        } else {
                            ""
                        }
                    } catch (ignored: Exception) {
                        ""
                    }
                    callback = try {
                        if (!TextUtils.isEmpty(cursor.getString(3))) {
                            JSONObject(cursor.getString(3)).getString("callback")
                        } else {
                            ""
                        }
                    } catch (ignored: Exception) {
                        ""
                    }
                    SharedManager.putString(CHANNEL_KEY, channelID)
                    SharedManager.putString("hw_callback", callback)
                    // 点击时间
                    clickTime = cursor.getLong(0).toString()
                    // 安装时间
                    installTime = cursor.getString(2);
                    SharedManager.putString("hw_down_install_time", installTime);
                    PPLogUtil.log("RYChannelUtil", "packageName=" + SystemUtil.getAppInfo().packageName)
                    PPLogUtil.log("RYChannelUtil", "trackId=" + cursor.getString(3))
                    PPLogUtil.log("RYChannelUtil", "clickTime=" + cursor.getLong(0))
                    PPLogUtil.log("RYChannelUtil", "installTime=" + cursor.getString(2))
                } else {
                    msg = "app gallery not support"
                }
            } else {
                msg = "cursor == null"
            }

        } catch (e: Exception) {
            e.printStackTrace()
            PPLogUtil.logError("RYChannelUtil", "error:${e.message}")
            msg = e.message ?: e.toString()
        } finally {
            cursor?.close()
            // Both events are sent whether the lookup succeeded or threw: the first carries the
            // raw column 3 text and the second the parsed channel.
            SensorsManager.trackEventWithData(
                "dy_channle_galrirex",
                DyChannel(
                    data, clickTime, installTime, msg
                )
            )
            SensorsManager.trackEventWithData(
                "dy_channle_galrirex",
                DyChannel(channelID, clickTime, installTime, msg)
            )
        }

        return channelID
    }
}
