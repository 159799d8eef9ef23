/*
 * Base screen for ID-card camera capture; a subclass supplies the layout and the back action.
 * onCreate keeps the screen on and reads the requested card side from the "mode" extra. It then
 * checks camera and storage permissions, inflates the subclass layout, looks up the shared view
 * ids and builds a 1280×960 preview camera. onResume attaches that camera to the preview and
 * registers this activity as the frame callback; onPause stops and releases it and finishes the
 * activity. A failed start or a missing permission ends the screen with a code from
 * OcrResultCodeUtils.
 */
package com.sensetime.sample.core.idcard;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bytedance.applog.tracker.Tracker;
import com.sensetime.sample.common.R;
import com.sensetime.sample.core.idcard.camera.SenseCamera;
import com.sensetime.sample.core.idcard.camera.SenseCameraPreview;

import java.io.File;
import java.io.IOException;

public abstract class AbstractIdCardActivity extends Activity  implements Camera.PreviewCallback, SenseCameraPreview.StartListener{

    protected static final String MODEL_FILE_NAME = "SenseID_Ocr_Idcard_Mobile_6.5.2.model";
    protected static final String LICENSE_FILE_NAME = "Idcard_df7c429f-0999-4e68-9cc3-1eae82720b3f.lic";
    /**
     * Static, so every instance shares it; onCreate replaces this default with a package-specific
     * path. For example, package com.example gives <external storage>/com.example/sensetime/.
     */
    protected static String sensePath = Environment.getExternalStorageDirectory().getPath() + "/sensetime/";
    protected static final int PREVIEW_WIDTH = 1280;
    protected static final int PREVIEW_HEIGHT = 960;

    protected SenseCameraPreview cameraPreview;
    protected SenseCamera senseCamera;


    protected View loadingView = null;
    protected OverlayView overlayView = null;
    protected RelativeLayout ocrRootView;


    /**
     * Equals IDCardConstants.SIDE_FRONT_TO_BACK and keeps that value unless the intent carries a
     * "mode" extra.
     */
    protected String cardSide = "frontToBack";

    @Override
    public void onCameraStartFailed() {
        setResult(OcrResultCodeUtils.RESULT_CODE_3);
        if (!isFinishing()) finish();
    }

    /**
     * Grants everything for a null or empty list and below API 23, where permissions are granted
     * at install time; otherwise returns false at the first permission that is not granted.
     */
    protected boolean hasPermissions(String... perms) {
        if (null == perms || perms.length < 1) {
            return true;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        for (String perm : perms) {
            int checkResult = checkSelfPermission(perm);
            if (checkResult != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (getIntent().hasExtra("mode")) {
            cardSide = getIntent().getStringExtra("mode");
        }

        sensePath = Environment.getExternalStorageDirectory().getPath()
                + File.separator + getPackageName() + File.separator + "sensetime" + File.separator;

        // Checked before setContentView, so a denied permission finishes the activity with code 2
        // before any view or camera is created.
        boolean hasPermission = hasPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!hasPermission) {
            setResult(OcrResultCodeUtils.RESULT_CODE_2);
            finish();
            return;
        }
        int layout = getLayoutId();
        // A subclass returning 0 ends the screen without setting a result code.
        if (layout == 0) {
            finish();
            return;
        }
        setContentView(layout);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.l(view);
                onBackClick();
            }
        });

        // Runs after setContentView but before the base class looks up its own views, so subclass
        // views exist but the base fields are still null at this point.
        onInitViews();

        ocrRootView = (RelativeLayout)findViewById(R.id.ocr_root_view);
        overlayView = (OverlayView)findViewById(R.id.overlay);

        loadingView = (View)findViewById(R.id.pb_loading);

        cameraPreview = (SenseCameraPreview)findViewById(R.id.camera_preview);
        cameraPreview.setStartListener(this);

        senseCamera = new SenseCamera.Builder(this)
                .setPreviewSize(PREVIEW_WIDTH, PREVIEW_HEIGHT)
                .build();

        File path = new File(sensePath);
        if (!path.exists()) {
            path.mkdirs();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Stop comes before release; errors are only logged so the rest of onPause still runs.
            cameraPreview.stopCamera();
            cameraPreview.releaseCamera();
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingView.setVisibility(View.GONE);
        // Leaving the foreground always ends this screen with result 0.
        setResult(0);
        if (!isFinishing()) finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If setCamera throws, the error is logged and the preview callback is never
            // registered.
            cameraPreview.setCamera(senseCamera);
            senseCamera.setPreviewCallback(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected abstract int getLayoutId();

    protected void onInitViews() {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Tracker.b(ev);
        return super.dispatchTouchEvent(ev);
    }

    protected abstract void onBackClick();
}
