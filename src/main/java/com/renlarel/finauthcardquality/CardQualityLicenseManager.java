/*
 * Obtains a license and scanning config for a native card-quality detector and records whether the
 * app is authorized. fetchOcrLicenseAndConfig first checks a cached expiry time and scene id, and
 * returns early if both still hold. Otherwise it builds a JSON payload around the native context
 * from buildNativeContext, then encrypts it, Base64-encodes it and posts it. On success the
 * callback decrypts the reply with the same generated key, installs any new license through
 * setLicense, and caches the expiry, scene and config. The shared LicenseStatus singleton is set
 * authorized or unauthorized from either callback.
 */
package com.renlarel.finauthcardquality;

import core.NativeDetector;

import status.LicenseStatus;

import http.HttpRequester;
import http.RequestCallback;

import storage.PreferenceStore;

import evdeVo.CardDetector;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.renlarel.sdk.jni.RenlaRelEvdeVo;
import com.megvii.licensemanager.ILicenseManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CardQualityLicenseManager implements ILicenseManager {
    public Context context;


    public CardQualityLicenseManager(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Context can't be null");
        }

        this.context = context;
    }

    public static Context getContext(CardQualityLicenseManager manager) {
        return manager.context;
    }

    public final void fetchOcrLicenseAndConfig(String uptoken, String sceneId) {
        // The field is public and can be reassigned after construction, so null is checked again
        // here.
        if (context == null) {
            return;
        }

        String local_scene_id = NativeDetector.getCachedSceneId(context);
        long local_ocr_duration = (long) PreferenceStore.get(context, "ocr_duration", 0L);
        // Cached license and config are still valid for this scene
        if (System.currentTimeMillis() < local_ocr_duration && local_scene_id.equals(sceneId)) {
            LicenseStatus.getInstance().setAuthorized(true);
            return;
        }

        // The key is generated once and captured by the callback, so the reply is decrypted with
        // the same key that was sent in the request.
        final String get_conf_key = NativeDetector.generateConfKey();
        String packageName = context.getPackageName();
        final Map<String, String> params = new HashMap<>();
        JSONObject jsonObject = new JSONObject();
        CardDetector cardDetector = new CardDetector();
        try {
            jsonObject.put("auth_msg", buildNativeContext(uptoken));
            jsonObject.put("get_conf_key", get_conf_key);
            jsonObject.put("bundle_id", packageName);
            if (sceneId != null) {
                jsonObject.put("scene_id", sceneId);
            }
            byte[] data = CardDetector.encrypt(jsonObject.toString().getBytes());
            byte[] encoded = Base64.encode(data, Base64.DEFAULT);
            String dataStr = new String(encoded);
            params.put("data", dataStr);
        } catch (Throwable ignored) {
        }
        HttpRequester.post("https://api.megvii.com/faceid/v5/sdk/internal/ocr_license_and_config", params, new RequestCallback() {
            @Override
            public final void onSuccess(String result) {
                try {
                    JSONObject ocr_info = new JSONObject(result);
                    String result_to_parse = ocr_info.optString("result");
                    // An empty or missing result leaves the caches and the authorization status
                    // unchanged.
                    if (!TextUtils.isEmpty(result_to_parse)) {
                        byte[] result_byte = Base64.decode(result_to_parse, Base64.DEFAULT);
                        byte[] result_dec = CardDetector.decrypt(result_byte, get_conf_key);
                        String result_dec_str = new String(result_dec);
                        ocr_info = new JSONObject(result_dec_str);
                        // The license is replaced only when the flag equals 1, and the expiry
                        // returned by setLicense is not used here.
                        if (ocr_info.optInt("is_update_license") == 1) {
                            String license = ocr_info.optString("license");
                            if (!TextUtils.isEmpty(license)) {
                                setLicense(license);
                            }
                        }
                        int valid_duration = ocr_info.optInt("valid_duration");
                        // The duration arrives in seconds. For example, 3600 becomes 3,600,000 ms
                        // added to the current time, and the early-return check compares against
                        // this value.
                        PreferenceStore.put(CardQualityLicenseManager.this.context, "ocr_duration", valid_duration * 1000L + System.currentTimeMillis());
                        PreferenceStore.put(CardQualityLicenseManager.this.context, "ocr_scene", sceneId);
                        //解析ocr配置，做相应处理
                        if (ocr_info.has("ocr_config")) {
                            JSONObject ocr_config = ocr_info.getJSONObject("ocr_config");
                            PreferenceStore.put(CardQualityLicenseManager.this.context, "ocr_config", ocr_config.toString());
                            String config = ocr_config.toString();
                        }
                        LicenseStatus.getInstance().setAuthorized(true);
                    }
                } catch (Throwable ignored) {
                }
            }

            @Override
            public final void onFailure(int i, byte[] bArr) {
                String result = new String(bArr);
                // The status code is not examined, so every failure marks the app unauthorized.
                LicenseStatus.getInstance().setAuthorized(false);
            }
        });
    }

    /**
     * Returns 0 when native installation fails. Otherwise it returns the expiry from
     * getExpireTime, which can also be 0.
     */
    public final long setLicense(String license) {
        boolean success = RenlaRelEvdeVo.nativeSetLicence(license);
        if (!success) {
            return 0;
        }
        return getExpireTime();
    }

    public static long getExpireTime() {
        // The native call returns seconds, which are scaled to milliseconds for comparison with
        // the current time.
        long timeinMillis = RenlaRelEvdeVo.nativeGetExpireTime(getVersion()) * 1000L;
        // An expiry already in the past is reported as 0, the same value setLicense uses for
        // failure.
        if (System.currentTimeMillis() > timeinMillis) {
            return 0;
        }
        return timeinMillis;
    }


    public final String buildNativeContext(String uptoken) {
        String nativeContext;
        // Locking on the class serializes native context creation across all instances.
        synchronized (CardQualityLicenseManager.class) {
            String dataPath;
            if (context == null) {
                // A null context still yields a context call, but with an empty data path.
                dataPath = "";
            } else {
                File filesDir = context.getFilesDir();
                dataPath = new File(filesDir, "tmp_data").getAbsolutePath();
            }
            nativeContext = RenlaRelEvdeVo.nativeGetContext(uptoken, getVersion(), dataPath);
        }
        return nativeContext;
    }

    /**
     * The same identifier is passed to both native context creation and expiry lookup.
     */
    public static String getVersion() {
        return "MegIDCardQuality 1.4.0A";
    }

}
