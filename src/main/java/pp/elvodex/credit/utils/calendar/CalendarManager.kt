/*
 * Keeps the device calendar in step with reminder events from the server and manages the
 * server-side on/off switch for calendar reminders. isNeedOpenCalendarSwitch checks the remote
 * switch item and the WRITE_CALENDAR permission. When every check passes, it starts
 * operationCalendar without a dialog. operationCalendar can show a progress dialog and turn the
 * switch on remotely, then calls getRemoteDataAndUpdateLocal, which adds or deletes calendar
 * events matched by start time. The volatile localSynced flag records whether the last fetch
 * succeeded, and outside code can also set it.
 */
package pp.elvodex.credit.utils.calendar

import android.Manifest
import com.elvodex.framework.ThreadManager
import com.elvodex.middlemodule.bean.BaseLoanResp
import com.elvodex.middlemodule.calendar.CalendarEvent
import com.elvodex.middlemodule.calendar.CalendarProviderManager
import com.elvodex.middlemodule.network.IHttpBizCallBack
import com.elvodex.middlemodule.utils.ProgressDialogUtil
import com.elvodex.middlemodule.utils.StackManager
import pp.elvodex.credit.CreditApplication
import pp.elvodex.credit.h5.model.bean.req.UpdateItem
import pp.elvodex.credit.h5.model.bean.req.UpdateSwitchReq
import pp.elvodex.credit.h5.model.bean.resp.GetCalendarListResp
import pp.elvodex.credit.h5.model.bean.resp.GetReminderItemsResp
import pp.elvodex.credit.h5.model.request.impl.CommonRequestImpl
import pub.devrel.easypermissions.EasyPermissions

object CalendarManager {

