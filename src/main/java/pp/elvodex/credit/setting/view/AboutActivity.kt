/*
 * Shows the app version and opens the privacy policy in the shared web view page. It can also show
 * a progress dialog, and it opens the developer page after repeated taps on the version. Its
 * layout calls the handlers on the ClickDelegate set in initListeners.
 */
package pp.elvodex.credit.setting.view

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.elvodex.credit.R
import com.elvodex.credit.databinding.ActivityAboutBinding
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.system.SystemUtil
import com.elvodex.middlemodule.base.BaseMVVMActivity
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.utils.HttpUtils
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.setting.viewmodel.AboutViewModel

@Route(path = "/app/page_about")
class AboutActivity : BaseMVVMActivity<AboutViewModel, ActivityAboutBinding>() {
    override fun createViewModel(): AboutViewModel {
        return AboutViewModel()
    }

    override fun getTitleText(): String? {
        return "关于示例应用"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_about
    }

    override fun onExceptionButtonClick() {

    }

    protected override fun initListeners() {
        super.initListeners()
        // The version name is shown with a "V" prefix, e.g. 1.2.0 becomes V1.2.0.
        dataBinding.aboutVersion.text = "V" + SystemUtil.getAppInfo().versionName;
        dataBinding.clickDelegate = ClickDelegate()
    }

    inner class ClickDelegate {
        fun onVersionClick(view: View) {
            // The old count is compared before it grows, so the ninth tap navigates (count 8), and
            // the count then restarts at 0.
            if (clickCount++ == 8) {
                clickCount = 0;
                RouterUtils.navigate (this@AboutActivity, "/app/page_dev")
            }
        }

        // 隐私政策
        fun openWebView() {
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return
            }
            // The web page gets an empty title and the privacy URL, passed as a Serializable under
            // "web_param".
            val webParam = WebViewParams(
                "",
                HttpUtils.getSpecialPrivacyUrl()
            )
            val bundle = Bundle()
            bundle.putSerializable("web_param", webParam)
            RouterUtils.navigate(
                StackManager.getInstance().topActivity,
                "/app/page_common_webview",
                bundle
            )
        }


        fun showProgressDialog (){
            if (!DoubleClickUtil.getInstance().isValidClick()) {
                return
            }

            ProgressDialogUtil.showProgressDialog(this@AboutActivity);
        }

    }

    /**
     * Lives only as long as this activity instance; it is not kept in the saved state bundle.
     */
    private var clickCount = 0


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initListeners();
    }
}
