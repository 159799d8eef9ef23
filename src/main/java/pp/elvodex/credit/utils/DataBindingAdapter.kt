/*
 * Binding adapters that let layout XML feed data into custom widgets, image loading, list adapters
 * and click handling for the home screen's marquee and banner. Each method is static and is called
 * by generated binding code when its attribute values change. The marquee and banner click
 * handlers share one flow. If the item needs login and the user is logged out, the web page
 * parameters are serialised to JSON in a Bundle and the login route is opened with
 * FLAG_ACTIVITY_CLEAR_TOP. Otherwise the web view is opened directly.
 */
package pp.elvodex.credit.utils

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.elvodex.framework.imageload.GlideCircleTransform
import com.elvodex.framework.imageload.GlideRoundTransform
import com.elvodex.framework.imageload.ImageLoader
import com.elvodex.framework.utils.JsonUtil
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.bean.MarqueeDetailBean
import com.elvodex.middlemodule.recycleview.databinding.IItem
import com.elvodex.middlemodule.recycleview.databinding.MultiTypeAsyncAdapter
import com.elvodex.middlemodule.router.RouterUtils
import com.elvodex.middlemodule.sensorsdata.SensorsManager
import com.elvodex.middlemodule.utils.ActivityHelper
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.CmsRecMarquee
import com.elvodex.middlemodule.widget.CountdownTextView
import com.elvodex.middlemodule.widget.banner.BannerView
import com.elvodex.middlemodule.widget.banner.TextSwitchView

import java.util.ArrayList

import kotlin.jvm.JvmStatic

import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.index.model.bean.CardDataBean
import pp.elvodex.credit.widget.NumberRunningTextView
import pp.elvodex.credit.widget.SmsVerificationCodeView
import pp.elvodex.credit.widget.card.Card50DayStateView
import pp.elvodex.credit.widget.card.CardStateView
import pp.elvodex.credit.widget.card.QuotaCardStateView

object DataBindingAdapter {

    @BindingAdapter(value = ["textMarquee"])
    @JvmStatic
    fun bindTextMarquee(view: CmsRecMarquee, textMarquee: ArrayList<MarqueeDetailBean>) {
        // Fixed style and count arguments are passed with the list; the click handler below
        // indexes into this same list.
        view.setMarqueeViewData("REVEALWAY_01",3,textMarquee)
        view.setItemClickListener (object : CmsRecMarquee.OnItemClickListener {
            override fun onItemClick(
                serverType: String,
                index: Int
            ) {
                // The index from the callback is used directly on textMarquee, so it must be a
                // position within the list given to setMarqueeViewData.
                val data = textMarquee[index]

                val params =
                    WebViewParams("", data.hyperlink)
                // Click tracking runs only in the else branch, so a logged-out click on a
                // login-only item is not tracked here.
                if (data.isNeedLogin && !AccountHelper.isLogin()) {
                    //跳转到登录   再跳转html页面
                    val bundle = Bundle()
                    bundle.putString("action", "need_jump_web_page")
                    bundle.putString("params", JsonUtil.getInstance().toJson(params))
                    RouterUtils.navigate(
                        StackManager.getInstance().topActivity,
                        "/app/page_login_with_code",
                        bundle,
                        Intent.FLAG_ACTIVITY_CLEAR_TOP
                    )
                } else {
                    ActivityHelper.openWebViewWithParams(
                        params
                    )
                    SensorsManager.trackIconClick(data.statisticsCode,"首页")
                }
            }
        })
    }

    @BindingAdapter("textSwitchViewData")
    @JvmStatic
    fun bindTextSwitchData(view: TextSwitchView, textSwitchViewData: TextSwitchView.TextSwitchData) {
        // Set the still time before the resources, so the texts are shown with the given timing.
        view.setTextStillTime(textSwitchViewData.setTextStillTime)
        view.setResources(textSwitchViewData.data)
    }

    @BindingAdapter("50daycardData")
    @JvmStatic
    fun bindCard50DayData(view: Card50DayStateView, cardData: CardDataBean) {
        view.setCardViewData(cardData)
    }

    @BindingAdapter("cardData")
    @JvmStatic
    fun bindCardData(view: CardStateView, cardData: CardDataBean) {
        view.setCardViewData(cardData)
    }

    @BindingAdapter("checkBoxListener")
    @JvmStatic
    fun bindCheckBoxListener(view: CheckBox, checkBoxListener: CompoundButton.OnCheckedChangeListener) {
        view.setOnCheckedChangeListener(checkBoxListener)
    }

    /**
     * Glide.with takes the application context, so the request is not tied to the activity's
     * lifecycle; the circle transform still takes the view's context.
     */
    @BindingAdapter("circleUrl")
    @JvmStatic
    fun loadCircleImage(view: ImageView, circleUrl: Any? = "") {
        Glide.with(view.context.applicationContext)
            .load(circleUrl)
            .transform(GlideCircleTransform(view.context))
            .into(view)
    }

    @BindingAdapter("countDownListener")
    @JvmStatic
    fun bindCountDownListener(view: CountdownTextView, countDownListener: CountdownTextView.CountDownListener) {
        // The bound listener is not used; an empty one is set instead.
        view.setOnValueChangeListener(object : CountdownTextView.CountDownListener{
            override fun onCountDownValue(diff: Long) {

            }

        })
    }

