/*
 * Landscape ID-card capture screen reached through the /app/page_ocr_landscape route. It supplies
 * the base class with its layout and with front and back tip layouts. Each is built by
 * createTipLayout around an icon positioned relative to the overlay's card rectangle. Back
 * navigation and the cancel label both finish the screen through handleBack.
 */
package pp.elvodex.credit.ocr.view

import android.text.Html
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.bytedance.applog.tracker.Tracker
import com.megvii.lv5.sdk.R
import com.sensetime.sample.core.idcard.OverlayView
import com.elvodex.framework.utils.DisplayUtil
import com.elvodex.middlemodule.widget.AlphaTextView

@Route(path = "/app/page_ocr_landscape")
class IdCardLandscapeActivityNew : IdCardBaseActivity() {

    override fun getLayoutId(): Int {
        return com.elvodex.credit.R.layout.activity_idcard_land
    }

    /**
     * Builds a full-size container with an 8 dp top margin. It holds a centred hint text, the icon
     * placed by imgParams, and a cancel label on the right edge.
     */
    private fun createTipLayout(imgId: Int, imgParams: android.view.ViewGroup.LayoutParams, tipTxtId: Int): ViewGroup {
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        layoutParams.topMargin = DisplayUtil.dp2px(this, 8.0f)
        val rlv = RelativeLayout(this)
        rlv.layoutParams = layoutParams
        val tipText = TextView(this)
        // The tip string resource is parsed as HTML, so markup in it is rendered.
        tipText.setText(Html.fromHtml(this.getString(tipTxtId)))
        tipText.setTextColor(resources.getColor(R.color.white))
        tipText.alpha = 0.6f
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
        val layoutParams2 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL)
        rlv.addView(tipText, layoutParams2)
        val tipIcon = ImageView(this)
        tipIcon.setImageResource(imgId)
        rlv.addView(tipIcon, imgParams)
        val cancelText = AlphaTextView(this)
        cancelText.setText(com.elvodex.credit.R.string.cancel)
        cancelText.setTextColor(resources.getColor(R.color.white))
        cancelText.alpha = 0.6f
        cancelText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
        cancelText.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                Tracker.l(v)
                // Routes through onBackPressed, so cancel ends the screen the same way as the
                // system back key.
                this@IdCardLandscapeActivityNew.onBackPressed()
            }
        })
        cancelText.setPadding(0, 0, DisplayUtil.dp2px(this, 8.0f), 0)
        val layoutParams3 = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams3.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        layoutParams3.setMargins(0, 0, DisplayUtil.dp2px(this, 8.0f), 0)
        rlv.addView(cancelText, layoutParams3)
        return rlv
    }

    /**
     * Both back paths call handleBack, which finishes without setting a result, so the caller gets
     * RESULT_CANCELED instead of an image.
     */
    override fun onBackPressed() {
        this.handleBack()
    }

    override fun onBackClick() {
        this.handleBack()
    }

    override fun createBackLayout(overlayView: OverlayView): ViewGroup {
        val params = overlayView.getCardRect()
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        // The back icon hangs from the left: with a card rect at left 100 px, top 50 px and a
        // density of 2, its margins are left 156 px and top 102 px.
        layoutParams.setMargins(params.left + DisplayUtil.dp2px(this, 28.0f), params.top + DisplayUtil.dp2px(this, 26.0f), 0, 0)
        return this.createTipLayout(com.elvodex.credit.R.drawable.ocr_back_icon, layoutParams, com.elvodex.credit.R.string.ocr_tips_back)
    }

    override fun createFrontLayout(overlayView: OverlayView): ViewGroup {
        val params = overlayView.getCardRect()
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        // The front icon hangs from the right, using the card's left offset as the right margin:
        // with the same rect and density, its margins are top 146 px and right 136 px.
        layoutParams.setMargins(0, params.top + DisplayUtil.dp2px(this, 48.0f), params.left + DisplayUtil.dp2px(this, 18.0f), 0)
        return this.createTipLayout(com.elvodex.credit.R.drawable.ocr_front_icon, layoutParams, com.elvodex.credit.R.string.ocr_tips_front)
    }


}
