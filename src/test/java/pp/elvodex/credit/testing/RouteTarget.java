package pp.elvodex.credit.testing;

import android.app.Activity;

/** Where the test route table sends a path; the test reads the Intent that started it. */
public class RouteTarget extends Activity {
    /** /app/page_home */
    public static class Home extends RouteTarget {
    }

    /** /app/page_common_webview */
    public static class Web extends RouteTarget {
    }
}
