package pp.elvodex.credit.testing;

import android.os.Bundle;

import com.elvodex.credit.R;
import com.elvodex.middlemodule.base.BaseAnalysisActivity;

/**
 * Where the test route table sends a path: a screen on the app's own base, so it joins the app's
 * activity stack when opened; the test reads the Intent that started it.
 */
public class RouteTarget extends BaseAnalysisActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
    }

    /** /app/page_home */
    public static class Home extends RouteTarget {
    }

    /** /app/page_common_webview */
    public static class Web extends RouteTarget {
    }

    /** /app/page_login_with_code */
    public static class Login extends RouteTarget {
    }
}
