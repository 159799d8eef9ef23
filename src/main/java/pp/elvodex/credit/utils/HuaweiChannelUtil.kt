/*
 * Reads this package's attribution record from an app-market content provider once, caches the
 * channel, and reports how the lookup went. resolveChannel returns any non-empty value already
 * stored under CHANNEL_KEY, with no query and no events. Otherwise it queries contentUri with the
 * package name as the selection argument, parses column 4 as JSON for "channel" and "callback",
 * and stores both with the install time. msg records which branch ran, and the finally block
 * closes the cursor and sends two tracking events. RYChannelUtil writes the same keys, so both
 * return whichever non-empty channel was stored first.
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
 * 渠道获取 华为
 */
object HuaweiChannelUtil {
    const val contentUri = "content://com.huawei.appmarket.commondata/item/5"
    const val CHANNEL_KEY = "dy_channel"

    fun resolveChannel(content: Context): String {
        val channelVal = SharedManager.getStringOrDefault(CHANNEL_KEY, "")
        // An empty stored channel does not count as cached, so a lookup that found no channel is
        // run again on the next call.
        if (!TextUtils.isEmpty(channelVal)) return channelVal
        var data = ""
        var clickTime: String = ""
        var installTime: String = ""
        var channelID = ""
        var callback = ""
        var msg = "开始请求华为智能分发"
        var cursor: Cursor? = null
        try {
            cursor = content.contentResolver.query(
                Uri.parse(contentUri),
                null, null, arrayOf(SystemUtil.getAppInfo().packageName), null
            )
            if (cursor != null) {
                msg = "cursor != null"
                // The return value is ignored; if there are no rows, the getString calls below
                // throw and the catch puts the exception text in msg.
                cursor.moveToFirst()
                if (cursor.columnCount > 4) {
                    data = cursor.getString(4)
                    // A missing key or invalid JSON gives an empty channel, so the rest of the
                    // lookup still runs.
                    channelID = try {
                        if (!TextUtils.isEmpty(data)) {
                            JSONObject(data).getString("channel")
                        } else {
                            ""
                        }
                    } catch (ignored: Exception) {
                        ""
                    }
                    callback = try {
                        if (!TextUtils.isEmpty(cursor.getString(4))) {
                            JSONObject(cursor.getString(4)).getString("callback")
                        } else {
                            ""
                        }
                    } catch (ignored: Exception) {
                        ""
                    }
                    // Both values are stored even when empty, which lets the next call query
                    // again.
                    SharedManager.putString(CHANNEL_KEY, channelID)
                    SharedManager.putString("hw_callback", callback)
                    // 点击时间
                    clickTime = cursor.getString(1);
                    // 安装时间
                    installTime = cursor.getString(2);
                    SharedManager.putString("hw_down_install_time", installTime);
                    PPLogUtil.log("HuaweiChannelUtil", "packageName=" + SystemUtil.getAppInfo().packageName)
                    PPLogUtil.log("HuaweiChannelUtil", "trackId=" + cursor.getString(4))
                    PPLogUtil.log("HuaweiChannelUtil", "clickTime=" + cursor.getString(1))
                    PPLogUtil.log("HuaweiChannelUtil", "installTime=" + cursor.getString(2))
                } else {
                    msg = "app gallery not support";
                }
            } else {
                msg = "cursor == null";
            }

        } catch (e: Exception) {
            e.printStackTrace()
            PPLogUtil.logError("HuaweiChannelUtil", "error:${e.message}")
            msg = e.message ?: e.toString()
        } finally {
            cursor?.close()
            // This runs on every path once the query has started. The first event carries the raw
            // column 4 text and the second carries the parsed channel, both with the same times
            // and msg.
            SensorsManager.trackEventWithData(
                "dy_channle_galrirex",
                DyChannel(data, clickTime, installTime, msg)
            )
            SensorsManager.trackEventWithData(
                "dy_channle_galrirex",
                DyChannel(channelID, clickTime, installTime, msg)
            )
        }

        return channelID
    }

}
