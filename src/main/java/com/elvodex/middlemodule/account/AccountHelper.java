package com.elvodex.middlemodule.account;

import android.text.TextUtils;

import com.elvodex.framework.share.SharedManager;
import com.elvodex.framework.utils.shared.SharedKeyDef;
import com.elvodex.middlemodule.utils.HttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The logged-in account and the user's state, kept in settings under the SharedKeyDef keys.
 */
public final class AccountHelper {
    private static final String KEY_REGISTER_LIST = SharedKeyDef.KEY_PROTOCOL + "_register";
    private static final String KEY_AUTH_LIST = SharedKeyDef.KEY_PROTOCOL + "_information";
    private static final String KEY_AUTHORIZATION_LIST = SharedKeyDef.KEY_PROTOCOL + "_authorization";
    private static final String KEY_PRODUCT_TYPE = "product_type";
    private static final String KEY_HAS_LIMIT = "has_limit";
    private static final String KEY_BIZ_STATUS = "biz_status";
    private static final String KEY_USER_STATE = "user_state";
    private static final String KEY_REAL_NAME_OAUTH = "real_name_oauth";
    /** Which home the feature config chose: 1 is the native home, anything else the H5 index page. */
    public static final String KEY_HOME_PAGE_STATE = "homePageState";
    /** The main loan product, used until the home page names another. */
    private static final String DEFAULT_PRODUCT_TYPE = "12";

    private AccountHelper() {
    }

    public static void setAccount(JTBAccountResp account) {
        SharedManager.putStringSync(SharedKeyDef.USER_TOKEN, account.getUserToken());
        SharedManager.putStringSync(SharedKeyDef.USER_GID, account.getUserGid());
        SharedManager.putStringSync(SharedKeyDef.USER_ID, account.getUserId());
        SharedManager.putStringSync(SharedKeyDef.USER_PHONE, account.getPhone());
        SharedManager.putInt(SharedKeyDef.SUB_CHANNEL_CODE, account.getSubChannelCode() == null ? 0 : account.getSubChannelCode());
        SharedManager.putStringSync(SharedKeyDef.ACCESS_TOKEN, account.getLmAccessToken());
    }

    /** Logs the user out: the tokens go, the phone stays for the next login. */
    public static void clearAccessToken() {
        SharedManager.removeSync(SharedKeyDef.USER_TOKEN);
        SharedManager.removeSync(SharedKeyDef.ACCESS_TOKEN);
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUserToken());
    }

    /** 2 logged in, 1 logged out after an earlier login, 0 never logged in. */
    public static int getLoginStatus() {
        if (isLogin()) {
            return 2;
        }
        return TextUtils.isEmpty(getLoginPhone()) ? 0 : 1;
    }

    /** No consent to the privacy terms yet: the first start's mark is not stored. */
    public static boolean isFirstStart() {
        return TextUtils.isEmpty(SharedManager.getString(SharedKeyDef.APP_FIRST_START));
    }

    public static boolean isShowProtist() {
        return SharedManager.getIntOrDefault(KEY_HOME_PAGE_STATE, 0) == 1;
    }

    public static String getUserToken() {
        return SharedManager.getStringOrDefault(SharedKeyDef.USER_TOKEN, "");
    }

    public static String getUserGid() {
        return SharedManager.getStringOrDefault(SharedKeyDef.USER_GID, "");
    }

    public static String getUserId() {
        return SharedManager.getStringOrDefault(SharedKeyDef.USER_ID, "");
    }

    public static String getLoginPhone() {
        return SharedManager.getStringOrDefault(SharedKeyDef.USER_PHONE, "");
    }

    public static String getUserPhone() {
        return getLoginPhone();
    }

    public static int geSubChannelCode() {
        return SharedManager.getIntOrDefault(SharedKeyDef.SUB_CHANNEL_CODE, 0);
    }

    public static String getSmileUserGid() {
        return SharedManager.getStringOrDefault(SharedKeyDef.SMILE_USER_GID, "");
    }

    public static void setStartTimeFlag(long time) {
        SharedManager.putLong(SharedKeyDef.START_TIME, time);
    }

    public static String getRealName() {
        return SharedManager.getStringOrDefault(SharedKeyDef.ACCOUNT_NAME, "");
    }

    public static void setRealName(String name) {
        SharedManager.putString(SharedKeyDef.ACCOUNT_NAME, name);
    }

    public static boolean isRealNamOauth() {
        return SharedManager.getBooleanOrDefault(KEY_REAL_NAME_OAUTH, false);
    }

    public static void setRealNameOauth(boolean oauth) {
        SharedManager.putBoolean(KEY_REAL_NAME_OAUTH, oauth);
    }

    public static String getProducetType() {
        return SharedManager.getStringOrDefault(KEY_PRODUCT_TYPE, DEFAULT_PRODUCT_TYPE);
    }

    public static void setProducetType(String productType) {
        SharedManager.putString(KEY_PRODUCT_TYPE, TextUtils.isEmpty(productType) ? DEFAULT_PRODUCT_TYPE : productType);
    }

    public static void setHasLimit(boolean hasLimit) {
        SharedManager.putBoolean(KEY_HAS_LIMIT, hasLimit);
    }

    public static void setBizStatus(Integer bizStatus) {
        SharedManager.putInt(KEY_BIZ_STATUS, bizStatus == null ? -1 : bizStatus);
    }

    public static void setUserState(Integer userState) {
        SharedManager.putInt(KEY_USER_STATE, userState == null ? -1 : userState);
    }

    public static void setRegisterList(List<ContractBean> contracts) {
        saveContracts(KEY_REGISTER_LIST, contracts);
    }

    public static void setAuthList(List<ContractBean> contracts) {
        saveContracts(KEY_AUTH_LIST, contracts);
    }

    public static void setAuthorizationList(List<ContractBean> contracts) {
        saveContracts(KEY_AUTHORIZATION_LIST, contracts);
    }

    /**
     * The agreements shown for consent: the registration agreements from the server once fetched,
     * else the registration agreement and privacy policy pages the app knows.
     */
    public static List<ContractBean> getDefaultPrivacyProtocols() {
        List<ContractBean> stored = readContracts(KEY_REGISTER_LIST);
        if (!stored.isEmpty()) {
            return stored;
        }
        List<ContractBean> defaults = new ArrayList<>();
        defaults.add(contract("用户注册协议", HttpUtils.INSTANCE.getRegisterAgreementUrl()));
        defaults.add(contract("隐私政策", HttpUtils.INSTANCE.getPrivacyAgreementUrl()));
        return defaults;
    }

    /** The credit-report authorisation agreement: the first one the server gave. */
    public static ContractBean getCreditContract() {
        List<ContractBean> stored = readContracts(KEY_AUTHORIZATION_LIST);
        return stored.isEmpty() ? new ContractBean() : stored.get(0);
    }

    private static ContractBean contract(String name, String url) {
        ContractBean bean = new ContractBean();
        bean.setName(name);
        bean.setContent(url);
        return bean;
    }

    private static void saveContracts(String key, List<ContractBean> contracts) {
        SharedManager.putString(key, new Gson().toJson(contracts));
    }

    private static List<ContractBean> readContracts(String key) {
        String json = SharedManager.getString(key);
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        List<ContractBean> list = new Gson().fromJson(json, new TypeToken<List<ContractBean>>() {
        }.getType());
        return list == null ? new ArrayList<ContractBean>() : list;
    }
}
