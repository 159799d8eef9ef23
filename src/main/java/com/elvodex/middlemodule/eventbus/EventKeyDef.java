/*
 * Holds 63 string constants that name events; every value is distinct, and matching on them is
 * exact and case-sensitive. Most values are the constant's name in lower case. Some differ in
 * prefix or case, so code must compare against the constant rather than a retyped literal. They
 * are compile-time constants, so Java copies their values into the code that uses them. After
 * changing a value, recompile every module that refers to it, or the old string stays in that
 * compiled code.
 */
package com.elvodex.middlemodule.eventbus;

public class EventKeyDef {

    public static final String KEY_LOGIN_SUCCESS = "key_login_success";
    public static final String KEY_LOGOUT_SUCCESS = "key_logout_success";
    public static final String KEY_GET_CONTACTINFO = "key_get_contactinfo";
    public static final String KEY_GET_CONTACTURL = "key_get_contacturl";
    public static final String KEY_BANKCARD_RESULT = "key_bankcard_result";
    public static final String KEY_GOTO_BANKCARD = "key_goto_bankcard";
    public static final String KEY_UPDATE_CALENDAR = "key_update_calendar";
    public static final String KEY_GET_CALENDAR_SWITCH = "key_get_calendar_switch";
    public static final String KEY_GET_LOCATION_INFO = "key_get_location_info";
    public static final String KEY_REFRESH_BASE_INFO = "key_refresh_base_info";
    /**
     * The value keeps the upper-case constant name, unlike most neighbours, so comparing against a
     * lower-cased string would not match.
     */
    public static final String KEY_SHOW_TOAST = "KEY_SHOW_TOAST";
    /**
     * Upper-case value as well, the same as KEY_SHOW_TOAST.
     */
    public static final String KEY_SETTING_ACTION = "KEY_SETTING_ACTION";
    public static final String KEY_USERACCOUNT_BANKCARD = "key_useraccount_bankcard";
    public static final String KEY_HOME_REPAYMENT = "key_home_repayment";
    public static final String KEY_REFRESH_REPAYMENT = "key_refresh_repayment";
    public static final String KEY_REPAYMENT_CLICK = "key_repayment_click";
    public static final String KEY_CLOSE_CREDIT_DIALOG = "key_close_credit_dialog";

    /**
     * The constants from here on mix several naming prefixes, and their order in the file carries
     * no meaning.
     */
    public static final String KEY_CONFIRM_CONTRACT = "key_confirm_contract";
    public static final String KEY_OPEN_LIVENESS = "key_open_liveness";
    public static final String KEY_OPEN_OCR = "key_open_ocr";
    public static final String KEY_EVENT_GET_ANTI_FRAUT = "key_event_get_anti_fraut";
    public static final String KEY_SAVE_AND_OPEN_WEIXIN = "key_save_and_open_weixin";
    public static final String KEY_EVENT_SY_LOGIN_SUCCESS = "key_event_sy_login_success";
    public static final String KEY_EVENT_SY_LOGIN_FAIL = "key_event_sy_login_fail";
    public static final String KEY_EVENT_SHARE = "key_event_share";
    public static final String KEY_EVENT_WX_SHARE = "key_event_wx_share";
    /**
     * Value has no key_ prefix, like APP_IS_BACKGROUND, APP_IS_TIME_OUT and CLOSE_APP below.
     */
    public static final String APP_IS_FOREGROUND = "app_is_foreground";
    public static final String KEY_EVENT_WX_JUMP = "key_event_wx_jump";
    public static final String APP_IS_BACKGROUND = "app_is_background";
    public static final String KEY_EVENT_IDENTIFY = "key_event_identify";
    public static final String APP_IS_TIME_OUT = "app_is_time_out";
    public static final String KEY_EVENT_IDENTIFY_BANK = "key_event_identify_bank";
    /**
     * close_app is the only value here with neither a key_ nor an app_ prefix, apart from the
     * fragment_ pair at the end.
     */
    public static final String CLOSE_APP = "close_app";
    public static final String KEY_EVENT_JUMP_URL = "key_event_jump_url";
    public static final String KEY_ON_CARD_ITEM_BUTTON_CLICK = "key_on_card_item_button_click";
    public static final String KEY_EVENT_JUMP_CUSTOMIZE_WEBVIEW_URL = "key_event_jump_customize_webview_url";
    public static final String KEY_ON_CARD_ITEM_BUTTON_QUOTA_CLICK = "key_on_card_item_button_quota_click";
    public static final String KEY_EVENT_OPEN_ALBUM = "key_event_open_album";
    public static final String KEY_ON_CARD_ITEM_QUOTA_CLICK = "key_on_card_item_quota_click";
    public static final String KEY_EVENT_CLOSE_WEBVIEW = "key_event_close_webview";
    public static final String KEY_OCR_FINISH = "key_ocr_finish";
    public static final String KEY_EVENT_REQUEST_PERMISSION = "key_event_request_permission";
    public static final String KEY_OCR_CANCLE = "key_ocr_cancle";
    /**
     * Mixed case: the value ends in fusionAd with a capital A, so a lower-case comparison fails.
     */
    public static final String KEY_EVENT_OPEN_FUSIONAD = "key_event_open_fusionAd";
    public static final String KEY_OCR_FAIL = "key_ocr_fail";
    public static final String KEY_EVENT_CLOSE_LOADING = "key_event_close_loading";
    public static final String KEY_IDENTIFY_FINISH = "key_identify_finish";
    /**
     * Same capital A as KEY_EVENT_OPEN_FUSIONAD.
     */
    public static final String KEY_EVENT_CANCLE_FUSIONAD = "key_event_cancle_fusionAd";
    public static final String KEY_IDENTIFY_CANCLE = "key_identify_cancle";
    public static final String KEY_IDENTIFY_FAIL = "key_identify_fail";
    public static final String KEY_LIVENESS_FINISH = "key_liveness_finish";
    public static final String KEY_LIVENESS_CANCLE = "key_liveness_cancle";
    public static final String KEY_LIVENESS_FAIL = "key_liveness_fail";
    public static final String KEY_GETCASH_CHOOSE_BANKCARD = "key_getcash_choose_bankcard";
    public static final String KEY_BANKCARD_STEP_ONE_NEXT = "key_bankcard_step_one_next";
    public static final String KEY_BANKCARD_STEP_TWO_NEXT = "key_bankcard_step_two_next";
    public static final String KEY_BANKCARD_BIND_SUCCESS = "key_bankcard_bind_success";
    public static final String KEY_BANKCARD_BIND_SAVE = "key_bankcard_bind_save";
    public static final String KEY_BANKCARD_BIND_CLEAR = "key_bankcard_bind_clear";
    public static final String KEY_BANKCARD_BIND_VERIFY_ERROR = "key_bankcard_bind_verify_error";
    public static final String KEY_BANKCARD_DELETE_SUCCESS = "key_bankcard_delete_success";
    /**
     * These two values begin with fragment_ instead of key_, and being distinct strings they can
     * be told apart in a switch on the key.
     */
    public static final String FRAGMENT_CALENDAR_REJECT = "fragment_calendar_reject";
    public static final String FRAGMENT_CALENDAR_GRAND = "fragment_calendar_grand";
}
