/*
 * Holds string key names for shared storage, grouped by the data they label.
 * SystemUtil.initDeviceInfo reads and writes the device-identifier keys and KEY_CACHE_TIME through
 * SharedManager. Because the stored data is found by these literal values, changing one makes
 * earlier saved entries unreachable under the new key.
 */
package com.elvodex.framework.utils.shared;

/**
 * 公共的存储key定义
 */
public class SharedKeyDef {
	/**
	 * Region and coordinate keys; coordinates of the kind produced by LocationHelper.getLocation
	 * have separate latitude and longitude entries.
	 */
	public static final String PROVINCE = "province";//省
	public static final String CITY = "city";//市
	public static final String DISTRICT = "district";//区(县)
	public static final String LONGITUDE = "longitude";//经度
	public static final String LATITUDE = "latitude";//纬度

	/**
	 * The literal values vary in style (camelCase, snake_case, upper case), so each must be copied
	 * exactly as written and not rebuilt from the constant name.
	 */
	public static final String FEATURE = "feature";

	public static final String IS_USE_NEW_ALI_YUN_KEY = "isUseNewAliYunKey";//是否使用新的阿里云Key
	public static final String PRIVACY_AGREE_URL = "privacyAgreeUrl";//隐私协议
	public static final String REGISTER_AGREE_URL = "registerAgreeUrl";//注册协议

	/**
	 * Keys for server URL settings.
	 */
	public static final String SC_URL = "sc_url";
	public static final String INDEX_URL = "index_url";
	public static final String SMILE_URL = "smile_url";
	public static final String CMS_URL = "cms_url";
	public static final String HARBOR_URL = "harbor_url";
	public static final String RES_CACHE = "resCache";
	public static final String APP_PROTOCAL = "appProtocal";//协议配置
	/**
	 * The value is "read_phone_state", which differs from the Android permission name.
	 */
	public static final String READ_PHONE_STATE = "read_phone_state";//读取权限
	/**
	 * The value is "Android_Id"; initDeviceInfo stores the Android ID here, along with IMEI, SIMNO
	 * and IMSI below.
	 */
	public static final String ANDROID_ID = "Android_Id";
	public static final String MAC_ADR = "Mac_Adr";
	public static final String IMEI = "IMEI";//国际移动设备识别码
	public static final String SIMNO = "SIMNO";//SIM卡序列号
	public static final String IMSI = "IMSI";//国际移动用户识别码
	public static final String RES_FIRST_LOAD = "res_first_load";//首次加载资源
	public static final String CUSTOMIZE_DATA = "customize_data";//定制化操作
	public static final String LOCATION_STATUS = "location_status";//定位状态
	public static final String HW_CALLBACK = "hw_callback";
	public static final String HW_DOWN_INSTALL_TIME = "hw_down_install_time";
	/**
	 * First-time flags for the permission dialogs, one per permission group.
	 */
	public static final String PERMISSION_CAMERA_DIALOG_FIRST = "permission_camera_dialog_first";//相机
	public static final String PERMISSION_EXTERNAL_STORAGE_DIALOG_FIRST = "permission_external_storage_dialog_first";//读写
	public static final String PERMISSION_CAMERA_EXTERNAL_STORAGE_DIALOG_FIRST = "permission_camera_external_storage_dialog_first";//相机读写两个开关的读写
	public static final String START_TIME = "start_time";
	public static final String PERMISSION_LOCATION_DIALOG_FIRST = "permission_location_dialog_first";//位置
	public static final String USER_PHONE = "user_phone";//用户手机号
	/**
	 * initDeviceInfo stores a millisecond timestamp here on every call and refreshes the device
	 * identifiers when it is more than three days old.
	 */
	public static final String KEY_CACHE_TIME = "key_cache_time";//上次缓存时间
	public static final String APP_FIRST_START = "app_first_start";//首次启动
	/**
	 * A last-shown time for the permission dialog, not a flag.
	 */
	public static final String KEY_PRIVACY_PERMISSION_DIALOG_CACHE_TIME = "key_privacy_permission_dialog_cache_time";//APP权限上次弹窗时间
	public static final String APP_FIRST_IN_MAIN = "app_first_in_main";//首次进入主程
	public static final String KEY_DEVICE_DIALOG_FIRST = "key_device_dialog_first";//设备信息首次弹窗标识
	public static final String HAS_SHOW_PERMISSION_DIALOG = "has_show_permission_dialog";//是否已经弹窗权限
	/**
	 * The KEY_CHANGE_PHONE_ entries together hold the state of the phone-change flow: status, old
	 * phone, old user ID, token and ID card.
	 */
	public static final String KEY_CHANGE_PHONE_STATUE = "key_change_phone_statue";//修改手机号流程状态
	public static final String NEVER_REGISTER = "never_register";//是否从未注册
	public static final String KEY_CHANGE_PHONE_OLD_PHONE = "key_change_phone_old_phone";//修改手机号流程原手机号
	public static final String ACCOUNT_PHONE = "account_phone";//关联账号手机号
	public static final String KEY_CHANGE_PHONE_OLD_USER_GID = "key_change_phone_old_user_gid";//修改原手机号用户ID
	public static final String ACCOUNT_LOGIN_PHONE = "account_login_phone";//关联账号登录手机号
	public static final String KEY_CHANGE_PHONE_OLD_TOKEN = "key_change_phone_old_token";//修改手机号流程保存token
	public static final String ACCOUNT_NAME = "account_name";//真实姓名
	public static final String KEY_CHANGE_PHONE_ID_CARD = "key_change_phone_id_card";//关联账号证件号
	/**
	 * USER_GID, SMILE_USER_GID and RISK_USER_GID are separate keys whose values are "userGid",
	 * "smileUserGid" and "riskUserGid".
	 */
	public static final String USER_GID = "userGid";//客户标识
	public static final String KEY_OPEN_ADV = "key_open_adv";//是否打开广告
	public static final String SMILE_USER_GID = "smileUserGid";
	public static final String KEY_ADS_APP_ID = "key_ads_app_id";//广告应用ID
	public static final String RISK_USER_GID = "riskUserGid";
	public static final String KEY_ADS_SPLASH_ID = "key_ads_splash_id";//广告闪屏ID
	/**
	 * The value is lower-case "userid", unlike the camelCase "userGid" and "userToken".
	 */
	public static final String USER_ID = "userid";//用户ID
	/**
	 * Token-related keys with camelCase values.
	 */
	public static final String USER_TOKEN = "userToken";
	public static final String ACCESS_TOKEN = "accessToken";
	public static final String GRANT_TYPE = "grantType";
	public static final String SUB_CHANNEL_CODE = "subChannelCode";
	public static final String SENSOR_UPLOAD = "sensor_upload";//上传传感器数据是否调用
	/**
	 * REVIEW_FLAG holds the flag itself and KEY_REVIEW_FLAG_STATUS further below holds its cached
	 * copy.
	 */
	public static final String REVIEW_FLAG = "review_flag";//版本上线标识
	public static final String FINISH_INFO = "finish_info";//完善信息提示
	public static final String KEY_PROTOCOL = "key_protocol";//协议KEY
	public static final String KEY_REVIEW_FLAG_STATUS = "key_review_flag_status";//缓存版本上线标识
}
