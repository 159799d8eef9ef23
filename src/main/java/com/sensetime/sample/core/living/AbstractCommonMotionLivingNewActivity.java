/*
 * Base activity for motion liveness screens that supplies the shared camera preview, step icons,
 * file saving and lifecycle handling. A subclass calls initCameraPreview to find the preview view
 * and build the SenseCamera; onResume then hands the camera to the preview and registers the
 * activity as the frame callback. onPause stops and releases the camera, stops the timer, sets
 * result 0 and finishes, so the screen does not survive being paused, while a camera start failure
 * sets result 3 instead. Children of stepsContainer show STEP_NORMAL_ICONS or STEP_SELECTED_ICONS
 * by their position.
 */
package com.sensetime.sample.core.living;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.sensetime.sample.common.R;
import com.sensetime.sample.core.living.camera.SenseCamera;
import com.sensetime.sample.core.living.camera.SenseCameraPreview;
import com.sensetime.sample.core.living.util.MediaController;
import com.sensetime.sample.core.living.view.TimeViewContoller;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 提供公共控件的Activity
 */

public abstract class AbstractCommonMotionLivingNewActivity extends AppCompatActivity implements Camera.PreviewCallback, SenseCameraPreview.StartListener {

    /******************** UI **********************/
    protected TextView tipView = null;
    protected View maskView = null;
    protected View overlayView = null;
    protected ViewPager viewPager = null;
    // 存储step的View的容器
    protected ViewGroup stepsContainer = null;
    // 相机预览图
    protected SenseCameraPreview cameraPreview = null;
    protected SenseCamera camera = null;
    protected TimeViewContoller timeController = null;
    protected ImageView previewImage = null;
    /************************* 核心参数 *****************************/
    // 是否开始检测
    protected boolean detecting = false;
    // 当前动作序列步骤
    protected int stepIndex = -1;

    /******************* Some Params *******************/
    protected boolean enabled = true;

    /********************* MODEL、LIC **********************/
    protected static final String RESULT_EXTRA = "motionLivenessResult";
    protected static final String DETECT_MODEL = "M_Detect_Hunter_SmallFace_3.8.2.model";
    protected static final String ALIGN_MODEL = "M_Align_occlusion_3.8.2.model";
    protected static final String LIVENESS_MODEL = "M_Liveness_Cnn_half_3.8.2.model";
    protected static final String LICENSE_FILE = "liveness_1f469fc3-bd28-4c7a-a170-42b16335ca40.lic";

    // 控件Icon
    protected static final int[] STEP_NORMAL_ICONS = {R.drawable.common_step_1_normal,
            R.drawable.common_step_2_normal, R.drawable.common_step_3_normal,
            R.drawable.common_step_4_normal, R.drawable.common_step_5_normal,
            R.drawable.common_step_6_normal, R.drawable.common_step_7_normal,
            R.drawable.common_step_8_normal, R.drawable.common_step_9_normal,
            R.drawable.common_step_10_normal};
    /**
     * Both icon arrays hold ten entries indexed by step position, so stepsContainer may hold at
     * most ten ImageView children.
     */
    protected static final int[] STEP_SELECTED_ICONS = {R.drawable.common_step_1_selected,
            R.drawable.common_step_2_selected, R.drawable.common_step_3_selected,
            R.drawable.common_step_4_selected, R.drawable.common_step_5_selected,
            R.drawable.common_step_6_selected, R.drawable.common_step_7_selected,
            R.drawable.common_step_8_selected, R.drawable.common_step_9_selected,
            R.drawable.common_step_10_selected};

    private static final String ACTIVATION_ID = "YOUR_ACTIVATION_ID";
    private static final String ACTIVATION_KEY = "YOUR_ACTIVATION_KEY";

    /**
     * 12000 ms, that is 12 seconds.
     */
    public static final int TIMEOUT_MS = 12000;


