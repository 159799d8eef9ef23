/*
 * A bound service that holds the screen-capture objects (projection, virtual display, media
 * recorder) and hands the recorded video to a liveness detector when recording stops.
 * stopRecording is the main path. It stops the recorder. For certain detector steps it then
 * reports tracking events, checks the video and packs it with the detector's other media items
 * using the configured screen file key. Last, it sets a result code that either fails detection or
 * marks screen recording as done. onDestroy calls stopRecording before releasing the display and
 * projection. stopRecording reads mediaRecorder, isMediaRecording, outputFile and resultListener,
 * and clears them when it finishes.
 */
package com.megvii.lv5.sdk.screen.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.annotation.RequiresApi;

import com.megvii.lv5.DetectHost;
import com.megvii.lv5.DetectListener;
import com.megvii.lv5.DetectStep;
import com.megvii.lv5.EventReporter;
import com.megvii.lv5.LivenessDetector;
import com.megvii.lv5.LivenessFailType;
import com.megvii.lv5.MediaItem;
import com.megvii.lv5.TrackEvent;
import com.megvii.lv5.VideoFileUtils;
import com.megvii.lv5.VideoPacker;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaProjectionService extends Service {
    public static final int RESULT_NONE = 0;
    /**
     * onDestroy stops the projection only while this flag is false.
     */
    public boolean projectionReleased = false;

    public Activity activity;
    public MediaProjection mediaProjection = null;
    public MediaProjectionManager projectionManager;

    public MediaRecorder mediaRecorder;
    public VirtualDisplay virtualDisplay;

    public DisplayMetrics displayMetrics;
    public boolean isMediaRecorderEnable;
    /**
     * When false, stopRecording returns early without stopping the recorder or notifying the
     * detector.
     */
    public boolean isMediaRecording;
    /**
     * Recorded video file; its toString becomes the detector's screenVideoPath, so it must be
     * non-null when a matching step reaches that line.
     */
    public File outputFile;
    /**
     * Must be a LivenessDetector.DetectorCallback, because stopRecording casts it unchecked; any
     * other implementation throws ClassCastException there.
     */
    public DetectListener resultListener;

    public MediaProjectionService() {
    }

    /**
     * The weak reference lets the service be garbage-collected even if a client keeps the binder
     * after the service is gone.
     */
    public static class ServiceBinder extends Binder {
        public WeakReference<MediaProjectionService> service;

        public ServiceBinder(MediaProjectionService service) {
            this.service = new WeakReference<>(service);
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind call gets its own binder wrapping this service.
        return new ServiceBinder(this);
    }

    @Override
    @RequiresApi(api = 21)
    public void onDestroy() {
        // Recording is stopped and its result delivered first, while the virtual display and
        // projection still exist.
        stopRecording();
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            if (!projectionReleased) {
                mediaProjection.stop();
                mediaProjection = null;
                projectionReleased = false;
            }
        }
        if (projectionManager != null) {
            projectionManager = null;
        }

        // Passing true also removes the foreground notification.
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Stops the recorder, then routes the video and a result code to the detector behind
     * resultListener, and finally clears the recording state.
     */
    public void stopRecording() {
        if (!isMediaRecorderEnable) {
            String enableMessage = "isMediaRecorderEnable: " + isMediaRecorderEnable;
        }
        // With no recorder, or while not recording, the method returns before clearing outputFile
        // and resultListener.
        if (mediaRecorder == null) {
            return;
        }
        if (!isMediaRecording) {
            String recordingMessage = "isMediaRecording: " + isMediaRecording;
            return;
        }

        // MediaRecorder.stop throws a RuntimeException when no valid data was recorded; the
        // exception is printed and ignored, and the recorder is still dropped below.
        try {
            mediaRecorder.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
        } catch (Exception e) {
            e.printStackTrace();

        }

        mediaRecorder = null;
        // With no listener, control skips straight to clearing the state at the end.
        if (resultListener != null) {
            File videoFile = outputFile;
            LivenessDetector.DetectorCallback callback = (LivenessDetector.DetectorCallback) resultListener;
            LivenessDetector detector = callback.detector;
            String stepMessage = "onSuccess: currentStep = " + detector.currentStep;
            // only the flashing (12), finish (14) and white balance (17) steps handle the recorded video
            DetectStep flashingStep = DetectStep.DetectStepFlashing;
            if (detector.currentStep != 12) {
                DetectStep finishStep = DetectStep.DetectStepFinish;
                if (detector.currentStep != 14) {
                    DetectStep whiteBalanceStep = DetectStep.DetectStepWhiteBalance;
                    if (detector.currentStep != 17) {
                        // Any other step clears the state and returns without changing the
                        // detector's result code.
                        outputFile = null;
                        isMediaRecording = false;
                        resultListener = null;
                        return;
                    }
                }
            }
            DetectHost host = detector.getHost();
            // Default failure code; it reaches the detector only in the branch where the host or
            // key is missing, while a failed video check uses 5 instead.
            int failType = 7;
            // Processing the video needs both a live host and a non-empty screenFileKey; otherwise
            // only whether the video is required decides failure.
            if (host != null && !TextUtils.isEmpty(detector.detectConfig.screenFileKey)) {
                TrackEvent.project = detector.projectName;
                TrackEvent tracker = TrackEvent.Holder.INSTANCE;
                EventReporter.report(tracker.build("scrn_video_generate", detector.bizToken, detector.livenessType));
                detector.screenVideoPath = videoFile.toString();
                if (!TextUtils.isEmpty(detector.screenVideoPath)) {
                    TrackEvent.project = detector.projectName;
                    EventReporter.report(tracker.build("scrn_video_detect", detector.bizToken, detector.livenessType));
                    // A passing check leads to packing; a failing one reports
                    // scrn_video_detect_fail and sets result code 5.
                    if (detector.checkScreenVideo(detector.screenVideoPath)) {
                        TrackEvent.project = detector.projectName;
                        EventReporter.report(tracker.build("scrn_video_detect_pass", detector.bizToken, detector.livenessType));
                        File filesDir = detector.context.getFilesDir();
                        // Packed output goes under the app's private files directory in
                        // livenessFile.
                        File file = new File(filesDir, "livenessFile");
                        System.currentTimeMillis();
                        String livenessName = "";
                        int livenessType = detector.livenessType;
                        // Types other than 1, 2 and 3 leave the name empty.
                        if (livenessType == 1) {
                            livenessName = "still";
                        } else if (livenessType == 2) {
                            livenessName = "meglive";
                        } else if (livenessType == 3) {
                            livenessName = "flash";
                        }
                        // The screen video joins the media list only when required, so the pack
                        // may hold just the other items; an empty list packs nothing and leaves
                        // the result code unchanged.
                        if (detector.isScreenVideoRequired()) {
                            detector.mediaItems.add(new MediaItem(detector.screenVideoPath, "video", "", true));
                        }
                        List<MediaItem> mediaItems = detector.mediaItems;
                        if (mediaItems != null && mediaItems.size() > 0) {
                            try {
                                // Writes screen_file.megvii into that directory and stores its
                                // path on the liveness result; the raw screen video is cleaned up
                                // and deleted only after packing succeeds.
                                String absolutePath = VideoPacker.packFiles(livenessName, detector.mediaItems, file.getAbsolutePath(),
                                        "screen_file.megvii", detector.detectConfig.screenFileKey).getAbsolutePath();
                                detector.livenessResult.setScreenFilePath(absolutePath);
                                VideoFileUtils.cleanUp(detector.screenVideoPath);
                                new File(detector.screenVideoPath).delete();
                            } catch (Throwable t) {
                                LivenessFailType failedType = LivenessFailType.FaceIDLivenessFailedTypeSaveScreenVideo;
                                detector.detectResultCode = 7;
                                TrackEvent.project = detector.projectName;
                                String bizToken = detector.bizToken;
                                int liveness = detector.livenessType;
                                // tracking event built in place
                                JSONObject event;
                                if (!TrackEvent.disabled) {
                                    try {
                                        event = new JSONObject();
                                        event.put("type", "track");
                                        event.put("project", TrackEvent.project);
                                        event.put("event_id", UUID.randomUUID().toString());
                                        event.put("time", System.currentTimeMillis());
                                        event.put("event", "scrn_video_detect_fail");
                                        JSONObject properties = new JSONObject();
                                        properties.put("liveness", liveness);
                                        properties.put("biz_token", bizToken);
                                        properties.put("try_times", 0);
                                        // Pre-increment advances the shared counter, so this
                                        // event's index is one past the previous event's.
                                        properties.put("index", ++TrackEvent.eventIndex);
                                        event.put("properties", properties);
                                        TrackEvent.lastEvent = "scrn_video_detect_fail";
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        event = null;
                                    }
                                } else {
                                    event = null;
                                }
                                EventReporter.report(event);
                            }
                        }
                    } else {
                        TrackEvent.project = detector.projectName;
                        EventReporter.report(tracker.build("scrn_video_detect_fail", detector.bizToken, detector.livenessType));
                        LivenessFailType failedType = LivenessFailType.FaceIDLivenessFailedTypeVideoRecord;
                        failType = 5;
                        detector.detectResultCode = failType;
                    }
                }
            } else if (detector.isScreenVideoRequired()) {
                TrackEvent.project = detector.projectName;
                String bizToken = detector.bizToken;
                int liveness = detector.livenessType;
                // tracking event built in place
                JSONObject event;
                if (!TrackEvent.disabled) {
                    try {
                        event = new JSONObject();
                        event.put("type", "track");
                        event.put("project", TrackEvent.project);
                        event.put("event_id", UUID.randomUUID().toString());
                        event.put("time", System.currentTimeMillis());
                        event.put("event", "scrn_video_detect_fail");
                        JSONObject properties = new JSONObject();
                        properties.put("liveness", liveness);
                        properties.put("biz_token", bizToken);
                        properties.put("try_times", 0);
                        properties.put("index", ++TrackEvent.eventIndex);
                        event.put("properties", properties);
                        TrackEvent.lastEvent = "scrn_video_detect_fail";
                    } catch (JSONException e) {
                        e.printStackTrace();
                        event = null;
                    }
                } else {
                    event = null;
                }
                EventReporter.report(event);
                LivenessFailType failedType = LivenessFailType.FaceIDLivenessFailedTypeSaveScreenVideo;
                // failType is still 7 on this path.
                detector.detectResultCode = failType;
            }
            String resultMessage = "onReleased: mDetectResult = " + detector.detectResultCode;
            int detectResultCode = detector.detectResultCode;
            LivenessFailType noneType = LivenessFailType.FaceIDLivenessFailedTypeNone;
            // A non-zero code fails detection, but only if a host is still attached; zero marks
            // screen recording done.
            if (detectResultCode != 0) {
                if (detector.getHost() != null) {
                    String restartMessage = "dostartscreen record: mDetectResult = " + detector.detectResultCode;
                    detector.onDetectFailed(detector.detectResultCode);
                }
            } else {
                // Setting the flag and calling tryFinishDetect under the detector's lock keeps
                // them together with respect to other code holding that lock.
                synchronized (detector.lock) {
                    detector.screenRecordDone.set(true);
                    detector.tryFinishDetect();
                }
            }
        }
        // Clearing this state means a repeat call, with mediaRecorder now null, returns at the
        // first check.
        outputFile = null;
        isMediaRecording = false;
        resultListener = null;

    }


}
