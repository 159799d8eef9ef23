/*
 * Builds and keeps up to date the list of items shown on a loan home screen, and turns the user's
 * product state into navigation actions and toast messages. getHomeDefData creates a list whose
 * slots 1 and 2 hold the status card and a second card. It then starts getMainPageData and appends
 * either template items or built-in items. getMainPageData fills those two slots from repository
 * callbacks, and for user state "040002" it hands the list to pollAuthResult, which rewrites the
 * status card every ten seconds. routeByUserState and getBaseInfo post Action values with the
 * route constants, and observers of actionLiveData and toastLiveData act on them. The same item
 * list is changed in place and posted again each time.
 */
package pp.elvodex.credit.index.viewmodel

import android.app.Application
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope

import com.elvodex.credit.R
import com.elvodex.framework.share.SharedManager
import com.elvodex.middlemodule.account.AccountHelper
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.eventbus.EventBusParams
import com.elvodex.middlemodule.recycleview.databinding.IItem
import com.elvodex.middlemodule.recycleview.databinding.ITemplateItem
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import com.elvodex.middlemodule.widget.banner.BannerView
import com.elvodex.middlemodule.widget.banner.TextSwitchView

import com.talvinia.ppjidailogutil.PPLogUtil

import java.util.ArrayList

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus

import pp.product.credit.webview.ui.WebViewParams
import pp.elvodex.credit.index.model.bean.Action
import pp.elvodex.credit.index.model.bean.BannerItem
import pp.elvodex.credit.index.model.bean.BaseInfoReq
import pp.elvodex.credit.index.model.bean.BottomLabelItem
import pp.elvodex.credit.index.model.bean.Card50DayStatusItem
import pp.elvodex.credit.index.model.bean.CardEmptyItem
import pp.elvodex.credit.index.model.bean.CardStatusItem
import pp.elvodex.credit.index.model.bean.CustomerSampleDetailItem
import pp.elvodex.credit.index.model.bean.CustomerSampleItem
import pp.elvodex.credit.index.model.bean.MessageItem
import pp.elvodex.credit.index.model.bean.NewGuideBookDetailItem
import pp.elvodex.credit.index.model.bean.NewGuideBookItem
import pp.elvodex.credit.index.model.bean.ProductItemList
import pp.elvodex.credit.index.model.bean.TitleLabelItem
import pp.elvodex.credit.index.model.repository.HomePageRepository

