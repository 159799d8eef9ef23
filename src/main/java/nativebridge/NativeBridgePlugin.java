/*
 * Flutter plugin answering calls on the "native_bridge_common" method channel: reverse geocoding,
 * local IP lookup, screenshot watching, OAID retrieval and reading install-attribution rows from
 * two app-market content providers. onAttachedToEngine must run before any call, since it sets the
 * channel and context every handler uses. registerObserver installs a ScreenshotObserver on the
 * external images collection; each change it sees queues checkLatestImage on the single-thread
 * executor, which inspects the newest image and calls "onScreenshot" back over the channel when
 * its path looks like a screenshot. The observer field is the only record of registration, shared
 * by registerObserver and unregisterObserver.
 */
package nativebridge;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import com.github.gzuliyujiang.oaid.DeviceID;
import com.github.gzuliyujiang.oaid.DeviceIdentifier;
import com.github.gzuliyujiang.oaid.IGetter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import androidx.annotation.Nullable;

import org.json.JSONObject;

public class NativeBridgePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {

    /**
     * ScreenshotObserver logs under this tag as well.
     */
    public static final String TAG = "NativeBridgeCommon";
    /**
     * Application context from the binding; null until attached.
     */
    public Context context;
    public MethodChannel channel;
    /**
     * Non-null exactly while an observer is registered; registerObserver and unregisterObserver
     * test it instead of keeping a separate flag.
     */
    public ContentObserver observer;
    /**
     * Image checks run here, one at a time and in the order changes arrive, off the main thread
     * that delivers them.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Matched as substrings of the lowercased image path, so each entry must itself be lowercase;
     * e.g. "/DCIM/Screenshots/Screenshot_1.png" matches "screenshot".
     */
    public static final String[] SCREENSHOT_KEYWORDS = {
            "screenshot",
            "screen_shot",  // Screen Shot (underscore variant)
            "screen-shot",  // Screen-shot (hyphenated version)
            "screen shot",  // Screen Shot with space
            "screencapture", // Screen Capture
            "screen_capture",  // Screen_Capture
            "screen-capture",  // Screen-Capture
            "screen capture", // Screen Capture with space
            "screencap",   // Short for Screen Capture
            "screen_cap",  // Short for Screen Capture (underscore variant)
            "screen-cap",  // Short with hyphen
            "screen cap"  // Space version
    };


