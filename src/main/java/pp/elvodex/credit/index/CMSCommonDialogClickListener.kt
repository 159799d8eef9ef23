/*
 * Routes taps on a common dialog's left button, right button and picture to one handler. That
 * handler logs the button's statistics code and opens its jump URL in the common web view route
 * over the current top activity. A button with a null or empty jump URL does nothing, not even
 * logging.
 */
package pp.elvodex.credit.index

import android.os.Bundle
import android.text.TextUtils
import com.elvodex.middlemodule.bean.PopWinBtnBean
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.dialog.CommonDialogClickListener
import pp.product.credit.webview.ui.WebViewParams

class CMSCommonDialogClickListener : CommonDialogClickListener {
  override fun onLeftClick(btn: PopWinBtnBean) {
    handleButtonClick(btn)
  }

  override fun onRightClick(btn: PopWinBtnBean) {
    handleButtonClick(btn)
  }

  override fun onPicJump(btn: PopWinBtnBean) {
    handleButtonClick(btn)
  }

  private fun handleButtonClick(btn: PopWinBtnBean?) {
    if (btn == null) {
      return
    }
    btn.jumpUrl?.let {
      if (TextUtils.isEmpty(it)) {
        return
      }
      // A null or empty stat code skips only the event log; the page still opens.
      btn.statCode?.let { statCode ->
        if (!TextUtils.isEmpty(statCode)) {
          SensorsManager.logEvent(statCode, "首页")
        }
      }
      val url = WebViewParams("", it)
      val bundle = Bundle().apply {
        putSerializable("web_param", url)
      }
      RouterUtils.openWithBundle(StackManager.getInstance().getTopActivity(), "/app/page_common_webview",
          bundle)
    }
  }
}
