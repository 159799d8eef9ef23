/*
 * Stand-in for ByteDance AppLog's auto-track hooks (com.bytedance.applog.tracker.Tracker,
 * RangersAppLog: no registry serves it), with the shrunk names the auto-track plugin put in the
 * app's code. Clicks and fragment pages become events in the AppLog stand-in (nothing is sent);
 * the web view hooks do the load they wrap; the page bridge the real SDK injects into web views
 * does not exist here.
 */
package com.bytedance.applog.tracker;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bytedance.applog.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.WeakHashMap;

public final class Tracker {
    private static final String EVENT_CLICK = "bav2b_click";
    private static final String EVENT_PAGE = "bav2b_page";

    /** Fragments on screen, with the uptime they came on screen. */
    private static final Map<Fragment, Long> shownSince = new WeakHashMap<>();
    /** The last touch-down point on screen, used by the click that follows it. */
    private static float[] lastTouch;

    private Tracker() {
    }

    /** Click hook of an OnClickListener class. */
    public static void onClick(View view) {
        click(view);
    }

    /** Click hook of an OnClickListener lambda. */
    public static void l(View view) {
        click(view);
    }

    /** Touch hook of dispatchTouchEvent: keeps the touch-down point for the next click. */
    public static synchronized void b(MotionEvent event) {
        if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastTouch = new float[]{event.getRawX(), event.getRawY()};
        }
    }

    /** Focus-change hook: focus changes are no event here. */
    public static void m(View view, boolean hasFocus) {
    }

    /** onHiddenChanged hook. */
    public static synchronized void s(Fragment fragment, boolean hidden) {
        if (hidden) {
            pageGone(fragment);
        } else if (fragment.isResumed() && fragment.getUserVisibleHint()) {
            pageShown(fragment);
        }
    }

    /** onPause hook. */
    public static synchronized void F(Fragment fragment) {
        pageGone(fragment);
    }

    /** onResume hook. */
    public static synchronized void N(Fragment fragment) {
        if (!fragment.isHidden() && fragment.getUserVisibleHint()) pageShown(fragment);
    }

    /** setUserVisibleHint hook (called before the fragment stores the new hint). */
    public static synchronized void W(Fragment fragment, boolean isVisibleToUser) {
        if (!isVisibleToUser) {
            pageGone(fragment);
        } else if (fragment.isResumed() && !fragment.isHidden()) {
            pageShown(fragment);
        }
    }

    public static void loadUrl(android.webkit.WebView webView, String url) {
        webView.loadUrl(url);
    }

    public static void loadData(android.webkit.WebView webView, String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    /** loadUrl hook of the X5 web view. */
    public static void f(com.tencent.smtt.sdk.WebView webView, String url) {
        webView.loadUrl(url);
    }

    /** loadData hook of the X5 web view. */
    public static void d(com.tencent.smtt.sdk.WebView webView, String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    /** onProgressChanged hook (X5): the real SDK injects its page bridge here; there is none. */
    public static void H(com.tencent.smtt.sdk.WebChromeClient client, com.tencent.smtt.sdk.WebView view, int progress) {
    }

    /** onProgressChanged hook (platform web view): the real SDK injects its page bridge here; there is none. */
    public static void H(android.webkit.WebChromeClient client, android.webkit.WebView view, int progress) {
    }

    private static synchronized void click(View view) {
        if (view == null) return;
        JSONObject params = new JSONObject();
        put(params, "page_key", pageOf(view.getContext()));
        put(params, "element_id", idName(view));
        put(params, "element_type", view.getClass().getName());
        if (view instanceof TextView) put(params, "element_content", String.valueOf(((TextView) view).getText()));
        if (lastTouch != null) {
            put(params, "touch_x", (double) lastTouch[0]);
            put(params, "touch_y", (double) lastTouch[1]);
            lastTouch = null;
        }
        AppLog.h0(EVENT_CLICK, params);
    }

    private static void pageShown(Fragment fragment) {
        if (!shownSince.containsKey(fragment)) shownSince.put(fragment, SystemClock.uptimeMillis());
    }

    private static void pageGone(Fragment fragment) {
        Long since = shownSince.remove(fragment);
        if (since == null) return;
        JSONObject params = new JSONObject();
        put(params, "page_key", fragment.getClass().getName());
        put(params, "activity", pageOf(fragment.getActivity()));
        put(params, "duration", SystemClock.uptimeMillis() - since);
        AppLog.h0(EVENT_PAGE, params);
    }

    private static String pageOf(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context == null ? "" : context.getClass().getName();
    }

    private static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID) return "";
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            return "0x" + Integer.toHexString(id);
        }
    }

    private static void put(JSONObject target, String key, Object value) {
        try {
            target.put(key, value);
        } catch (JSONException ignored) {
            // only a NaN or infinite number fails, and none is put here
        }
    }
}
