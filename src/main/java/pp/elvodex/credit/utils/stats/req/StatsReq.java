/*
 * Request body for one data-collection event. The outer object carries event routing fields: event
 * id, merchant channel, production node tag, entity type and push time. The nested Data object
 * carries device, network, SIM, app-list and user attributes. Both levels are plain getter/setter
 * holders with no validation or defaults beyond the entity type. A filled instance is what
 * IStatsRequest.sendStats accepts.
 */
package pp.elvodex.credit.utils.stats.req;

import com.elvodex.framework.network.bean.BaseReq;

public class StatsReq extends BaseReq {

    /**
     * Two production-node tags and two merchant tags, split into PROD and TEST names. Nothing in
     * this class applies them, so setProduction and setMerchant accept any string.
     */
    public static final String PROD_PRODUCTION = "jfq",
            TEST_PRODUCTION = "hyfq",
            PROD_MERCHANT = "hanhua",
            TEST_MERCHANT = "new";

    /**
     * Fixed serialization id, so it does not change when the class's members change.
     */
    private static final long serialVersionUID = -1996706653543259384L;

    public Data getData() {
        return data;
    }

    public String getEid() {
        return eid;
    }

    /**
     * Returns "behavior" unless setEntityType replaced it, because the field is initialised to
     * that value.
     */
    public String getEntityType() {
        return entityType;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getProduction() {
        return production;
    }

    public Long getPushTime() {
        return pushTime;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setEid(String eid) {
        this.eid = eid;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setMerchant(String merchant) {
        this.merchant = merchant;
    }

    public void setProduction(String production) {
        this.production = production;
    }

    public void setPushTime(Long pushTime) {
        this.pushTime = pushTime;
    }

    /**
     * Static nested payload, so it can be built and filled without an outer instance and then
     * attached through setData. It extends BaseReq like the envelope.
     */
    public static class Data extends BaseReq {
        public String getActivateDate() {
            return activateDate;
        }

        public String getAndroidId() {
            return androidId;
        }

        public String getAppNames() {
            return appNames;
        }

        public String getBssid() {
            return bssid;
        }

        public String getCollectType() {
            return collectType;
        }

        public String getDevFingerprint() {
            return devFingerprint;
        }

        public String getDistinctId() {
            return distinctId;
        }

        /**
         * Primitive booleans, so these read false until their setters are called.
         */
        public boolean getIsOnlyGetData() {
            return isOnlyGetData;
        }

        public boolean getIsUsbDebug() {
            return isUsbDebug;
        }

        public String getLocationAreaCode() {
            return locationAreaCode;
        }

        public String getMobileCountryCode() {
            return mobileCountryCode;
        }

        public String getMobileNetworkCode() {
            return mobileNetworkCode;
        }

        /**
         * The int fields model and root default to 0 until set. For root, 0 means not rooted
         * according to its field comment.
         */
        public int getModel() {
            return model;
        }

        public String getPhone() {
            return phone;
        }

        public int getRoot() {
            return root;
        }

        public String getSimId() {
            return simId;
        }

        public String getSsid() {
            return ssid;
        }

        public String getUserId() {
            return userId;
        }

        public String getUtmSource() {
            return utmSource;
        }

        /**
         * The backing field is named mWToken, but the accessor pair drops the prefix: getWToken
         * and setWToken.
         */
        public String getWToken() {
            return mWToken;
        }

        /**
         * These four accessors keep the field's lowercase leading letter, e.g. getsAaid for sAaid,
         * rather than capitalising it.
         */
        public String getsAaid() {
            return sAaid;
        }

        public String getsOaid() {
            return sOaid;
        }

        public String getsUdid() {
            return sUdid;
        }

        public String getsVaid() {
            return sVaid;
        }

        public void setActivateDate(String activateDate) {
            this.activateDate = activateDate;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setAppNames(String appNames) {
            this.appNames = appNames;
        }

        public void setBssid(String bssid) {
            this.bssid = bssid;
        }

        /**
         * The field comment allows USER for a user-triggered update or SYSTEM for automatic
         * collection. Any other string is stored unchanged.
         */
        public void setCollectType(String collectType) {
            this.collectType = collectType;
        }

        public void setDevFingerprint(String devFingerprint) {
            this.devFingerprint = devFingerprint;
        }

        public void setDistinctId(String distinctId) {
            this.distinctId = distinctId;
        }

        /**
         * Per the field comment, true asks for the data to be collected only and not computed.
         */
        public void setIsOnlyGetData(boolean isOnlyGetData) {
            this.isOnlyGetData = isOnlyGetData;
        }

        public void setIsUsbDebug(boolean isUsbDebug) {
            this.isUsbDebug = isUsbDebug;
        }

        public void setLocationAreaCode(String locationAreaCode) {
            this.locationAreaCode = locationAreaCode;
        }

        public void setMobileCountryCode(String mobileCountryCode) {
            this.mobileCountryCode = mobileCountryCode;
        }

        public void setMobileNetworkCode(String mobileNetworkCode) {
            this.mobileNetworkCode = mobileNetworkCode;
        }

        public void setModel(int model) {
            this.model = model;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * The field comment defines 1 as rooted and 0 as not rooted. Other ints are stored as
         * given.
         */
        public void setRoot(int root) {
            this.root = root;
        }

        public void setSimId(String simId) {
            this.simId = simId;
        }

        public void setSsid(String ssid) {
            this.ssid = ssid;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setUtmSource(String utmSource) {
            this.utmSource = utmSource;
        }

        public void setWToken(String mWToken) {
            this.mWToken = mWToken;
        }

        public void setsAaid(String sAaid) {
            this.sAaid = sAaid;
        }

        public void setsOaid(String sOaid) {
            this.sOaid = sOaid;
        }

        public void setsUdid(String sUdid) {
            this.sUdid = sUdid;
        }

        public void setsVaid(String sVaid) {
            this.sVaid = sVaid;
        }

        private String activateDate;//激活日期
        private String androidId;
        private String appNames;//手机安装所有应用，不包含系统应用
        private String bssid;
        private String collectType;//USER：用户更新采集、SYSTEM：系统自动采集
        private String devFingerprint;
        private String distinctId;//神策ID
        private boolean isOnlyGetData;//true仅获取数据，不计算
        private boolean isUsbDebug;//手机usb是否调试模式
        private String locationAreaCode;
        private String mobileCountryCode;
        private String mobileNetworkCode;
        private int model;//型号
        private String phone;
        private int root;//是否已Root,(1:是，0：否)
        private String simId;
        private String ssid;
        private String userId;//用户id
        private String utmSource;//渠道标识
        private String mWToken;
        private String sAaid;
        private String sOaid;
        private String sUdid;
        private String sVaid;
    }

    /***
     * 事件ID
     */
    private String eid;
    /***
     * 入参
     */
    private Data data;
    /***
     * 商户渠道
     */
    private String merchant;
    /***
     * 生产节点标识
     */
    private String production;
    /**
     * 当前事件的类型, default  behavior；
     */
    private String entityType = "behavior";

    /**
     * Boxed Long, so it stays null until set instead of defaulting to 0 like a primitive.
     */
    private Long pushTime;
}
