package com.elvodex.middlemodule.privacy

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.elvodex.middlemodule.base.BaseViewModel
import com.elvodex.middlemodule.privacy.bean.PermissionBean

/**
 * The permissions the privacy dialog explains: the ones the app's jobs ask for, with what each is
 * used for.
 */
class PermissionPrivacyViewModel(application: Application) : BaseViewModel(application) {
    private val permissionList = MutableLiveData<List<PermissionBean>>()

    fun getPermissionList(): LiveData<List<PermissionBean>> = permissionList

    fun requestPermissionList() {
        permissionList.value = listOf(
            PermissionBean(android.R.drawable.ic_menu_camera, "相机", "拍摄身份证、人脸识别认证"),
            PermissionBean(android.R.drawable.ic_menu_mylocation, "位置", "借款安全风控"),
            PermissionBean(android.R.drawable.ic_menu_call, "电话", "识别设备，保障账户安全"),
            PermissionBean(android.R.drawable.ic_menu_agenda, "通讯录", "填写紧急联系人"),
            PermissionBean(android.R.drawable.ic_menu_my_calendar, "日历", "还款提醒"),
            PermissionBean(android.R.drawable.ic_menu_gallery, "存储", "上传图片资料")
        )
    }
}
