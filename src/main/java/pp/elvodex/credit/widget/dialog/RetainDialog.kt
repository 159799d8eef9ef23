/*
 * Shows a two-button prompt whose layout is picked by the caller through setLayoutID, which must
 * be called before the dialog is shown because onCreateView inflates whatever id is stored at that
 * moment. Close and confirm taps are debounced, reported to the inherited callback as cancel or
 * confirm, and then dismiss the dialog. The callback also receives the inflated view so it can
 * fill in or restyle the content.
 */
package pp.elvodex.credit.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.bytedance.applog.tracker.Tracker
import com.elvodex.credit.R
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.middlemodule.base.BaseDialogFragment

class RetainDialog : BaseDialogFragment() {
    /**
     * Used when setLayoutID is never called.
     */
    private var mLayoutId = R.layout.layout_permission_normal_dialog
    private var mShowCloseBtn: Boolean = false;
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(mLayoutId, null, false)
        // Safe calls let a custom layout leave out any of these buttons without crashing.
        view.findViewById<View>(R.id.tv_close)?.setOnClickListener {
                Tracker.l(it)
                if (!DoubleClickUtil.getInstance().isValidClick()) return@setOnClickListener
                mCallback?.onCancel()
                dialog?.dismiss()

        }
        view.findViewById<View>(R.id.tv_confirm)?.setOnClickListener {
                Tracker.l(it)
                if (!DoubleClickUtil.getInstance().isValidClick()) return@setOnClickListener
                mCallback?.onConfirm()
                dialog?.dismiss()

        }

        // The image close button is wired only when setLayoutID asked for it; otherwise tapping it
        // does nothing here.
        if (mShowCloseBtn) {
            view.findViewById<View>(R.id.img_close)?.setOnClickListener {
                    Tracker.l(it)
                    if (!DoubleClickUtil.getInstance().isValidClick()) return@setOnClickListener
                    mCallback?.onCancel()
                    dialog?.dismiss()

            }
        }


        mCallback?.onViewClick(view)

        return view
    }


    fun setLayoutID(layoutId: Int, showCloseBtn: Boolean = false) {
        mLayoutId = layoutId
        mShowCloseBtn = showCloseBtn
    }

    /**
     * Exceptions from showing are printed and swallowed, so a failed show leaves the caller
     * running with no dialog on screen.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
