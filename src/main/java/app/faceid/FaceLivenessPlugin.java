/*
 * Flutter plugin on channel "flutter_face" that runs face liveness detection and ID-card capture
 * for the Dart side. Each answer goes through the MethodChannel.Result saved in pendingResult, and
 * progress is reported back through "marsActionHandler" calls. Attaching to the engine sets up the
 * channel, app context, assets and the Flutter asset path of the bundled model. Attaching to the
 * activity supplies the activity and binding needed to launch screens and receive their results.
 * goToLiveFace copies the model file to external storage and starts the liveness SDK, whose
 * listener answers with a success or error map. goToOcr registers a one-shot activity-result
 * listener and then launches card capture through CardQualityLauncher, turning the request-code-3
 * result into a map that carries the card image bytes.
 */
package app.faceid;

import cardutil.CardImageBinder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.megvii.lv5.sdk.bean.MegliveLocalFileInfo;
import com.megvii.lv5.sdk.manager.MegLiveDetectConfig;
import com.megvii.lv5.sdk.manager.MegLiveDetectListener;
import com.megvii.lv5.sdk.manager.MegLiveManager;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;

public class FaceLivenessPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    /**
     * True while an OCR result listener is registered and not yet used. Together with
     * activityResultListener it tells resetOcr, startOcrDetect and the listener itself what to
     * remove.
     */
    public boolean ocrInProgress = false;
    public ActivityPluginBinding activityBinding;
    public PluginRegistry.ActivityResultListener activityResultListener;
    /**
     * Shared by the liveness and OCR flows. It is set in onMethodCall, cleared by resetOcr, and
     * cleared by the OCR listener before it replies.
     */
    public MethodChannel.Result pendingResult;
    public MethodChannel channel;
    public Activity activity;
    public Context appContext;
    public String modelPath;
    public AssetManager assets;
    public String modelAssetPath; // Flutter assets 中的模型文件路径
    public String bizToken;
    public String ocrType;
    public String ocrParameters;
    public static final String HOST_URL = "https://api.megvii.com";

    /**
     * Called when the plugin loses its activity. It unregisters any waiting OCR listener and drops
     * the pending reply, so the Dart call that owned pendingResult gets no answer through this
     * field.
     */
    public final void resetOcr() {
        if (activityBinding != null && activityResultListener != null) {
            activityBinding.removeActivityResultListener(activityResultListener);
        }
        activityResultListener = null;
        pendingResult = null;
        ocrInProgress = false;

    }

    /**
     * Example: buildErrorMap("OCR识别失败", "未识别成功", -1) gives {isOk: false, errData: {errorDesc:
     * "OCR识别失败", errorMessage: "未识别成功", errorCode: -1}}.
     */
    public final Map<String, Object> buildErrorMap(String desc, String message, int code) {
        Map<String, Object> result = new HashMap<>();
        result.put("isOk", false);
        Map<String, Object> data = new HashMap<>();
        data.put("errorDesc", desc);
        data.put("errorMessage", message);
        data.put("errorCode", code);
        result.put("errData", data);

        return result;
    }

    /**
     * Argument for the "marsActionHandler" calls to Dart: "action" holds the stage text and
     * "message" holds the outcome or the SDK's error message.
     */
    public final Map<String, String> buildStatusMap(String state, String status) {
        Map<String, String> result = new HashMap<>();
        result.put("action", state);
        result.put("message", status);
        return result;
    }

    /**
     * Unlike the error map, errData here has no errorCode key, so errorCode appears only on
     * failures.
     */
    public final Map<String, Object> buildSuccessMap() {
        Map<String, Object> result = new HashMap<>();
        result.put("isOk", true);
        Map<String, Object> data = new HashMap<>();
        data.put("errorDesc", "操作成功");
        data.put("errorMessage", "Success");
        result.put("errData", data);
        return result;
    }

    /**
     * Adds the card image bytes under "data"; the standard method codec delivers a byte[] to Dart
     * as a Uint8List, and a null array arrives as null.
     */
    public final Map<String, Object> buildSuccessMapWithData(byte[] data) {
        Map<String, Object> ret = buildSuccessMap();
        ret.put("data", data);
        return ret;
    }

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        // Until this runs, activity and activityBinding are null, and both launching and OCR
        // listener registration need them.
        activity = binding.getActivity();
        activityBinding = binding;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the one the Dart side opens.
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "flutter_face");
        channel.setMethodCallHandler(this);
        appContext = flutterPluginBinding.getApplicationContext();
        assets = appContext.getAssets();
        // 获取 Flutter assets 中的模型文件路径
        modelAssetPath = flutterPluginBinding.getFlutterAssets().getAssetFilePathByName("packages/flutter_face/assets/facelivemodel.bin");
    }

    @Override
    public void onDetachedFromActivity() {
        // Drops any OCR listener and pending reply so that nothing stays tied to the departing
        // activity.
        resetOcr();
    }

    /**
     * Left empty: the listener stays on the old binding until
     * onReattachedToActivityForConfigChanges moves it.
     */
    @Override
    public void onDetachedFromActivityForConfigChanges() {

    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // Only the handler is cleared here; activity state is handled by onDetachedFromActivity.
        channel.setMethodCallHandler(null);
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        // Only liveness and OCR calls replace pendingResult. They reply later through this field,
        // so a newer call takes over their reply.
        if (call.method.equals("goToLiveFace") || call.method.equals("goToOcr")) {
            pendingResult = result;
        }
        // Replies at once with the OS release, for example "Android 13", and leaves pendingResult
        // untouched.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + android.os.Build.VERSION.RELEASE);
        } else if (call.method.equals("goToLiveFace")) {
            // call.argument returns null when the key is missing, and the value is passed on
            // unchecked.
            bizToken = call.argument("bizToken");
            startLiveDetect(bizToken);
        } else if (call.method.equals("goToOcr")) {
            ocrType = call.argument("type");
            ocrParameters = call.argument("parameters");
            startOcrDetect(ocrType, ocrParameters);
        } else {
            result.notImplemented();
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        // Moves a waiting OCR listener onto the new binding so that a card result arriving after a
        // configuration change still reaches it. pendingResult and ocrInProgress are kept.
        if (activityBinding != null && activityResultListener != null) {
            activityBinding.removeActivityResultListener(activityResultListener);
            binding.addActivityResultListener(activityResultListener);
        }
        activity = binding.getActivity();
        activityBinding = binding;
    }

    /**
     * 从 Flutter 插件的 assets 中复制模型文件到可访问的目录
     * 
     * @param assetFileName asset 文件名，如 "facelivemodel.bin"
     * @param targetDirName 目标目录名，如 "model"
     * @return 模型文件的绝对路径，失败返回 null
     */
    public final String copyModelFromAssets(String assetFileName, String targetDirName) {
        // 直接从插件的 assets 复制到应用可访问的目录
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            // 使用应用的 Context
            Context context = appContext != null ? appContext : activity;
            // The application context from engine attachment is preferred; the activity is used
            // only when that is null.
            if (context == null) {
                Log.e("faceidv5", "Context 为空，无法保存模型文件");
                return null;
            }

            // 目标目录
            File modelDir = new File(context.getExternalFilesDir("face"), targetDirName);
            // A failed mkdirs ends the copy with null, which startLiveDetect reports as a missing
            // model.
            if (!modelDir.exists()) {
                boolean created = modelDir.mkdirs();
                if (!created) {
                    Log.e("faceidv5", "创建目录失败: " + modelDir.getAbsolutePath());
                    return null;
                }
            }

            File targetFile = new File(modelDir, assetFileName);

            // 如果文件已存在且有效，直接返回
            if (targetFile.exists() && targetFile.length() > 0) {
                // Any non-empty file counts as ready, so the asset is copied only when the file is
                // absent or zero bytes long.
                Log.e("faceidv5", "模型文件已存在: " + targetFile.getAbsolutePath() + ", 大小: " + targetFile.length());
                return targetFile.getAbsolutePath();
            }

            // 尝试多种路径读取 asset 文件
            // 1. 直接文件名（Android 的 assets 根目录）
            // 2. 完整路径（如果在 Flutter 的 assets 目录）
            fos = new FileOutputStream(targetFile);
            // The target file is created before the asset is found. If every lookup fails, an
            // empty file is left behind, and the length check above treats it as missing on the
            // next call.
            byte[] buffer = new byte[1024];
            int len;

            // 尝试从插件的 assets 读取 - 先直接读取 Android assets 根目录
            AssetManager am = (assets != null) ? assets : context.getAssets();
            
            is = null;
            // Lookup order: the plain name at the assets root, then the Flutter path from
            // getAssetFilePathByName, then a scan of the root listing. Each later step runs only
            // if the earlier ones left is null.
            try {
                // 首先尝试直接读取（Android assets 根目录）
                is = am.open(assetFileName);
                Log.e("faceidv5", "从插件 assets 直接读取成功: " + assetFileName);
            } catch (Exception e1) {
                Log.e("faceidv5", "直接读取失败，尝试其他路径: " + e1.getMessage());
                // 如果直接读取失败，尝试 Flutter assets 路径
                if (modelAssetPath != null) {
                    try {
                        is = am.open(modelAssetPath);
                        Log.e("faceidv5", "从 Flutter assets 路径读取成功: " + modelAssetPath);
                    } catch (Exception e2) {
                        Log.e("faceidv5", "Flutter assets 路径读取失败: " + e2.getMessage());
                    }
                }
                
                // 最后尝试遍历 assets 目录查找
                if (is == null) {
                    try {
                        // Logs every root entry and stops at the first name exactly equal to
                        // assetFileName; subdirectories are not searched.
                        String[] files = am.list("");
                        if (files != null) {
                            Log.e("faceidv5", "assets 根目录文件列表: ");
                            for (String file : files) {
                                Log.e("faceidv5", "  - " + file);
                                if (file.equals(assetFileName)) {
                                    is = am.open(file);
                                    Log.e("faceidv5", "在根目录找到文件: " + file);
                                    break;
                                }
                            }
                        }
                    } catch (IOException e3) {
                        Log.e("faceidv5", "遍历 assets 目录失败: " + e3.getMessage());
                    }
                }
            }

            if (is == null) {
                Log.e("faceidv5", "无法找到模型文件: " + assetFileName);
                return null;
            }

            // Copies in 1024-byte chunks and writes only the len bytes actually read. For example,
            // a 2500-byte asset is written as 1024, 1024 and 452 bytes.
            while ((len = is.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }

            String resultPath = targetFile.getAbsolutePath();
            Log.e("faceidv5", "模型文件保存成功: " + resultPath + ", 大小: " + targetFile.length());
            return resultPath;

        } catch (Exception e) {
            // Any failure while copying is logged and ends in the null return below, and finally
            // closes both streams in either case.
            Log.e("faceidv5", "保存模型文件失败: " + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) fos.close();
                if (is != null) is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public final void startLiveDetect(String mBizToken) {
        // 告知上层当前正在进行操作
        channel.invokeMethod("marsActionHandler", buildStatusMap("活体检测SDK初始化开始", "success"), null);

        // Method-channel calls arrive on the platform main thread, so the model copy below runs
        // there before the SDK is started.
        Log.e("faceidv5", "活体检测SDK初始化开始");

        // 复制模型文件到可访问的目录
        modelPath = copyModelFromAssets("facelivemodel.bin", "model");

        Log.e("faceidv5", "模型文件路径: " + modelPath);
        // With no usable model, Dart receives an error map with code -1 and the SDK is not
        // started.
        if (modelPath == null || !new File(modelPath).exists()) {
            Log.e("faceidv5", "模型文件不存在，活体检测无法启动");
            pendingResult.success(buildErrorMap("活体检测初始化失败", "模型文件不存在", -1));
            return;
        }

        MegLiveDetectConfig config = new MegLiveDetectConfig();
        // 传入本次活体检测需要的 bizToken
        config.setBizToken(mBizToken);
        // 指定服务器地址
        config.setHost(HOST_URL);
        // 指定模型文件的路径
        config.setModelPath(modelPath);

        Log.e("faceidv5", "使用本地模型文件: " + modelPath);
        // Needs activity to be attached. The listener reads pendingResult when each callback
        // fires, not when detection starts.
        MegLiveManager.getInstance().startDetect(activity, config,
                new MegLiveDetectListener() {
                    @Override
                    public void onDetectFinish(int errorCode, String errorMessage, String imgToken) {
                        Log.e("faceidv5", "onDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);

                        // 返回码等于 1000 代表着活体检测成功
                        if (errorCode == 1000) {
                            channel.invokeMethod("marsActionHandler",
                                    buildStatusMap("活体检测成功", "success"), null);
                            pendingResult.success(buildSuccessMap());
                        } else {
                            // 非 1000 返回码均为检测失败
                            channel.invokeMethod("marsActionHandler",
                                    buildStatusMap("活体检测失败", errorMessage), null);
                            pendingResult.success(buildErrorMap("活体检测失败", errorMessage, errorCode));
                        }
                    }

                    @Override
                    public void onPreDetectFinish(int errorCode, String errorMessage) {
                        Log.e("faceidv5",
                                "onPreDetectFinish : errorCode=" + errorCode + ",errorMessage=" + errorMessage);

                        // The "end" status is sent for every code. When the code is 1000, no reply
                        // is made here, and the answer comes from onDetectFinish.
                        channel.invokeMethod("marsActionHandler", buildStatusMap("活体检测SDK初始化结束", "success"), null);
                        // 初始化失败时将错误返回给上层
                        if (errorCode != 1000) {
                            pendingResult.success(buildErrorMap("活体检测初始化失败", errorMessage, errorCode));
                        }
                    }

                    @Override
                    public void onLivenessFileCallback(String filePath) {
                        // The file path is only logged and not sent to Dart.
                        Log.e("faceidv5", "Liveness file path: " + filePath);
                    }

                    @Override
                    public void onLivenessLocalFileCallBack(MegliveLocalFileInfo netImageInfo) {
                    }
                });

    }

    public final void startOcrDetect(String type, String parameters) {
        channel.invokeMethod("marsActionHandler", buildStatusMap("OCR检测开始", "success"), null);

        // 如果已经有一个 OCR 在进行中，先清理掉旧的 listener
        if (ocrInProgress && activityResultListener != null && activityBinding != null) {
            // A repeated goToOcr before the earlier result arrives removes the old listener so
            // that a fresh one is registered below. pendingResult already points to the newer
            // call.
            activityBinding.removeActivityResultListener(activityResultListener);
            ocrInProgress = false;
        }

        // A new listener is registered only when none is marked in progress; the card capture
        // launch below happens either way.
        if (!ocrInProgress) {
            activityResultListener = new PluginRegistry.ActivityResultListener() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    Log.e("faceidv5", "startOcrDetection : requestCode=" + requestCode
                            + ",resultCode=" + resultCode
                            + ",data=" + data);

                    // Results with request code 2342 are ignored: the listener stays registered
                    // and pendingResult is kept for a later result.
                    if (requestCode != 2342) {
                        // The reply target is copied and the field cleared first, so this result
                        // answers only the call that was waiting when it arrived.
                        MethodChannel.Result voidResult = pendingResult;
                        pendingResult = null;

                        // Only request code 3 with RESULT_OK counts as success, matching
                        // CardQualityLauncher's request code. A cancel or any other code gives an
                        // error map with -1.
                        if (requestCode == 3 && resultCode == Activity.RESULT_OK) {
                            Log.e("faceidv5", "识别成功");

                            Bundle bundle = data.getExtras();
                            // The card image arrives as a binder under "cardimg_bitmap" in the
                            // result extras and is read back as raw bytes through CardImageBinder.
                            CardImageBinder binder = (CardImageBinder) bundle.getBinder("cardimg_bitmap");
                            if (binder != null) {
                                byte[] cardImage = binder.getImageData();
                                Log.e("faceidv5", "cardimg_bitmap length: " +
                                        (cardImage != null ? cardImage.length : 0));

                                channel.invokeMethod("marsActionHandler", buildStatusMap("OCR身份证识别成功", "Success"), null);

                                // 将图片数据（字节数组）返回给 Flutter
                                voidResult.success(buildSuccessMapWithData(cardImage));
                            } else {
                                Log.e("faceidv5", "cardimg_bitmap 获取失败");

                                channel.invokeMethod("marsActionHandler", buildStatusMap("OCR身份证识别失败", "Error"), null);

                                voidResult.success(buildErrorMap("OCR识别失败", "未获取到身份证图片数据", -1));
                            }

                        } else {
                            Log.e("faceidv5", "识别失败");
                            channel.invokeMethod("marsActionHandler", buildStatusMap("OCR身份证识别失败", "Error"), null);
                            voidResult.success(buildErrorMap("OCR识别失败", "未识别成功", -1));
                        }

                        // 一次性监听：移除监听器并重置状态
                        if (activityBinding != null) {
                            // Removes the listener after the first handled result, so each goToOcr
                            // gets at most one answer from this listener.
                            activityBinding.removeActivityResultListener(activityResultListener);
                            ocrInProgress = false;
                        }
                    }

                    // Returning false lets other registered listeners also receive every activity
                    // result.
                    return false;
                }
            };

            // Needs the plugin to be attached to an activity, because activityBinding is set only
            // by onAttachedToActivity or by reattachment.
            activityBinding.addActivityResultListener(activityResultListener);
            ocrInProgress = true;
        }

        // The launcher may start capture at once or after a network licence fetch on another
        // thread. If no licence is obtained, no activity result arrives, and the listener and
        // pendingResult stay in place until a later goToOcr or detach clears them.
        CardQualityLauncher.getInstance(activity).startCardQuality(type, ocrParameters);
    }
}
