/*
 * Supplies the layout for the ID-card portrait scan screen and the tip overlays for the front and
 * back card sides. Both overlays come from one helper that stacks an icon above a faded caption.
 * The system back button and the on-screen back click both call handleBack, so the two exits
 * behave alike.
 */
package pp.elvodex.credit.ocr.view

import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.megvii.lv5.sdk.R
import com.sensetime.sample.core.idcard.OverlayView

/**
 * OCR-新 [身份证人像面识别页]
 */
@Route(path = "/app/page_ocr_portrait")
class IdCardPortraitActivityNew : IdCardBaseActivity() {

    override fun onBackClick() {
        handleBack()
    }

    override fun createBackLayout(scannerView: OverlayView): ViewGroup =
            createTipLayout(scannerView, com.elvodex.credit.R.drawable.scanner_back, com.elvodex.credit.R.string.scan_tip_back)

    override fun createFrontLayout(scannerView: OverlayView): ViewGroup =
            createTipLayout(scannerView, com.elvodex.credit.R.drawable.scanner_front, com.elvodex.credit.R.string.scan_tip_front)


    override fun onBackPressed() {
        handleBack()
    }

    override fun getLayoutId(): Int {
        return com.elvodex.credit.R.layout.activity_idcard_portrait
    }

    /**
     * Builds a full-size vertical column, centred horizontally; only its top padding depends on
     * the scanner's card rectangle.
     */
    private fun createTipLayout(scannerView: OverlayView, imageId: Int, stringId: Int): ViewGroup {
        val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)

        val parent = LinearLayout(this)
        parent.layoutParams = params
        parent.orientation = LinearLayout.VERTICAL
        parent.gravity = Gravity.CENTER_HORIZONTAL

        val padding = 10
        val cardRect = scannerView.cardRect
        // The top padding is half the card frame's top offset. For example, a frame at y=400 puts
        // the icon 200 px down, so the tips start midway between the view's top and the card.
        var top: Int = cardRect.top / 2
        parent.setPadding(padding, top, padding, padding)

        val imageView = ImageView(this)

        imageView.setPadding(30, 30, 30, 30)
        imageView.setImageResource(imageId)
        parent.addView(imageView)

        val textView = TextView(this)

        textView.setText(stringId)
        // This white comes from the SDK's R, while the drawables and strings come from the app's
        // fully qualified R.
        textView.setTextColor(resources.getColor(R.color.white))
        textView.alpha = 0.6f
        textView.setPadding(30, 30, 30, 30)

        val vlp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)

        textView.layoutParams = vlp
        parent.addView(textView)

        return parent
    }
}
