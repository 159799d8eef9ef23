/*
 * Developer page, routed from the About screen. It fills labels with the version code, channel,
 * package name and the two server URLs. It also wires a sensor-upload switch, a web debug entry, a
 * QR scan page and the request log. Both web entries open the shared web view page through the
 * router, with a Serializable WebViewParams under "web_param".
 */
package pp.elvodex.credit.setting.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityDevBinding
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.share.SharedManager
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.StackManager
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.setting.viewmodel.DevViewModel

@Route(path = "/app/page_dev")
class DevActivity : BaseMVVMActivity<DevViewModel, ActivityDevBinding>() {

    override fun createViewModel(): DevViewModel {
        return DevViewModel()
    }

    override fun getTitleText(): String? {
        return "开发模式"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_dev
    }

    override fun onExceptionButtonClick() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListeners()
    }

    protected override fun initListeners() {
        super.initListeners()
        dataBinding.devVersioncodeValue.text = SystemUtil.getAppInfo().versionCode.toString() + ""
        dataBinding.devChannelValue.text = SystemUtil.getAppInfo().channel.toString() + ""
        // This row and the one after it show the fixed text "false" and "0".
        dataBinding.devDebugValue.text = false.toString() + ""
        dataBinding.devTinkerValue.text = 0.toString() + ""
        dataBinding.devPackeagenameValue.text = SystemUtil.getAppInfo().packageName.toString() + ""
        dataBinding.harborValue.text = HttpUtils.getHarborServerUrl()
        dataBinding.smileValue.text = HttpUtils.getSmileServerUrl()
        // When the business URL check passes, the web debug entry and the sensor switch are
        // hidden; otherwise both show.
        if (HttpUtils.isBusinessUrlValid()) {
            dataBinding.devX5View.visibility = View.GONE
            dataBinding.sensorLayout.visibility = View.GONE
        } else {
            dataBinding.devX5View.visibility = View.VISIBLE
            dataBinding.sensorLayout.visibility = View.VISIBLE
        }

        // Upload counts as on when nothing is stored; a stored false leaves the box in the
        // layout's own state rather than unchecking it.
        val b =
            SharedManager.getBooleanOrDefault("sensor_upload", true)
        if (b) {
            dataBinding.uploadCheckbox.isChecked = true
        }
        // Each toggle is stored at once, but the toast says it takes effect only after a restart.
        dataBinding.uploadCheckbox.setOnCheckedChangeListener { buttonView, isChecked ->
            SharedManager.putBoolean(
                "sensor_upload",
                isChecked
            )
            ToastUtil.showText(
                StackManager.getInstance().topActivity,
                "重启生效"
            )
        }
        dataBinding.devX5View.setOnClickListener(View.OnClickListener {
            // The same check runs again on click, so the entry does nothing while the business URL
            // is valid.
            if (HttpUtils.isBusinessUrlValid()) {
                return@OnClickListener
            }
            val webParam = WebViewParams(
                "",
                "http://debugx5.qq.com"
            )
            val bundle = Bundle()
            bundle.putSerializable(
                "web_param",
                webParam
            )
            RouterUtils.navigate(
                StackManager.getInstance().topActivity,
                "/app/page_common_webview",
                bundle
            )
        })
        dataBinding.scanLayout.setOnClickListener(View.OnClickListener {
            // Unlike the web debug entry, this one is throttled against repeated taps.
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return@OnClickListener
            }
            val webParam = WebViewParams(
                "",
                "https://demo.example/scan-qr-code"
            )
            val bundle = Bundle()
            bundle.putSerializable(
                "web_param",
                webParam
            )
            RouterUtils.navigate(
                StackManager.getInstance().topActivity,
                "/app/page_common_webview",
                bundle
            )
        })
        // The request log (LogActivity), which nothing else opens.
        findViewById<View>(R.id.log_layout).setOnClickListener {
            // LogActivity declares no route, so it is started with a plain explicit Intent.
            startActivity(Intent(this, LogActivity::class.java))
        }
    }


}
