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

    State(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** "http://127.0.0.1:<port>/": harbor, smile and rcc-data all live here. */
    public String baseUrl() {
        return baseUrl;
    }

    /** The H5 index page (the feature config's homePageSource, the app's "index_url"). */
    public String indexUrl() {
        return baseUrl;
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

    /** Turns the splash ad on: the next feature config answers openAdv 2 with these ids. */
    public synchronized void setSplashAd(String appId, String splashId) {
        openAdv = ADV_ON;
        adsAppId = appId;
        adsSplashId = splashId;
    }
}
