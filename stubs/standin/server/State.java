/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the server's in-memory state. It knows the server's own base address, which
 * every URL it hands out is built from, the ad settings the feature config carries, and the update
 * it offers.
 */
package standin.server;

public final class State {
    /** key_open_adv value that turns the splash ad on (AppSdkUtil#initSdks compares with 2). */
    public static final int ADV_ON = 2;
    public static final int ADV_OFF = 0;

    private final String baseUrl;
    private int openAdv = ADV_OFF;
    private String adsAppId = "";
    private String adsSplashId = "";
    private int homePageState = 0;
    private final Accounts accounts = new Accounts();
    private final Identities identities = new Identities();
    private final Authenticators authenticators = new Authenticators();
    private String simPhone;
    private final java.util.List<String> servedPaths = new java.util.ArrayList<>();
    /** The files uploaded, by the address each was given. */
    private final java.util.Map<String, byte[]> files = new java.util.HashMap<>();
    /** The partner pages reported (product, url, keyWord), in order. */
    private final java.util.List<com.google.gson.JsonObject> reports = new java.util.ArrayList<>();
    private UpdateApi.Update update;
    private int downloadBreak = -1;

    State(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** "http://127.0.0.1:<port>", without a trailing slash: harbor, smile and rcc-data all live here. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The H5 index page (the feature config's homePageSource, the app's "index_url"), a folder as the app's own default is. */
    public String indexUrl() {
        return baseUrl + "/";
    }

    /** An H5 page of this server, path relative to the index page. */
    public String pageUrl(String path) {
        return indexUrl() + path;
    }

    public synchronized int openAdv() {
        return openAdv;
    }

    public synchronized String adsAppId() {
        return adsAppId;
    }

    public synchronized String adsSplashId() {
        return adsSplashId;
    }

    /** The accounts, SMS codes and sessions. */
    public Accounts accounts() {
        return accounts;
    }

    /** The accounts' ID cards on file and SDK orders. */
    public Identities identities() {
        return identities;
    }

    /** The IFAA server's devices, registrations and challenges. */
    public Authenticators authenticators() {
        return authenticators;
    }

    /** The phone number of the device's SIM, which a one-tap login's token stands for (none by default). */
    public synchronized String simPhone() {
        return simPhone;
    }

    public synchronized void setSimPhone(String phone) {
        simPhone = phone;
    }

    synchronized void served(String path) {
        servedPaths.add(path);
    }

    /** How many requests reached this path, for a run to see what the app asked. */
    public synchronized int requestCount(String path) {
        return java.util.Collections.frequency(servedPaths, path);
    }

    /** Which home the app shows: 1 the native home, 0 the H5 index page. */
    public synchronized int homePageState() {
        return homePageState;
    }

    public synchronized void setHomePageState(int state) {
        homePageState = state;
    }

    /** Turns the splash ad on: the next feature config answers openAdv 2 with these ids. */
    public synchronized void setSplashAd(String appId, String splashId) {
        openAdv = ADV_ON;
        adsAppId = appId;
        adsSplashId = splashId;
    }

    synchronized void storeFile(String address, byte[] content) {
        files.put(address, content);
    }

    /** The content of the file uploaded under this address, or null. */
    public synchronized byte[] file(String address) {
        return files.get(address);
    }

    synchronized void report(com.google.gson.JsonObject report) {
        reports.add(report);
    }

    /** The partner pages reported so far. */
    public synchronized java.util.List<com.google.gson.JsonObject> reports() {
        return new java.util.ArrayList<>(reports);
    }

    /** Offers a newer version (popupType 1: the update dialog, 2: the upgrade screen): the next update check of an older app answers with it. */
    public synchronized void offerUpdate(String version, int popupType, boolean forced) {
        update = new UpdateApi.Update(version, popupType, forced);
    }

    synchronized UpdateApi.Update update() {
        return update;
    }

    /** The package of the offered version, as its download serves it (null when none is offered). */
    public synchronized byte[] updatePackage() {
        return update == null ? null : update.apk.clone();
    }

    /** The next package download breaks off after this many bytes, as a dropped connection does. */
    public synchronized void breakNextDownloadAfter(int bytes) {
        downloadBreak = bytes;
    }

    synchronized int takeDownloadBreak() {
        int bytes = downloadBreak;
        downloadBreak = -1;
        return bytes;
    }
}
