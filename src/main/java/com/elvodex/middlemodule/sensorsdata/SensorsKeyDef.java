/*
 * Holds string constants for analytics reporting: user property keys such as channel, registration
 * and login times, device id and version; event names, most ending in "_galrirex"; on and off flag
 * values; a timestamp pattern; and keys for H5 and test events. Each value is a plain literal, so
 * renaming a constant leaves what is sent unchanged, while editing a literal changes it.
 */
package com.elvodex.middlemodule.sensorsdata;

/**
 * 神策统计常量
 */

public class SensorsKeyDef {
    /**
     * Keys are kept exactly as spelled, with mixed casing such as "Channel", "Registtime" and
     * "userid", so any match against them must be character for character.
     */
    public static final String CHANNEL = "Channel";
    public static final String RECENT_CHANNEL = "RecentChannel";
    public static final String REGIST_TIME = "Registtime";
    public static final String REGIST_SOURCE = "Registsource";
    //注册平台
    public static final String REGISTRATION_PLATFORM = "Registrationplatform";
    public static final String LAST_LOGIN_TIME = "Lastlogintime";
    public static final String REGISTRATION_ID = "RegistrationId";
    public static final String IS_PUSH = "IsPush";
    public static final String FLOATING_LAYER_APP_V01 = "Floating_layer_app_v01";
    //打开
    public static final String FLAG_ON = "1";
    //关闭
    public static final String FLAG_OFF = "0";
    /**
     * The three location_sdk keys are lower case with underscores, unlike the capitalised property
     * keys above.
     */
    public static final String LOCATION_SDK_INFO = "location_sdk_info";
    public static final String LOCATION_SDK_BEGIN = "location_sdk_begin";
    public static final String LOCATION_SDK_END = "location_sdk_end";
    /**
     * Register and login events share the "_galrirex" suffix used by most event names below;
     * SERVER_INFO_EVENT_V33 and SUBMIT_DATA_PROCESS_EVENT add "_v33" as well.
     */
    public static final String REGISTER_EVENT = "Register_galrirex";

    public static final String LOGIN_EVENT = "Login_galrirex";

    //分享统计
    public static final String WX_SHARE_EVENT = "wx_share";
    //yyyy-MM-dd HH:mm:ss.SSS
    public static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";
    //应用名称
    public static final String APP_DISPLAY_NAME = "示例应用";
    public static final String DY_CHANNEL_EVENT = "dy_channle_galrirex";
    public static final String APP_START_EVENT = "APP_Start_galrirex";
    //  权限弹框部分
    public static final String PERMISSION_AUTH_EVENT = "Permission_authorization_galrirex";
    //  调用字段
    public static final String CALL_OAUTH_EVENT = "Call_oauth_item_galrirex";
    //  回调结果
    public static final String OAUTH_RESULT_EVENT = "Oauth_result_callback_galrirex";

    //--------------------------------------------------
    //  进入页面
    public static final String ENTER_PAGE_EVENT = "Enter_page_galrirex";
    //  离开页面
    public static final String LEAVE_PAGE_EVENT = "Leave_page_galrirex";
    //  icon点击事件
    public static final String ICON_CLICK_EVENT = "Icon_click_event_galrirex";
    //  卡片加载状态
    public static final String CARD_LOAD_EVENT = "Cardload_galrirex";
    //  浮层点击事件
    public static final String FLOATING_LAYER_EVENT = "Floating_layer_galrirex";
    //  输入框失焦事件
    public static final String INPUT_BLUR_EVENT = "Input_blur_event_galrirex";
    //  服务端信息
    public static final String SERVER_INFO_EVENT = "server_info_galrirex";
    //  服务端信息
    public static final String SERVER_INFO_EVENT_V33 = "server_info_galrirex_v33";
    //  H5 事件打点
    public static final String H5_EVENT = "H5_event_galrirex";
    //  申请审核状态
    public static final String REVIEW_STATUS_EVENT = "review_status_event_galrirex";

    /**
     * H5_EVENT_KEY and H5_ERROR_EVENT_KEY are separate values from H5_EVENT, whose value is the
     * event name itself.
     */
    public static final String H5_EVENT_KEY = "KEY_H5_EVENT";

    public static final String H5_ERROR_EVENT_KEY = "KEY_H5_ERROR_EVENT";

    public static final String ANDROID_TEST_KEY = "ANDROID_TEST";

    public static final String SUBMIT_DATA_PROCESS_EVENT = "Submit_data_process_v33_galrirex";

    /**
     * TINKER_PATCH_EVENT and OCR_DISPATCH_EVENT, like WX_SHARE_EVENT, carry no "_galrirex" suffix.
     */
    public static final String TINKER_PATCH_EVENT = "Tinker_patch";

    public static final String OCR_DISPATCH_EVENT = "ocr_dispatch_v33";
    //--------------------------------------------------

    public static final String USER_PHONE = "Userphone";
    /**
     * User property keys again; USER_ID alone is all lower case.
     */
    public static final String DEVICE_ID = "Deviceid";
    public static final String VERSION = "Version";
    public static final String USER_ID = "userid";
    public static final String OS = "OS";
    //激活时间
    public static final String ACTIVATE_DATE = "Activatedate";

}
