/*
 * Shows an app-update screen built from the UpdateBean passed in the launching intent and drives
 * the download through the UpdateView in its layout. Type 2 is the forced case: it fills only the
 * single confirm button, and back must be pressed twice to exit. Any other type gets a confirm and
 * a refuse button, and back closes at once. When isShowButton is false the download starts as soon
 * as the screen opens. Otherwise a confirm tap first requests storage write permission with
 * request code 100, and the permission result starts the download or offers to open the app
 * settings.
 */
package com.elvodex.middlemodule.update;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.bytedance.applog.tracker.Tracker;
import com.elvodex.framework.utils.DoubleClickUtil;
import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.bean.UpdateBean;
import com.elvodex.middlemodule.eventbus.EventBusManager;
import com.elvodex.middlemodule.sensorsdata.SensorsManager;
import com.elvodex.middlemodule.sensorsdata.bean.SubmitDataStatusBean;
import com.elvodex.middlemodule.utils.SystemUpdateUtil;
import com.elvodex.middlemodule.widget.UpdateView;
import com.elvodex.middlemodule.widget.dialog.CMSCommonDialog;

import java.lang.reflect.Field;

public class SystemUpdateActivity extends Activity {

    public final static String UPGRADE_EXTRA_KEY = "key_system_upgrade";

    /**
     * Read in onCreate from the intent extra stored under UPGRADE_EXTRA_KEY. Every later method
     * reads its type, so the extra must be present before the screen can work.
     */
    private UpdateBean updateBean;
    private UpdateView updateView;

    /**
     * Time of the last back press that closed the screen, used only for non-forced updates; 0
     * means no press has been recorded.
     */
    long lastBackPressTime = 0;

    @Override
    public void onBackPressed() {
        // Forced update: when DoubleClickUtil does not report a valid click within 2500 ms, the
        // download is cancelled, a "close_app" event is posted and the screen finishes. Otherwise
        // a toast asks for another press.
        if (updateBean.type == 2) {// 必须更新
            //双击退出应用
            if (!DoubleClickUtil.getInstance().isValidClickWithin(2500)) {
                updateView.cancelDownload();
                EventBusManager.postEvent("close_app");
                finish();
            } else {
                Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        long currentTime = System.currentTimeMillis();
        // The first press always passes because lastBackPressTime starts at 0. For example, a
        // press at 5000 ms gives 5000 - 0 > 1000, so the download is cancelled and the screen
        // closes.
        if (currentTime - lastBackPressTime > 1000) {
            lastBackPressTime = currentTime;
            updateView.cancelDownload();
            finish();
        } else {
            // A second press within 1000 ms does nothing except clear the timestamp, so the next
            // press closes the screen again.
            lastBackPressTime = 0;
        }
    }

    /**
     * Android 8.0.0 上将 Activity 的屏幕方向重置为未指定
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs only when the release string is exactly "8.0.0". It writes
        // SCREEN_ORIENTATION_UNSPECIFIED into the activity's private ActivityInfo through
        // reflection. Any reflection failure is only printed, and creation continues.
        if ("8.0.0".equalsIgnoreCase(Build.VERSION.RELEASE)) {
            try {
                Field field = Activity.class.getDeclaredField("mActivityInfo");
                Field orientation = ActivityInfo.class.getDeclaredField("screenOrientation");
                field.setAccessible(true);
                orientation.setAccessible(true);
                orientation.setInt(field.get(this), ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Comes after the orientation reset, so the base class already sees the changed
        // ActivityInfo when it creates the activity.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cms_dialog_update);
        updateBean = (UpdateBean) getIntent().getSerializableExtra(UPGRADE_EXTRA_KEY);
        updateView = findViewById(R.id.update_view);
        // Type and the button flag go to the view before updateInfo hands it the rest of the bean.
        updateView.setType(updateBean.type, updateBean.isShowButton);
        updateView.updateInfo(updateBean);

        TextView refuseTv = findViewById(R.id.up_tips_update_refuse_tv);
        TextView updateTv = findViewById(R.id.up_tips_update_tv);
        TextView doupdateTv = findViewById(R.id.up_update_tv);

        // Only one set of button texts is filled, depending on the type; the other set keeps its
        // layout text.
        if (updateBean.type == 2) {        //强更
            doupdateTv.setText(updateBean.confirmButtonTitle);
        } else {
            updateTv.setText(updateBean.confirmButtonTitle);
            refuseTv.setText(updateBean.cancelButtonTitle);
        }

        // With no buttons to tap, the download starts right away without the permission request.
        // Its callback logs the finished download and closes the screen.
        if (!updateBean.isShowButton) {
            //下载文件
            updateView.onStartDownload(new UpdateView.Callback() {
                @Override
                public void success() {
                    SensorsManager.INSTANCE.trackEventWithData("Submit_data_process_v33_galrirex",
                            new SubmitDataStatusBean("下载成功", "拦截下载", "示例应用"));
                    SystemUpdateActivity.this.finish();
                }
            });
        }
        // The refuse button shares the same close path as the non-forced back press: cancel the
        // download, then finish.
        CloseOnClickListener closeOnClickListener = new CloseOnClickListener();
        refuseTv.setOnClickListener(closeOnClickListener);

        updateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.l(view);
                // The result arrives in onRequestPermissionsResult under request code 100.
                ActivityCompat.requestPermissions(SystemUpdateActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            }
        });

        doupdateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.l(view);
                ActivityCompat.requestPermissions(SystemUpdateActivity.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        100);
            }
        });
    }

    private class CloseOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            Tracker.l(view);
            updateView.cancelDownload();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            // An empty result array, as when the request is interrupted, is handled like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // The download started here has no callback, so the screen stays open after it
                // finishes.
                updateView.onStartDownload(null);
            } else {
                // The right-hand button opens the app's system settings so the user can grant
                // storage access by hand.
                final CMSCommonDialog cmsCommonDialog = new CMSCommonDialog(this,
                        "权限申请", "请在设置-应用-权限管理中开启获取手机存储权限，否则无法下载", "取消", "去设置") {
                    @Override
                    public void onClickRight() {
                        super.onClickRight();
                        SystemUpdateUtil.openAppSettings(SystemUpdateActivity.this);
                    }
                };

                cmsCommonDialog.show();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is passed to Tracker before normal dispatch; the return value still comes
        // from the framework.
        Tracker.b(event);
        return super.dispatchTouchEvent(event);
    }
}
