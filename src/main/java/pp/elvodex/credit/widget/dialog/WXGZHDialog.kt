/*
 * Displays two HTML-formatted tips and a button that copies the bundled wxgzh.jpg asset into the
 * device gallery. A confirm tap shows a progress dialog, sets isSaving and passes ThreadManager
 * two runnables. The first decodes the asset and stores the outcome in saveResult. The second
 * clears isSaving, hides the progress dialog and toasts success or failure. The click handler and
 * both runnables share isSaving and saveResult, so the second runnable depends on the first having
 * already written saveResult.
 */
package pp.elvodex.credit.widget.dialog

import android.os.Bundle
import android.graphics.BitmapFactory
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bytedance.applog.tracker.Tracker
import com.elvodex.credit.R
import com.elvodex.framework.ThreadManager
import com.elvodex.framework.ToastUtil
import com.elvodex.framework.utils.DoubleClickUtil
import com.elvodex.framework.utils.ResourceUtil
import com.elvodex.middlemodule.base.BaseDialogFragment
import com.elvodex.middlemodule.utils.ProgressDialogUtil

class WXGZHDialog : BaseDialogFragment() {
    var isSaving = false
    var saveResult = false;
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = inflater.inflate(R.layout.layout_wxgzh_dialog, container, false)
        val imgClose = view.findViewById<ImageView>(R.id.img_close)
        val tvConfirm = view.findViewById<TextView>(R.id.tv_confirm)
        val tvContent1 = view.findViewById<TextView>(R.id.desc_1_content)
        val tvContent2 = view.findViewById<TextView>(R.id.desc_2_content)
        // The tip strings are parsed as HTML, so their markup appears as styled text.
        tvContent1.text = Html.fromHtml(context?.getString(R.string.wzgzh_tips_1))
        tvContent2.text = Html.fromHtml(context?.getString(R.string.wzgzh_tips_2))

        imgClose.setOnClickListener {
                Tracker.l(it)
                if (!DoubleClickUtil.getInstance().isValidClick()) return@setOnClickListener
                dismiss()

        }
        tvConfirm.setOnClickListener {
                Tracker.l(it)
                if (!DoubleClickUtil.getInstance().isValidClick()) return@setOnClickListener
                // Taps are ignored while a save is in progress, until the completion runnable
                // clears the flag.
                if (isSaving) return@setOnClickListener
                ProgressDialogUtil.showProgressDialog(context)
                synchronized(this) {
                    isSaving = true
                    ThreadManager.execute(Runnable {
                        try {
                            // Any exception while opening, decoding or saving is caught below and
                            // counted as a failed save.
                            val assets = context?.assets
                            val open = assets?.open("wxgzh.jpg")
                            val bitmap = BitmapFactory.decodeStream(open)
                            open?.close()
                            // The gallery file name is fixed, so every save uses the same name.
                            saveResult = ResourceUtil.saveImageToGallery(
                                context,
                                bitmap,
                                "hyjq_wxgzh_2.jpg"
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            saveResult = false
                        }
                    }, Runnable {
                        isSaving = false
                        ProgressDialogUtil.dismissProgressDialog()
                        // On failure the toast asks the user to take a screenshot of the QR code
                        // instead.
                        if (saveResult)
                            ToastUtil.showText(context, "保存成功")
                        else {
                            ToastUtil.showText(context, "保存失败,请截屏保存二维码")
                        }
                    })

                }
        }

        return view
    }

    /**
     * The back key dismisses the dialog like the close icon, but without the double-click check.
     */
    override fun onKeyUpOrKeyBackClick() {
        dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
