/*
 * Stand-in for the app's backend (the "harbor", "smile" and "rcc-data" servers, which are not part
 * of this project): the server's in-memory state. It knows the server's own base address, which
 * every URL it hands out is built from, and the ad settings the feature config carries.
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
}
