/*
 * A dialog click handler that opens app settings for the current top activity through
 * SystemUpdateUtil and returns false. How BaseDialog treats that return value is decided outside
 * this object.
 */
package pp.elvodex.credit.h5.view

import android.view.View
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.utils.SystemUpdateUtil
import com.elvodex.middlemodule.widget.dialog.BaseDialog
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener

internal object SystemUpdateDialogClickListener3 : IBaseDialogOnClickListener {

    override fun onClick(baseDialog: BaseDialog, view: View): Boolean {
        SystemUpdateUtil.openAppSettings(StackManager.getInstance().getTopActivity())
        return false
    }
}
