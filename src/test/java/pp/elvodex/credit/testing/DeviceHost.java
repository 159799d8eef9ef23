package pp.elvodex.credit.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The phone's own parts that the web screens ask for, as a person at the device sets and answers
 * them: its calendar and contacts providers, its position and the place there, which other apps
 * it has, the answers to permission requests and to screens started for a result, and a web
 * page's script (messages to the screen's bridge, the replies the page gets).
 */
public final class DeviceHost {
    private DeviceHost() {
    }

    /**
     * A system content provider (calendar, contacts, the gallery's media store) with its tables in
     * memory: the table is the first path segment, a numeric last segment names a row's _id,
     * selections are "col = ?" joined by AND; a new row's content (a picture) can be written to its Uri.
     */
    public static final class Provider extends ContentProvider {
        private final Map<String, List<Map<String, Object>>> tables = new HashMap<>();
        private long nextId = 1;

        @Override
        public boolean onCreate() {
            return true;
        }

        private List<Map<String, Object>> rows(Uri uri, String selection, String[] args) {
            List<Map<String, Object>> found = new ArrayList<>();
            String last = uri.getLastPathSegment();
            boolean byId = uri.getPathSegments().size() > 1 && last.matches("\\d+");
            for (Map<String, Object> row : tables.getOrDefault(uri.getPathSegments().get(0), Collections.emptyList())) {
                boolean match = !byId || last.equals(String.valueOf(row.get("_id")));
                String[] terms = selection == null ? new String[0] : selection.split("(?i) AND ");
                for (int i = 0; i < terms.length && match; i++) {
                    match = args[i].equals(String.valueOf(row.get(terms[i].replace("?", "").replace("=", "").trim())));
                }
                if (match) {
                    found.add(row);
                }
            }
            return found;
        }