    @Override
    public void onAttachedToEngine(@Nullable FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The Dart side must use this same channel name.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "native_bridge_common");
        channel.setMethodCallHandler(this);
        this.context = flutterPluginBinding.getApplicationContext();
    }

    @Override
    public void onDetachedFromEngine(@Nullable FlutterPlugin.FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@Nullable MethodCall call, @Nullable MethodChannel.Result result) {
        // Dispatches on the method name; any unlisted name gets notImplemented.
        if (call.method.equals("getAddressFromCoordinates")) {
            // The arguments are unboxed to double, so a missing latitude or longitude throws
            // NullPointerException here.
            double latitude = call.argument("latitude");
            double longitude = call.argument("longitude");
            getAddressFromCoordinates(latitude, longitude, result);
        } else if (call.method.equals("getIpAddress")){
            String ipAddress = getIpAddress2();
            result.success(ipAddress);
        } else if (call.method.equals("addScreenshotObserver")) {
            registerObserver(result);
        } else if (call.method.equals("removeScreenshotObserver")) {
            unregisterObserver(result);
        } else if (call.method.equals("getOAID")) {
            getOaid(result);
        }else if (call.method.equals("getHonorDyChannel")) {
            getHonorDyChannel(result);
        }
        else if (call.method.equals("getHuaweiDyChannel")) {
            getHuaweiDyChannel(result);
        }
        else {
            result.notImplemented();
        }
    }

    /**
     * Repeat calls succeed without adding a second observer.
     */
    public final void registerObserver(MethodChannel.Result result) {
        if (observer == null) {
            // The main-looper handler makes onChange arrive on the main thread, which is why the
            // observer hands work to the executor.
            observer = new ScreenshotObserver(this, new Handler(Looper.getMainLooper()));
            // notifyForDescendants is true so inserts under individual image URIs in the
            // collection also trigger the observer.
            context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer);
            result.success("Screenshot observer registered.");
        } else {
            result.success("Screenshot observer already registered.");
        }
    }

    public final void unregisterObserver(MethodChannel.Result result) {
        if (observer != null) {
            context.getContentResolver().unregisterContentObserver(observer);
            // Cleared so a later registerObserver creates a fresh observer.
            observer = null;
            result.success("Screenshot observer removed.");
        } else {
            result.success("No screenshot observer found.");
        }
    }

    /**
     * Reads only the first row of the images collection sorted by DATE_TAKEN descending, i.e. the
     * newest image; try-with-resources closes the cursor even if reading throws.
     */
    public final void checkLatestImage() {
        // Query the MediaStore for the latest image
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_TAKEN};
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN + " DESC";
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, sortOrder)) {
            if (cursor != null && cursor.moveToFirst()) {
                @SuppressLint("Range") String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                @SuppressLint("Range") long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN));
                Log.d(TAG, "File detected: " + filePath + ", Date taken: " + dateTaken);
                // Check if the new image is likely a screenshot (based on path)
                if (isScreenshotPath(filePath)) {
                    Log.d(TAG, "Screenshot detected: " + filePath);
                    // Notifies Dart with no arguments; only the path keyword test decides whether
                    // this fires.
                    channel.invokeMethod("onScreenshot", null);
                }
            }
        }
    }

    public final boolean isScreenshotPath(String path) {
        for (String keyword : SCREENSHOT_KEYWORDS) {
            if (path.toLowerCase().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /**
     * getFromLocation is asked for at most one result and blocks the calling thread until it
     * returns or fails.
     */
    public final void getAddressFromCoordinates(double latitude, double longitude, MethodChannel.Result result) {
        // Use Geocoder to convert coordinates to address
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                Map<String, String> addressMap = new HashMap<>();
                addressMap.put("country", address.getCountryName());
                // Falls back to the locality when there is no admin area, so province and city can
                // then hold the same value.
                addressMap.put("province", address.getAdminArea() != null ? address.getAdminArea() : address.getLocality());
                addressMap.put("city", address.getLocality());
                addressMap.put("district", address.getSubLocality());
                addressMap.put("street", address.getThoroughfare());
                result.success(addressMap);
            } else {
                // Reached both for a null list and for an empty one.
                result.error("NO_ADDRESS_FOUND", "No address found for the given coordinates", null);
            }

        } catch (IOException e) {
            result.error("GEOCODER_FAILED", "Geocoder failed to retrieve address: " + e.getMessage(), null);
        }
    }

    /**
     * Returns the first non-loopback address in interface enumeration order, which may be IPv6,
     * and reaches the Wi-Fi lookup only when none is found or the enumeration throws.
     */
    public final String getIpAddress2(){
        String ipAddress = "0.0.0.0";
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ipAddress = inetAddress.getHostAddress();
                        return ipAddress;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Fall back to the Wi-Fi connection's address
        WifiManager wm = (WifiManager) context.getSystemService(context.WIFI_SERVICE);
        if (wm != null) {
            ipAddress = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        }
        return ipAddress;
    }

    public final void getOaid(@Nullable MethodChannel.Result result){
        try {

            // Devices without OAID support get an error at once, before the library is registered.
            if (!DeviceID.supportedOAID(context)) {
                result.error("UNSUPPORTED", "设备不支持 OAID/AAID", null);
                return;
            }

            // The cast relies on the stored application context being an Application instance; a
            // failed cast lands in the catch below.
            DeviceIdentifier.register((Application) context);

            // The result is answered asynchronously from this callback, not before getOaid
            // returns.
            DeviceID.getOAID(context, new IGetter() {
                @Override
                public void onOAIDGetComplete(@Nullable String oaid) {
                    result.success(oaid);
                }

                @Override
                public void onOAIDGetError(@Nullable Exception exception) {
                    result.error("OAID_ERROR", exception.getMessage(), null);
                }
            });

        } catch (Exception e) {
            result.error("OAID_EXCEPTION", e.getMessage(), null);
        }
    }

    /**
     * Reads the attribution row for this app's package, passed as the selection argument, and
     * always answers with a map of six string keys, never an error. Column 0 is the click time as
     * a long, column 2 the install time, column 3 the raw JSON info; extras records which path was
     * taken or the exception text.
     */
    public final void getHonorDyChannel(@Nullable MethodChannel.Result result) {
        Cursor cursor = null;
        String trackId = "";
        String commitTrackId = "";
        String callback = "";
        String clickTime = "";
        String installTime = "";
        String extras = "";

        try {
            Uri uri = Uri.parse("content://com.hihonor.appmarket.commondata/item/wisepackage");
            cursor = context.getContentResolver().query(uri, null, null, new String[]{context.getPackageName()}, null);
            Log.d(TAG, "cursor: " + cursor);
            if (cursor != null) {
                extras = "cursor != null";
                if (cursor.moveToFirst()) {
                    // Fewer than five columns is reported as unsupported and leaves every other
                    // value empty.
                    if (cursor.getColumnCount() > 4) {
                        String rawInfo = cursor.getString(3);
                        // The unparsed info is returned as commitTrackId even when its JSON cannot
                        // be read.
                        commitTrackId = rawInfo != null ? rawInfo : "";
                        // The raw info is a JSON object holding the channel and callback
                        if (!TextUtils.isEmpty(rawInfo)) {
                            try {
                                JSONObject json = new JSONObject(rawInfo);
                                trackId = json.optString("itgSctChannel", "");
                                callback = json.optString("callback", "");
                            } catch (Exception e) {
                                // Unparsable info: keep the empty defaults
                            }
                        }
                        // Each column read has its own catch so one unreadable column blanks only
                        // that value.
                        try {
                            clickTime = String.valueOf(cursor.getLong(0));
                        } catch (Exception e) {
                            clickTime = "";
                        }
                        try {
                            installTime = cursor.getString(2);
                        } catch (Exception e) {
                            installTime = "";
                        }
                    } else {
                        extras = "app gallery not support";
                    }
                } else {
                    extras = "cursor empty";
                }
            } else {
                extras = "cursor == null";
            }
        } catch (Exception e) {
            // Values assigned before the exception keep them; only extras is replaced by the
            // message.
            extras = (e.getMessage() != null) ? e.getMessage() : e.toString();
            Log.d(TAG, "catch: " + extras);
        } finally {
            Log.d(TAG, "finally: " + cursor);
            // Closed in finally so the cursor is released on every path, including exceptions.
            if (cursor != null) {
                cursor.close();
            }
        }

        // Every key is always present, with empty strings where nothing was read.
        Map<String, String> data = new HashMap<>();
        data.put("trackId", trackId);
        data.put("callback", callback);
        data.put("clickTime", clickTime);
        data.put("installTime", installTime);
        data.put("commitTrackId", commitTrackId);
        data.put("extras", extras);
        result.success(data);
    }

    /**
     * Same result shape as getHonorDyChannel but against a different provider: the JSON info is in
     * column 4, the channel comes from the "channel" key and the click time is read as a string
     * from column 1.
     */
    public final void getHuaweiDyChannel(@Nullable MethodChannel.Result result) {
        Cursor cursor = null;
        String trackId = "";
        String commitTrackId = "";
        String callback = "";
        String clickTime = "";
        String installTime = "";
        String extras = "";

        try {
            Uri uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5");
            cursor = context.getContentResolver().query(
                    uri,
                    null,
                    null,
                    new String[]{context.getPackageName()},
                    null
            );
            Log.d(TAG, "Huawei cursor: " + cursor);
            // Null and empty cursors are told apart only by the extras text.
            if (cursor == null || !cursor.moveToFirst()) {
                extras = (cursor == null ? "cursor == null" : "cursor empty");
            } else if (cursor.getColumnCount() > 4) {
                // Marks that a row was found, matching the text getHonorDyChannel reports.
                extras = "cursor != null";
                String rawInfo = cursor.getString(4);
                commitTrackId = rawInfo != null ? rawInfo : "";
                // The raw info is a JSON object holding the channel and callback
                if (!TextUtils.isEmpty(rawInfo)) {
                    try {
                        JSONObject json = new JSONObject(rawInfo);
                        trackId = json.optString("channel", "");
                        callback = json.optString("callback", "");
                    } catch (Exception e) {
                        // Unparsable info: keep the empty defaults
                    }
                }
                try {
                    clickTime = cursor.getString(1);
                } catch (Exception e) {
                    clickTime = "";
                }
                try {
                    installTime = cursor.getString(2);
                } catch (Exception e) {
                    installTime = "";
                }
            } else {
                extras = "app gallery not support";
            }
        } catch (Exception e) {
            extras = (e.getMessage() != null) ? e.getMessage() : e.toString();
            Log.d(TAG, "Huawei catch: " + extras);
        } finally {
            Log.d(TAG, "Huawei finally: " + cursor);
            if (cursor != null) {
                cursor.close();
            }
        }

        Map<String, String> data = new HashMap<>();
        data.put("trackId", trackId);
        data.put("callback", callback);
        data.put("clickTime", clickTime);
        data.put("installTime", installTime);
        data.put("commitTrackId", commitTrackId);
        data.put("extras", extras);
        result.success(data);
    }

}
