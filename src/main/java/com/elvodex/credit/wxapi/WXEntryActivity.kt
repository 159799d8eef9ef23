/*
 * Receives WeChat SDK callbacks, turns mini-program jump and share responses into EventBus posts,
 * then closes itself. Both onCreate and onNewIntent hand the intent to the shared WXManager API,
 * which calls back onReq or onResp on this activity.
 */
package com.elvodex.credit.wxapi

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.thirdplatformmodule.share.WXManager

import org.greenrobot.eventbus.EventBus

class WXEntryActivity : AppCompatActivity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXManager.getInstance().wxApi.handleIntent(this.intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // An already running instance gets later intents here, so they need the same dispatch as
        // in onCreate.
        WXManager.getInstance().wxApi.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        // A null response matches no branch, so nothing is posted.
        when (resp?.type) {
            //跳转
            ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM -> {
                EventBus.getDefault().post(EventBusParams("key_event_wx_jump", resp))
            }
            //分享
            ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX -> {
                EventBus.getDefault().post(EventBusParams("key_event_wx_share", resp))
            }
        }
        // Finishes on every response, including unmatched types.
        finish()
    }

}