        @Override
        public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            List<Map<String, Object>> found = rows(uri, selection, args);
            String[] columns = projection != null ? projection
                    : found.isEmpty() ? new String[]{"_id"} : found.get(0).keySet().toArray(new String[0]);
            MatrixCursor cursor = new MatrixCursor(columns);
            for (Map<String, Object> row : found) {
                Object[] values = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    values[i] = row.get(columns[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public synchronized Uri insert(Uri uri, ContentValues values) {
            Map<String, Object> row = new HashMap<>();
            for (String key : values.keySet()) {
                row.put(key, values.get(key));
            }
            long id = nextId++;
            row.put("_id", id);
            tables.computeIfAbsent(uri.getPathSegments().get(0), table -> new ArrayList<>()).add(row);
            Uri created = ContentUris.withAppendedId(new Uri.Builder().scheme("content").authority(uri.getAuthority())
                    .appendPath(uri.getPathSegments().get(0)).build(), id);
            java.io.ByteArrayOutputStream content = new java.io.ByteArrayOutputStream();
            row.put("content", content);
            shadowOf(getContext().getContentResolver()).registerOutputStream(created, content);
            return created;
        }

        @Override
        public synchronized int delete(Uri uri, String selection, String[] args) {
            List<Map<String, Object>> found = rows(uri, selection, args);
            tables.getOrDefault(uri.getPathSegments().get(0), new ArrayList<>()).removeAll(found);
            return found.size();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    /** The place the device's address service gives for any position (Geocoder). */
    @Implements(Geocoder.class)
    public static final class Places {
        static List<Address> here = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            return here;
        }
    }

    /** The phone's calendar, contacts and media providers, empty. */
    public static void installProviders() {
        Robolectric.setupContentProvider(Provider.class, "com.android.calendar");
        Robolectric.setupContentProvider(Provider.class, "com.android.contacts");
        Robolectric.setupContentProvider(Provider.class, "media");
    }

    /** The rows of a provider's table, e.g. "content://com.android.calendar/events". */
    public static Cursor query(String uri) {
        return RuntimeEnvironment.getApplication().getContentResolver().query(Uri.parse(uri), null, null, null, null);
    }

    /** A contact with one phone number in the contacts provider; its Uri is what a contact picker answers. */
    public static Uri putContact(String name, String phone) {
        android.content.ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        String lookup = "host" + name.hashCode();
        ContentValues contact = new ContentValues();
        contact.put("display_name", name);
        contact.put("has_phone_number", 1);
        contact.put("lookup", lookup);
        Uri uri = resolver.insert(Uri.parse("content://com.android.contacts/contacts"), contact);
        ContentValues number = new ContentValues();
        number.put("lookup", lookup);
        number.put("data1", phone);
        resolver.insert(Uri.parse("content://com.android.contacts/data"), number);
        return uri;
    }

    /** The device's GPS position, and the place its address service names there. */
    public static void setLocation(double latitude, double longitude, String province, String city, String district) {
        LocationManager manager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea(province);
        address.setLocality(city);
        address.setSubLocality(district);
        Places.here = new ArrayList<>(Collections.singletonList(address));
    }

    /** The phone's SIM card and its number (null: the phone has no SIM), which the number-auth service checks. */
    public static void setSim(String phone) {
        org.robolectric.shadows.ShadowTelephonyManager sim = shadowOf(
                RuntimeEnvironment.getApplication().getSystemService(android.telephony.TelephonyManager.class));
        sim.setSimState(phone == null ? android.telephony.TelephonyManager.SIM_STATE_ABSENT : android.telephony.TelephonyManager.SIM_STATE_READY);
        sim.setLine1Number(phone);
    }

    /**
     * The phone's own apps that a person plays at the device (camera, gallery, contacts, dialler,
     * browser, settings, package installer, the permission dialog); a started activity must resolve, so other apps' intents fail as on a phone.
     */
    public static void phoneApps() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String[][] apps = {{MediaStore.ACTION_IMAGE_CAPTURE, null, null}, {Intent.ACTION_PICK, "content", "media"},
                {Intent.ACTION_PICK, "content", "com.android.contacts"}, {Intent.ACTION_DIAL, "tel", null},
                {Intent.ACTION_VIEW, "http", null}, {Intent.ACTION_VIEW, "https", null},
                {android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package", null},
                {Intent.ACTION_VIEW, "content", null, "application/vnd.android.package-archive"}};
        for (String[] app : apps) {
            android.content.ComponentName component = new android.content.ComponentName("com.android.phoneapp", "App" + String.join("", app));
            android.content.IntentFilter filter = new android.content.IntentFilter(app[0]);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            if (app[1] != null) {
                filter.addDataScheme(app[1]);
            }
            if (app[2] != null) {
                filter.addDataAuthority(app[2], null);
            }
            try {
                if (app.length > 3) {
                    filter.addDataType(app[3]);
                }
            } catch (android.content.IntentFilter.MalformedMimeTypeException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
        }
        Intent permissions = RuntimeEnvironment.getApplication().getPackageManager()
                .buildRequestPermissionsIntent(new String[]{android.Manifest.permission.CAMERA});
        installApp(permissions, permissions.getPackage());
    }

    /**
     * The web view runs the app's replies to its page ("javascript:" scripts) in the page: its address
     * stays the page's; the last loaded address, page or reply, is kept for the tests.
     */
    @Implements(WebView.class)
    public static class PageView extends org.robolectric.shadows.ShadowWebView {
        public static java.util.function.Consumer<String> replies = reply -> { };
        private String page;

        @Override
        @Implementation
        protected void loadUrl(String url) {
            if (url != null && url.startsWith("javascript:")) {
                replies.accept(url.substring("javascript:".length()));
            } else {
                page = url;
            }
            super.loadUrl(url);
        }

        @Override
        @Implementation
        protected String getUrl() {
            return page;
        }
    }

    /** WeChat's package, which the WeChat SDK looks for on the phone. */
    public static final String WECHAT = "com.tencent.mm";

    /**
     * WeChat on the phone: its package, signed with the certificate the WeChat SDK checks it for
     * (read from the SDK), and the entry screen the SDK hands the app's share requests to.
     */
    public static void installWeChat() {
        android.content.pm.PackageInfo weChat = new android.content.pm.PackageInfo();
        weChat.packageName = WECHAT;
        weChat.applicationInfo = new android.content.pm.ApplicationInfo();
        weChat.applicationInfo.packageName = WECHAT;
        try {
            java.lang.reflect.Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            certificate.setAccessible(true);
            weChat.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature((String) certificate.get(null))};
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new android.content.ComponentName(WECHAT, "com.tencent.mm.plugin.base.stub.WXEntryActivity"));
    }

    /**
     * WeChat answers a share the app asked it for (the intent that opened WeChat), 0 sent or -2
     * cancelled, under the request's transaction: it starts the app's WeChat entry as its SDK does.
     */
    public static void weChatAnswers(Intent request, int errCode) {
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req req = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
        req.fromBundle(request.getExtras());
        com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = req.transaction;
        android.os.Bundle bundle = new android.os.Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        com.tencent.mm.opensdk.channel.MMessageActV2.Args args = new com.tencent.mm.opensdk.channel.MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.content = request.getStringExtra("_mmessage_content").replace("sendreq", "sendresp");
        args.bundle = bundle;
        com.tencent.mm.opensdk.channel.MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
    }

    /** An app of another package that takes this intent (a gallery, a camera, a contacts picker). */
    public static void installApp(Intent intent, String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    /** The person answers the screen's last permission request: all granted, or all denied. */
    public static void answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            throw new IllegalStateException("no permission was requested");
        }
        Application app = RuntimeEnvironment.getApplication();
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
        } else {
            shadowOf(app).denyPermissions(request.requestedPermissions);
            java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppHost.idle();
    }

    /**
     * The other app answers the screen that started it for a result (a picked image or contact, a
     * photo): the screen's last such start must be of this action.
     */
    public static void answerForResult(Activity activity, String action, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(startedForResult(activity, action), resultCode, data);
        AppHost.idle();
    }

    /** The screen's last start of this action for a result (permission requests are answered apart). */
    private static Intent startedForResult(Activity activity, String action) {
        Intent found = null;
        for (ShadowActivity.IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            found = action.equals(started.intent.getAction()) ? started.intent : found;
        }
        if (found == null) {
            throw new IllegalStateException("expected " + action + " to be started");
        }
        return found;
    }

    /** The camera app the screen started: the picture is written where the screen asked (EXTRA_OUTPUT). */
    public static void takePhoto(Activity activity, byte[] picture) throws java.io.IOException {
        Intent camera = startedForResult(activity, android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            out.write(picture);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        AppHost.idle();
    }

    /** An image in another app's provider: what a gallery hands back. */
    public static Uri putImage(byte[] content) {
        Uri uri = Uri.parse("content://media/external/images/media/" + (content.length + 1));
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(uri, new ByteArrayInputStream(content));
        return uri;
    }

    /** The platform web view a screen shows its page in (inside the X5 view, or its own). */
    public static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** What the page's script does: one message to the bridge the screen registered as "talvinia". */
    public static void page(Activity screen, String json) {
        Object bridge = shadowOf(webView(screen.getWindow().getDecorView())).getJavascriptInterface("talvinia");
        if (bridge == null) {
            throw new AssertionError("the page has no bridge");
        }
        try {
            bridge.getClass().getMethod("postMessage", String.class).invoke(bridge, json);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        AppHost.idle();
    }

    /** The last address the screen's web view loaded: its page, or a reply ("javascript:callback(...)"). */
    public static String lastLoaded(Activity screen) {
        return shadowOf(webView(screen.getWindow().getDecorView())).getLastLoadedUrl();
    }
}