    /**
     * Reassigned in onCreate; INTERACTIVE_LIVENESS_DIR is computed once at class initialization
     * from this initial value and does not follow that reassignment.
     */
    public static String storageDir = Environment.getExternalStorageDirectory().getPath() + "/sensetime/";
    public static final String INTERACTIVE_LIVENESS_DIR = storageDir + "interactive_liveness/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 默认处理流程
        // 1.在生命周期中定义storageDir的值
        String localFilePath = Environment.getExternalStorageDirectory().getPath();
        // With external storage at /storage/emulated/0 and package com.example.app this gives
        // /storage/emulated/0/com.example.app/sensetime/, ending in a separator.
        storageDir = localFilePath + File.separator + getPackageName() + File.separator + "sensetime" + File.separator;
    }

    @Override
    public void onCameraStartFailed() {
        // Uses the same result code 3 as a failure in onResume, so the caller sees one code for
        // both camera start failures.
        setResult(3);
        if (!isFinishing()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Needs initCameraPreview to have run first; if cameraPreview or camera is still null,
            // or attaching throws, the catch sets result 3 and finishes.
            cameraPreview.setCamera(camera);
            camera.setPreviewCallback(this);
        } catch (Exception e) {
            setResult(3);
            finish();
        }
    }

    protected boolean hasPermissions(String... permissions) {
        // Asking for no permissions counts as granted.
        if (permissions == null || permissions.length < 1) {
            return true;
        }
        // Below API 23 permissions are granted at install time, so there is nothing to check at
        // runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : permissions) {
            // Returns false at the first permission that is not granted.
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     *  功能：
     *      初始化预览框，创建SenseCamera对象。
     *
     * @param resId
     *
     * @return void
     */
    protected void initCameraPreview(int resId) {
        cameraPreview = findViewById(resId);
        cameraPreview.setStartListener(this);
        // Builds the camera with facing value 1 and a requested 640x480 preview size; it is
        // attached to the preview later, in onResume.
        camera = new SenseCamera.Builder(this).setFacing(1).setRequestedPreviewSize(640, 480).build();
    }

    /**
     * 开始活体检测
     */
    protected abstract void startLiveness();

    /**
     *  功能：
     *      重置step的icon图片
     *
     * @return void
     */
    protected void resetStepIcons() {
        if (stepsContainer != null) {
            int childCount = stepsContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Each child is cast to ImageView and its icon is read from a ten-entry array, so
                // a non-image child or an eleventh child throws.
                ImageView imageView = (ImageView) stepsContainer.getChildAt(i);
                imageView.setImageResource(STEP_NORMAL_ICONS[i]);
            }
        }
    }

    /**
     * 把字节数组转为文件，存放在目录storageDir+fileName
     *
     * @param bytes    字节数组
     * @param fileName FileName
     * @return String 返回写入的文件路径，失败返回空字符串
     */
    protected String saveBytesToFile(byte[] bytes, String fileName) {
        // Null or empty input returns the empty string without touching the file system.
        if (bytes == null || bytes.length < 1) return "";
        File dirFile = new File(storageDir);
        if (!dirFile.exists()) {
            // mkdirs also creates any missing parent directories.
            dirFile.mkdirs();
        }
        // storageDir already ends with a separator, so the name is appended directly; with the
        // onCreate example and fileName a.jpg this gives
        // /storage/emulated/0/com.example.app/sensetime/a.jpg.
        String filePath = storageDir + fileName;
        FileOutputStream fos = null;
        try {
            File file = new File(filePath);
            // An existing file is deleted and recreated, so the bytes replace its content instead
            // of being appended.
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(filePath);
            fos.write(bytes);
            // The finally block still closes the stream before this path reaches the caller.
            return filePath;
        } catch (Exception e) {
            Log.getStackTraceString(e);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    Log.getStackTraceString(e);
                }
            }
        }
        // Reached only when writing threw, so the empty string marks failure.
        return "";
    }

    /**
     *  功能：
     *      把该step设为选中状态的图片
     * @param index
     *
     * @return void
     */
    protected void selectStepIcon(int index) {
        if (stepsContainer != null) {
            int childCount = stepsContainer.getChildCount();
            // Indexes outside the child range, such as a stepIndex still at its initial -1, are
            // ignored.
            if (index >= 0 && index < childCount) {
                ImageView imageView = (ImageView) stepsContainer.getChildAt(index);
                imageView.setImageResource(STEP_SELECTED_ICONS[index]);
            }
        }
    }

    @Override
    protected void onPause() {
        detecting = false;
        // overlayView must have been set by the subclass, as it is used here without a null check.
        overlayView.setVisibility(View.GONE);

        MediaController.getInstance().release();
        // Stop comes before release, and releaseCamera also clears the preview's own camera
        // reference.
        cameraPreview.stopCamera();
        cameraPreview.releaseCamera();
        if (null != timeController) {
            timeController.stop();
            // Clearing the callback detaches this activity from the controller before the
            // reference is dropped.
            timeController.setCallback(null);
            timeController = null;
        }
        // Result 0 is reported whenever the screen is paused, after which the activity finishes
        // itself.
        setResult(0);
        if (!isFinishing()) {
            finish();
        }
        super.onPause();
    }
}
