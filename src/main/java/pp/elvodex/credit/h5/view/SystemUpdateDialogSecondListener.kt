/*
 * On a dialog click, asks SystemUpdateUtil to open the app settings, using the top activity that
 * StackManager reports.
 */
package pp.elvodex.credit.h5.view

import android.view.View
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.utils.SystemUpdateUtil
import com.elvodex.middlemodule.widget.dialog.BaseDialog
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener

internal class SystemUpdateDialogSecondListener : IBaseDialogOnClickListener {
    override fun onClick(dialog: BaseDialog?, view: View?): Boolean {

        SystemUpdateUtil.openAppSettings(StackManager.getInstance().getTopActivity())
        // The same false result goes back to BaseDialog on every click, and BaseDialog decides
        // what it means.
        return false
    }
    companion object{
        /**
         * Being stateless, one instance is kept for all dialogs that use it.
         */
        val instance = SystemUpdateDialogSecondListener()
    }
}
