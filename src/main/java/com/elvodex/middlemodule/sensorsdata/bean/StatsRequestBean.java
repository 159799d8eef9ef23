/*
 * Holds one collection report of device and SIM identifiers, advertising ids and coordinates, all
 * strings, plus the inherited common fields. The three constructors chain: the four-argument form
 * fills oaid, vaid and aaid with "", and the seven-argument form fills latitude and longitude with
 * "", so fields left out are empty strings rather than null.
 */
package com.elvodex.middlemodule.sensorsdata.bean;

public class StatsRequestBean extends BaseStatsBean {

    /**
     * 采集类型
     */
    private String collectType_v33;
    /**
     * 运营商信息，手机卡消息
     */
    private String simid_v33;
    //手机的设备id
    private String imei_v33;
    //手机卡文件信息
    private String imsi_v33;

    //安卓手机的Oaid
    private String oaid_v33;
    //安卓手机的Vaid
    private String vaid_v33;
    //安卓手机的Aaid
    private String aaid_v33;
    //经纬度
    private String latitude_v33;
    /**
     * Coordinates are stored as strings, so no numeric range or format is checked here.
     */
    private String longitude_v33;

    /**
     * Example: new StatsRequestBean("t", "s", "i", "m") passes through the seven- and
     * nine-argument constructors and ends with oaid, vaid, aaid, latitude and longitude all "".
     */
    public StatsRequestBean(String collectType_v33, String simid_v33, String imei_v33, String imsi_v33) {
        this(collectType_v33, simid_v33, imei_v33,imsi_v33,"","","");
    }

    public String getAaid_v33() {
        return aaid_v33;
    }

    public String getCollectType_v33() {
        return collectType_v33;
    }

    public String getImei_v33() {
        return imei_v33;
    }

    public String getImsi_v33() {
        return imsi_v33;
    }

    public String getLatitude_v33() {
        return latitude_v33;
    }

    public String getLongitude_v33() {
        return longitude_v33;
    }

    public String getOaid_v33() {
        return oaid_v33;
    }

    public String getSimid_v33() {
        return simid_v33;
    }

    public String getVaid_v33() {
        return vaid_v33;
    }

    public void setAaid_v33(String aaid_v33) {
        this.aaid_v33 = aaid_v33;
    }

    public void setCollectType_v33(String collectType_v33) {
        this.collectType_v33 = collectType_v33;
    }

    public void setImei_v33(String imei_v33) {
        this.imei_v33 = imei_v33;
    }

    public void setImsi_v33(String imsi_v33) {
        this.imsi_v33 = imsi_v33;
    }

    public void setLatitude_v33(String latitude_v33) {
        this.latitude_v33 = latitude_v33;
    }

    public void setLongitude_v33(String longitude_v33) {
        this.longitude_v33 = longitude_v33;
    }

    public void setOaid_v33(String oaid_v33) {
        this.oaid_v33 = oaid_v33;
    }

    public void setSimid_v33(String simid_v33) {
        this.simid_v33 = simid_v33;
    }

    public void setVaid_v33(String vaid_v33) {
        this.vaid_v33 = vaid_v33;
    }

    /**
     * Leaves both coordinates as "" by delegating to the nine-argument constructor.
     */
    public StatsRequestBean(String collectType_v33, String simid_v33, String imei_v33, String imsi_v33, String oaid_v33,
                            String vaid_v33, String aaid_v33) {
        this(collectType_v33, simid_v33, imei_v33,imsi_v33,oaid_v33,vaid_v33,aaid_v33,"","");
    }


    /**
     * Only this constructor assigns fields; the other two reach it through this(...), so a new
     * field set here is set for all three.
     */
    public StatsRequestBean(String collectType_v33, String simid_v33, String imei_v33, String imsi_v33, String oaid_v33,
                            String vaid_v33, String aaid_v33, String latitude_v33, String longitude_v33) {
        this.collectType_v33 = collectType_v33;
        this.simid_v33 = simid_v33;
        this.imei_v33 = imei_v33;
        this.imsi_v33 = imsi_v33;
        this.oaid_v33 = oaid_v33;
        this.vaid_v33 = vaid_v33;
        this.aaid_v33 = aaid_v33;
        this.latitude_v33 = latitude_v33;
        this.longitude_v33 = longitude_v33;
    }
}