    /**
     * Applies each remote entry to the calendar: operation 1 adds an event, operation 2 deletes
     * one, and any other value is ignored. localSynced is reset first, so it reads false while the
     * request is pending and after an error.
     */
    fun getRemoteDataAndUpdateLocal(callBack: (Boolean) -> Unit) {
        localSynced = false
        val request = CommonRequestImpl()
        request.tryGetCalendarList(object :
            IHttpBizCallBack<BaseLoanResp<GetCalendarListResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<GetCalendarListResp>?) {
                // The flag becomes true whenever the request succeeds, even if the list is null or
                // empty and nothing is written.
                localSynced = true
                ThreadManager.execute({
                    bean?.content?.contentList?.apply {
                        takeIf { it.isNotEmpty() }?.let {
                            //获取所有事件
                            val calendarId = CalendarProviderManager.obtainCalendarAccountId(CreditApplication.mInstance);
                            // allEvents is keyed by start time. For example, an add entry whose
                            // startTime is already a key is skipped, so two entries with the same
                            // start time produce only one calendar event.
                            val allEvents = CalendarProviderManager.queryAccountEvents(CreditApplication.mInstance, calendarId)
                            it.forEach eventList@{ event ->
                                //增加
                                if (event.operation == 1) {
                                    //判断是否重复添加
                                    if (allEvents.containsKey(event.startTime)) {
                                        return@eventList
                                    }
                                    val calendarEvent = CalendarEvent(
                                        event.title,
                                        event.content,
                                        event.wakeUrl,
                                        event.startTime,
                                        event.endTime,
                                        0,
                                        null
                                    )
                                    val eventUri = CalendarProviderManager.addCalendarEvent(CreditApplication.mInstance, calendarEvent)
                                    val status = when {
                                        eventUri == -1L -> return@eventList
                                        eventUri < -2L -> -1
                                        eventUri == -2L -> 0
                                        else -> 1
                                    }
                                    //删除
                                } else if (event.operation == 2) {
                                    //判断是否存在
                                    if (!allEvents.containsKey(event.startTime)) {
                                        return@eventList
                                    }
                                    // The row id comes from the event stored under that start
                                    // time. If its id is null, the entry is skipped instead of
                                    // deleting a wrong row.
                                    val rowId = allEvents[event.startTime]?.id?.toLong()
                                        ?: return@eventList
                                    CalendarProviderManager.deleteCalendarEvent(CreditApplication.mInstance, rowId)
                                }

                            }
                        }

                    }
                }, {
                })
                // Called with the flag just set to true, right after the calendar work is passed
                // to ThreadManager.execute.
                callBack(localSynced)
            }

            override fun onError(errorStr: String?, code: Int) {
                localSynced = false
                callBack(localSynced)
            }

        })
    }

    /**
     * Sends one UpdateItem for calendarType with 1 for open and 0 for closed. The callback gets
     * true on any success response and false on error, without looking at the response body.
     */
    private fun updateCalendarSwitch(isOpen: Boolean, callBack: (Boolean) -> Unit) {
        //更新开关
        val request = CommonRequestImpl()
        request.tryUpdateSwitch(
            UpdateSwitchReq(arrayListOf(
                UpdateItem(
                    calendarType,
                    if (isOpen) 1 else 0
                )
            )),
            object : IHttpBizCallBack<BaseLoanResp<String>>() {
                override fun onSuccess(code: Int, bean: BaseLoanResp<String>?) {
                    callBack?.invoke(true)
                }

                override fun onError(errorStr: String?, code: Int) {
                    callBack?.invoke(false)
                }
            })
    }

    /**
     * Volatile, so writes made from network callbacks are visible to getLocalSynced callers on
     * other threads.
     */
    @Volatile
    private var localSynced = false
    /**
     * The same key selects the reminder item in isNeedOpenCalendarSwitch and labels the switch
     * update.
     */
    const val calendarType = "calendar"

    /**
     * Answers true only if the first item whose reminderItem is calendarType has isShow 1 and
     * isOpen 1, and the top activity holds WRITE_CALENDAR. A missing item or a request error gives
     * false.
     */
    fun isNeedOpenCalendarSwitch(callBack: (Boolean) -> Unit) {
        val commonRequestImpl = CommonRequestImpl();
        commonRequestImpl.tryGetSwitch(object :
            IHttpBizCallBack<BaseLoanResp<GetReminderItemsResp>>() {
            override fun onSuccess(code: Int, bean: BaseLoanResp<GetReminderItemsResp>?) {
                val calendarList = bean?.content?.allItems?.filter {
                    it.reminderItem == calendarType
                }
                calendarList?.takeIf { it.isNotEmpty() }?.first()?.let { calendar ->
                    if (calendar.isShow != 1) {
                        callBack?.invoke(false);
                        return;
                    }
                    if (calendar.isOpen != 1) {
                        callBack?.invoke(false);
                        return
                    }
                    if (!EasyPermissions.hasPermissions(StackManager.getInstance().getTopActivity(),
                            Manifest.permission.WRITE_CALENDAR
                        )
                    ) {
                        callBack?.invoke(false);
                        return
                    }
                    callBack?.invoke(true);
                    // After reporting true, resyncs in the background with no dialog and no switch
                    // update.
                    operationCalendar(false, false) { };
                } ?: run {
                    callBack?.invoke(false)
                }
            }

            override fun onError(errorStr: String?, code: Int) {
                callBack?.invoke(false)
            }
        })
    }

    /**
     * Lets outside code overwrite the sync flag. The next getRemoteDataAndUpdateLocal call resets
     * it again.
     */
    fun setLocalSynced(h5Synced: Boolean) {
        this.localSynced = h5Synced
    }

    fun getLocalSynced() = localSynced


    /**
     * Steps run in this order: optional dialog, optional switch update to open, then fetch and
     * sync. The dismiss calls run even when no dialog was shown.
     */
    fun operationCalendar(
        isShowProgress: Boolean,
        isUpdateSwitch: Boolean,
        callBack: (Boolean) -> Unit
    ) {
        if (isShowProgress) {
            ProgressDialogUtil.showProgressDialog(StackManager.getInstance().getTopActivity())
        }
        if (isUpdateSwitch) {
            updateCalendarSwitch(true) { updateSwitchSuc ->
                if (!updateSwitchSuc) {
                    //更新开关失败
                    callBack?.invoke(false);
                    // On switch failure it returns before fetching, so the calendar is left
                    // untouched.
                    ProgressDialogUtil.dismissProgressDialog();
                    return@updateCalendarSwitch;
                }
                getRemoteDataAndUpdateLocal { getApiSuc ->
                    //拉取api,并设置本地日历
                    callBack?.invoke(getApiSuc)
                }
                // In this branch the dialog is dismissed as soon as the fetch is started, not when
                // its callback arrives.
                ProgressDialogUtil.dismissProgressDialog();
            }
        } else {
            getRemoteDataAndUpdateLocal { getApiSuc ->
                //拉取api,并设置本地日历
                ProgressDialogUtil.dismissProgressDialog();
                callBack?.invoke(getApiSuc)
            }
        }
    }
}
