/*
 * One shared object instance serves every dialog it is set on. It ignores the dialog and view it
 * receives and returns false on every click, after passing StackManager's top activity to
 * SystemUpdateUtil.
 */
package pp.elvodex.credit.h5.view

import android.view.View
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.utils.SystemUpdateUtil
import com.elvodex.middlemodule.widget.dialog.BaseDialog
import com.elvodex.middlemodule.widget.dialog.IBaseDialogOnClickListener

/**
 * Dialog click listener that opens the settings from the top activity.
 */
internal object SystemUpdateClickListener : IBaseDialogOnClickListener {
    override fun onClick(baseDialog: BaseDialog?, view: View?): Boolean {
        SystemUpdateUtil.openAppSettings(StackManager.getInstance().topActivity)
        return false
    }
}