open class HomeViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Carries the whole home list; every update posts the same mutated ArrayList instance again.
     */
    var itemsLiveData: MutableLiveData<ArrayList<IItem>> = MutableLiveData()
    var repository: HomePageRepository = HomePageRepository()
    var actionLiveData: MutableLiveData<Action> = MutableLiveData()
    var toastLiveData: MutableLiveData<String> = MutableLiveData()
    /**
     * Set by the home-page callback in getMainPageData and read by isActiveBizStatus; polling
     * writes bizStatus into this same object.
     */
    var mainProductData: ProductItemList? = null
    var fiftyDayProductData: ProductItemList? = null
    /**
     * Slot positions match the order built in getHomeDefData: title at 0, status card at 1, second
     * card at 2.
     */
    var statusCardIndex = 1
    var emptyCardIndex = 2
    /**
     * True while the polling loop runs, so a second call to pollAuthResult returns at once.
     */
    var pollingActive = false
    /**
     * Decides whether a round reports or queries and whether 1000 or 1001 is written; reset to 0
     * when polling stops.
     */
    var pollCount = 0
    var pollJob: Job? = null

    /**
     * Polls the review result on the IO dispatcher and writes a placeholder bizStatus into status
     * after each successful round. It refreshes the status card in items each time, then reloads
     * the home data once a call returns false or the user is logged out.
     */
    private fun pollAuthResult(status: ProductItemList?, items: ArrayList<IItem>) {
        // 如果正在轮询,直接返回
        if (pollingActive) {
            return
        }

        // 已有任务时复用它
        if (pollJob != null && !pollJob?.isCompleted!!) {
            // start() only has an effect on a job that has not started yet; a job already running
            // is left as it is.
            pollJob?.start()
        } else {
            // Local flag read by the loop; a false result from the repository ends polling.
            var polling = true
            pollJob = viewModelScope.launch {
                // The loop and its delays run off the main thread, which is why updateCardStatus
                // posts with postValue.
                withContext(Dispatchers.IO) {
                    var code: Boolean
                    while (polling) {
                        pollingActive = true
                        try {
                            if (!AccountHelper.isLogin()) {
                                break
                            }
                            // 第一次调用上报，后续查询
                            code = if (pollCount == 0) {
                                repository.reportReviewStatus(
                                    status!!
                                )
                            } else {
                                repository.getAuthResult()
                            }
                            // 成功才继续轮询
                            polling = code
                            if (!polling) {
                                break
                            }

                            // 轮询超过 10 次后标记为 1001，否则为 1000
                            if (pollCount > 10) {
                                status?.bizStatus = 1001
                            } else {
                                status?.bizStatus = 1000
                            }
                            PPLogUtil.e("homeViewModel",status?.bizStatus.toString())
                            // 更新界面状态
                             updateCardStatus(status, items)
                        } catch (e: Throwable) {
                            // Cancellation must propagate so that clearing viewModelScope stops
                            // the loop; any other error is treated as a finished round.
                            if (e is CancellationException) throw e
                            // 出错后等待间隔再进入下一轮
                            delay(10 * 1000L)
                            pollCount++
                            continue
                        }

                        // 控制轮询节奏
                        delay(10 * 1000L)  // 10秒后继续
                        pollCount++
                        PPLogUtil.e("homeViewModel:pollCount",pollCount.toString())
                    }
                    // Runs after the loop ends, so the flags are cleared before getMainPageData
                    // can trigger polling again.
                    pollingActive = false
                    pollCount = 0
                    PPLogUtil.e("homeViewModel","轮询完了")
                    // 停止后，拉取首页数据
                    getMainPageData(items)
                }
            }
        }
    }
    /**
     * 根据用户状态去跳转页面
     *
     * @param data 整合数据
     */
    open fun routeByUserState(data: ProductItemList) {
        // These user states send the repayment event and skip all bizStatus routing.
        when (data.userState) {
            "50002", "50003", "50004" ,
            "050001", "050103", "050399"  -> {
                EventBus.getDefault().post(
                    EventBusParams(
                        "key_home_repayment", ""
                    )
                )
                return
            }
        }
        //按照状态跳转相关页面
        when (data.bizStatus) {
            -1 -> { }
            0 -> actionLiveData.postValue(Action(LOGIN_WITH_CODE_PAGE))
            1 -> actionLiveData.postValue(Action(PRE_CREDIT_PAGE))
            2 -> {
                // The stored "finish_info" flag picks between the credit-in-progress page and the
                // credit page, defaulting to the credit page.
                val finished = SharedManager.getBooleanOrDefault("finish_info", false)
                if (finished) {
                    actionLiveData.postValue(Action(CREDIT_ING_PAGE))
                } else {
                    actionLiveData.postValue(Action(CREDIT_PAGE))
                }
            }

            1000, 1001 -> {
                // 轮询中的状态，不跳转
            }

            else -> {
                // 授信额度
                val creditLine = data.creditline?.toDouble()
                // 可借金额
                val totalLine = data.canBorrowAmt?.toDouble()
                getBaseInfo(data, creditLine, totalLine)
            }
        }
    }

    /**
     *  跳转到提现流程相关页面
     */
    open fun routeToCashPage(cardData: ProductItemList?) {
        // Without a loan order, routes to GET_CASH_PAGE with only productType; the !! makes a
        // missing productType throw.
        val bundle = Bundle()
        val loanOrderItem = cardData?.loanOrderItem ?: run {
            bundle.putInt("productType", cardData?.productType?.toInt()!!)
            actionLiveData.postValue(Action(GET_CASH_PAGE, bundle))
            return
        }

        // A positive withdrawExpiredTime ends here with no action posted; null or 0 continues to
        // the progress page.
        if (loanOrderItem.withdrawExpiredTime != null && (loanOrderItem.withdrawExpiredTime?.toInt() ?: 0) > 0) {
            return
        }
        bundle.putString("bundle_load_gid", loanOrderItem.loanGid.toString())
        // The amount and the card as the confirmation hands them on: "工商银行(2233)".
        bundle.putInt("bundle_loan_acount", loanOrderItem.loanAmount?.toDouble()?.toInt() ?: 0)
        // A null cardNo is inserted by the string template as the text "null".
        bundle.putString("bundle_loan_bindcard", "${loanOrderItem.bankShortName}(${loanOrderItem.cardNo?.takeLast(4)})")
        actionLiveData.postValue(Action(CASH_PROGRESS_PAGE, bundle))
    }

    /**
     * Does nothing until itemsLiveData has a list; needJump is passed on as needRefresh, so
     * routing happens only on explicit refreshes.
     */
    open fun refreshData(needJump: Boolean = false) {
        itemsLiveData.value?.let {
            viewModelScope.launch {
                getMainPageData(it,needJump)
            }
        }
    }
    /**
     * Replaces slot statusCardIndex with a new card wrapping status; the list must already have at
     * least two items or the assignment throws.
     */
    open fun updateCardStatus(status: ProductItemList?, data: ArrayList<IItem>) {
        val statusCard = CardStatusItem()
        statusCard.cardDataBean.productItemListBean = status
        data[statusCardIndex] = statusCard
        itemsLiveData.postValue(data)
    }
    /**
     * True only for bizStatus 0, 1 or 2; a null mainProductData gives false.
     */
    open fun isActiveBizStatus(): Boolean {
        val bizStatus = mainProductData?.bizStatus
        return bizStatus == 0 || bizStatus == 1 ||  bizStatus == 2
    }
    /**
     * 广告栏数据
     */
    private fun createBannerItem(): IItem {
        val bannerItem = BannerItem()
        val imageInfos = ArrayList<BannerView.ImageInfo>()
        // The range 0..0 runs once, so the banner always has a single image.
        for (i in 0..0) {
            val imageInfo = BannerView.ImageInfo()
            // 只写一个模拟数据
            imageInfo.url = R.drawable.bg_banner_def
            imageInfo.value = WebViewParams(
                "",
                "https://link.lender.example/pack/totorox/5e5f1c14c0526a25d65564b8"
            )
            imageInfos.add(imageInfo)
        }
        bannerItem.bannerData = imageInfos
        return bannerItem
    }

    /**
     * 客户名单
     */
    private fun createCustomerSampleItem(): IItem {
        // 只写一个模拟数据
        val customerSampleItemData = ArrayList<IItem>()

        // Three fixed sample entries, each with a text, a nickname and a local avatar drawable.
        val customerSampleBean1 = CustomerSampleDetailItem()
        customerSampleBean1.content = "在这个金钱至上的社会，亲戚都不想把钱借给你，却在这里借到了，实在是感激万分！"
        customerSampleBean1.userNickname = "用户****0684"
        customerSampleBean1.userAvatarUrl = R.drawable.icon_def_person_1
        customerSampleItemData.add(customerSampleBean1)

        val customerSampleBean2 = CustomerSampleDetailItem()
        customerSampleBean2.content = "确认借款信息，绑定银行卡，最快2分钟到账，获得信用额度后还可以申请提额噢~"
        customerSampleBean2.userNickname = "用户****0685"
        customerSampleBean2.userAvatarUrl = R.drawable.icon_def_person_2
        customerSampleItemData.add(customerSampleBean2)

        val customerSampleBean3 = CustomerSampleDetailItem()
        customerSampleBean3.content = "额度申请步骤简单，审核时间短，申请提现后按时还款后额度还会越来越高哦~"
        customerSampleBean3.userNickname = "用户****2386"
        customerSampleBean3.userAvatarUrl = R.drawable.icon_def_person_3
        customerSampleItemData.add(customerSampleBean3)

        val customerSampleItem = CustomerSampleItem()
        customerSampleItem.detailData = customerSampleItemData
        return customerSampleItem
    }

    /**
     * 消息栏数据
     */
    private fun createMessageItem(): IItem {
        val messageItem = MessageItem()
        val data = TextSwitchView.TextSwitchData()
        // Sets how long each message stays shown before switching, in the units TextSwitchView
        // uses.
        data.setTextStillTime = 3000
        val messageList = ArrayList<TextSwitchView.TextSwitchData.DataBean>()
        messageList.add(
            TextSwitchView.TextSwitchData.DataBean(
                "借1000元每天最低只需0.56元，最多可分12期",
                "", false, ""
            )
        )
        data.data = messageList
        messageItem.textSwitchViewData = data
        return messageItem
    }

    /**
     * 新人导航栏数据
     */
    private fun createGuideBookItem(): IItem {
        val guideBookData1Item = ArrayList<IItem>()
        // One WebViewParams instance is shared by all three detail entries and the parent item.
        val webViewParams =
            WebViewParams(
                "", "https://link.lender.example/pack/totorox/5e5dc7162240fb48b2df391a"
            )


        val guideBookDetailItem1 = NewGuideBookDetailItem()
        guideBookDetailItem1.iconUrl = R.drawable.icon_legal
        guideBookDetailItem1.title = "合规经营"
        guideBookDetailItem1.tipContent = "资质齐全 拥抱合规"
        guideBookDetailItem1.webViewParams = webViewParams
        val guideBookDetailItem2 = NewGuideBookDetailItem()
        guideBookDetailItem2.iconUrl = R.drawable.icon_secure
        guideBookDetailItem2.title = "安全保障"
        guideBookDetailItem2.tipContent = "信息加密 放款安全"
        guideBookDetailItem2.webViewParams = webViewParams
        val guideBookDetailItem3 = NewGuideBookDetailItem()
        guideBookDetailItem3.iconUrl = R.drawable.icon_convenient
        guideBookDetailItem3.title = "方便快捷"
        guideBookDetailItem3.tipContent = "线上申请 极速放款"
        guideBookDetailItem3.webViewParams = webViewParams

        guideBookData1Item.add(guideBookDetailItem1)
        guideBookData1Item.add(guideBookDetailItem2)
        guideBookData1Item.add(guideBookDetailItem3)

        val guideBookItem = NewGuideBookItem()
        guideBookItem.webViewParams = webViewParams
        guideBookItem.detailData = guideBookData1Item

        return guideBookItem
    }

    /**
     * 获取基础信息授权情况
     * @param data  产品数据
     * @param creditLine 授信额度
     * @param totalLine 可借金额
     */
    open fun getBaseInfo(data: ProductItemList, creditLine: Double? = null, totalLine: Double? = null) {
        // Nothing happens when productType is null. The progress dialog is shown on the top
        // activity and dismissed first thing in the response callback; a null response only
        // dismisses it.
        data.productType?.toInt()?.let { productId ->
            val request = BaseInfoReq(productId)
            ProgressDialogUtil.showProgressDialog(StackManager.getInstance().getTopActivity())
            repository.getBaseInfo(request, { resp ->
                ProgressDialogUtil.dismissProgressDialog()
                resp?.let {
                    // basicsAuth 0 means basic authorization is not finished, so the user goes to
                    // one of the credit pages.
                    if (it.getBasicsAuth() == 0) {
                        // 未完成基础授权 -> 授信页面
                        val finished = SharedManager.getBooleanOrDefault("finish_info", false)
                        if (finished) {
                            actionLiveData.postValue(Action(CREDIT_ING_PAGE))
                        } else {
                            actionLiveData.postValue(Action(CREDIT_PAGE))
                        }
                    } else {
                        // 进一步校验 refuseFlag
                        if (creditLine != null && creditLine > 0 ){
                            // Only refuseFlag 0, 9 or 11 with a positive credit line is handled
                            // here; any other case, such as refuseFlag 3, falls through to the
                            // credit pages below.
                            if(it.getRefuseFlag() == 0 ||it.getRefuseFlag() == 9||it.getRefuseFlag() == 11){
                                if (totalLine != null && totalLine > 0) {
                                    // Worked example: creditLine 5000, totalLine 2000 and
                                    // refuseFlag 0 go to routeToCashPage; refuseFlag 9 or 11 sends
                                    // the repayment event and a toast instead.
                                    when (it.getRefuseFlag()) {
                                        9, 11 -> {
                                            EventBus.getDefault().post(
                                                EventBusParams(
                                                    "key_home_repayment", ""
                                                )
                                            )
                                            toastLiveData.postValue("请先结清借款")
                                            // Leaves the repository callback only, skipping the
                                            // credit-page routing below.
                                            return@getBaseInfo
                                        }
                                        else -> {
                                            routeToCashPage(data)
                                            return@getBaseInfo
                                        }
                                    }
                                } else {
                                    // A positive credit line with no positive borrowable amount
                                    // only shows a toast.
                                    toastLiveData.postValue("功能开发中，敬请期待")
                                    return@getBaseInfo
                                }
                            }
                        }
                        val finished = SharedManager.getBooleanOrDefault("finish_info", false)
                        if (finished) {
                            actionLiveData.postValue(Action(CREDIT_ING_PAGE))
                        } else {
                            actionLiveData.postValue(Action(CREDIT_PAGE))
                        }
                    }
                }
            }, toastLiveData)
        }
    }
    /**
     * 加载主页面默认数据
     */
    open fun getHomeDefData() {
        // The order of these three adds fixes the indexes used by statusCardIndex and
        // emptyCardIndex.
        val items = ArrayList<IItem>()
                // 准备各个 Item
          items.add( TitleLabelItem())
        items.add(CardStatusItem())
        items.add(CardEmptyItem())

        // 拉取首页数据
        viewModelScope.launch {
            // getMainPageData is not suspending; its results come back through repository
            // callbacks that write slots 1 and 2 of this same list.
            getMainPageData(items)
        }


        // 执行模板列表加载
        repository.loadTemplateList(
            getApplication(),
            object : Observer<ArrayList<ITemplateItem>> {
                override fun onChanged(t: ArrayList<ITemplateItem>) {
                    // A non-empty template list is appended after the cards; an empty one is
                    // replaced by five built-in items.
                    if (t.isNotEmpty()) {
                        // 拿到模板列表后，批量添加到卡片后面
                        items.addAll(t)
                    } else {
                        // 如果列表为空，就采用自定义数据添加
                        items.add(createMessageItem())
                        items.add(createBannerItem())
                        items.add(createGuideBookItem())
                        items.add(createCustomerSampleItem())
                        items.add(BottomLabelItem())
                    }
                    // Posts the list with whatever card slots the main-data callbacks have filled
                    // so far.
                    itemsLiveData.postValue(items)
                }
            }
        )
    }


    /**
     * Route strings carried by Action values posted on actionLiveData.
     */
    companion object {
        const val CREDIT_PAGE = "/app/page_credit"

        const val CREDIT_ING_PAGE = "/app/page_credit_ing"

        const val PRE_CREDIT_PAGE = "/app/page_pre_credit"

        const val EMPTY_PAGE = ""

        const val GET_CASH_PAGE = "/app/page_getCash"

        const val CASH_PROGRESS_PAGE = "/app/page_cashProgress"

        const val LOGIN_WITH_CODE_PAGE = "/app/page_login_with_code"

        const val BLANK_PAGE = ""
    }
    open fun getMainPageData(data: ArrayList<IItem>, needRefresh: Boolean = false) {
        // When logged out, both card slots go back to placeholders and an empty toast string is
        // posted.
        if (!AccountHelper.isLogin()) {
            // 未登录，放占位卡片
            data[statusCardIndex] = CardStatusItem()
            data[emptyCardIndex] = CardEmptyItem()
            itemsLiveData.postValue(data)
            toastLiveData.postValue("")
            return
        }

        // 已登录，拉首页数据
        repository.getHomePage(
            Observer { status ->
                mainProductData = status
                if (mainProductData != null) {
                    // 状态为 040002 时开始轮询认证结果
                    if (status.userState == "040002"){
                            pollAuthResult(mainProductData, data)
                    }else{
                        updateCardStatus(mainProductData,data )
                    }
                    // 需要跳转时，仅在可交互状态下按用户状态跳转
                    if (needRefresh && isActiveBizStatus()) {
                        routeByUserState(status)
                    }

                } else {
                    // No main product data leaves a placeholder status card.
                    data[statusCardIndex] = CardStatusItem()
                    itemsLiveData.postValue(data)
                }
            },
            Observer { fiftyDay ->
                // 50 天卡片
                fiftyDayProductData = fiftyDay
                if (fiftyDayProductData != null) {
                    val card50 = Card50DayStatusItem().apply {
                        cardDataBean.productItemListBean = fiftyDayProductData
                    }
                    data[emptyCardIndex] = card50
                    itemsLiveData.postValue(data)
                } else {
                    data[emptyCardIndex] = CardEmptyItem()
                    itemsLiveData.postValue(data)
                }
            },
            toastLiveData
        )
    }
}