    @BindingAdapter("url")
    @JvmStatic
    fun loadImage(view: ImageView, url: Any? = "") {
        // A null or empty url is passed straight to Glide; the default only applies to Kotlin
        // callers, not generated binding code.
        Glide.with(view.context.applicationContext).load(url).into(view)
    }

    @BindingAdapter("marqueeIcon")
    @JvmStatic
    fun bindMarqueeIcon(view: CmsRecMarquee, marqueeIcon: Any?) {
        // A null icon leaves the marquee's left image as it was.
        marqueeIcon?.let {
            loadImage(view.leftImage, marqueeIcon)
        }
    }

    @BindingAdapter("progressVisibility")
    @JvmStatic
    fun bindProgressVisibility(view: ProgressBar, visibility: Boolean) {
        // False maps to GONE rather than INVISIBLE, so the bar frees its layout space.
        view.setVisible(visibility)
    }

    @BindingAdapter("quotaCardData")
    @JvmStatic
    fun bindQuotaCardData(view: QuotaCardStateView, cardData: CardDataBean) {
        view.setCardViewData(cardData)
    }

    @BindingAdapter("recycleData")
    @JvmStatic
    fun bindRecycleData(view: RecyclerView, recycleData: ArrayList<IItem>) {
        val itemCallback = object : DiffUtil.ItemCallback<IItem>() {
            override fun areItemsTheSame(oldItem: IItem, newItem: IItem): Boolean {
                // Items count as the same only when equals holds.
                return oldItem == newItem

            }

            override fun areContentsTheSame(oldItem: IItem, newItem: IItem): Boolean {
                // Always false, so every matched item is treated as changed and is rebound.
                return false
            }
        }
        val recycleAdapter = MultiTypeAsyncAdapter(itemCallback)
        view.adapter = recycleAdapter
        // Removing the animator stops change animations when items are rebound.
        view.itemAnimator = null
        recycleAdapter.setItems(recycleData)
    }

    /**
     * With the default requireAll, this adapter applies only when all five attributes are set on
     * the view.
     */
    @BindingAdapter("drawableId", "topLeft", "topRight", "bottomLeft", "bottomRight")
    @JvmStatic
    fun bindDrawableCorners(view: View, drawableId: Int, topLeft: Float = 0f, topRight: Float = 0f, bottomLeft: Float = 0f, bottomRight: Float = 0f) {
        // The tag joins the id and the four radii as text. For example, id 7 with radii 4f, 4f,
        // 0f, 0f gives "74.04.00.00.0".
        val tagSb = StringBuilder(drawableId.toString())
            .append(topLeft)
            .append(topRight)
            .append(bottomLeft)
            .append(bottomRight)
            .toString()
        ImageLoader.getInstance().loadImageWithTransformTarget(view.context, drawableId,
            GlideRoundTransform(view.context, topLeft, topRight, bottomLeft, bottomRight, tagSb),
            object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, glideAnimation: GlideAnimation<in Drawable>) {
                    // The loaded drawable becomes the view's background, not an image source, so
                    // this works on any View.
                    view.setBackgroundDrawable(resource)
                }
            })
    }

    @BindingAdapter("runningText")
    @JvmStatic
    fun bindRunningText(view: NumberRunningTextView, runningText: String? = "") {
        view.setContent(runningText)
    }

    @BindingAdapter("smsInputListener")
    @JvmStatic
    fun bindSmsInputListener(view: SmsVerificationCodeView, smsInputListener: SmsVerificationCodeView.InputListener) {
        view.setListener(smsInputListener)
    }

    @BindingAdapter("select")
    @JvmStatic
    fun bindSelected(view: TextView, select: Boolean) {
        view.isSelected = select
    }

    /**
     * Both attributes must be set for this adapter to apply.
     */
    @BindingAdapter("bannerData","interval")
    @JvmStatic
    fun bindBannerData(view: BannerView, bannerData: ArrayList<BannerView.ImageInfo>,interval:Int) {
        // These settings run before setImageResources, so they are in place when the images are
        // given to the banner.
        view.setIndicatorStyle(1)
        view.setIsShowImageTitleView(false)
        view.setCanAutoScroll(true)
        view.setCycleDuration(interval)

        view.setImageResources(bannerData, object : BannerView.ImageCycleListener {
            override fun onImageClick(position: Int, imageView: View?) {
                // Clicks with a position outside the list are ignored.
                if(position in 0 until bannerData.size){
                    val item = bannerData[position]
                    // Unlike the marquee, tracking runs for every valid click with a statistics
                    // code, before the login check.
                    if(!TextUtils.isEmpty(item.statisticsCode)){
                        SensorsManager
                            .trackIconClick(item.statisticsCode,"首页")
                    }
                    // Each banner item's value must be a WebViewParams, or this cast throws.
                    val value = item.value as WebViewParams
                    if (!AccountHelper.isLogin() && item.needLogin) {
                        val bundle = Bundle()
                        bundle.putString("action", "need_jump_web_page")
                        bundle.putString("params", JsonUtil.getInstance().toJson(value))
                        RouterUtils.navigate(
                            StackManager.getInstance().topActivity,
                            "/app/page_login_with_code",
                            bundle,
                            Intent.FLAG_ACTIVITY_CLEAR_TOP
                        )
                    }else{
                        ActivityHelper.openWebViewWithParams(value)
                    }
                }
            }
        })
    }
}
