/*
 * Base activity that keeps StackManager's activity stack in step with the lifecycle. It pushes
 * itself on create and removes itself on destroy, and the back key finishes the stack's top entry.
 * ARouter fills routed fields, and permission results go to EasyPermissions.
 */
package com.elvodex.middlemodule.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elvodex.middlemodule.utils.StackManager;

import pub.devrel.easypermissions.EasyPermissions;

public class BaseAnalysisActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    protected void initView() {

    }

    protected void initListeners() {

    }

    protected void initData() {

    }

    @Override
    public void onBackPressed() {
        // super is not called; back navigation goes entirely through StackManager's top activity.
        StackManager.getInstance().finishTopActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StackManager.getInstance().push(this);
        // Injection runs before super.onCreate, so routed fields are already set when subclass
        // code after super runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onDestroy() {
        // Removes this instance so StackManager does not keep a destroyed activity as its top.
        StackManager.getInstance().removeActivity(this);
        super.onDestroy();
    }


    /**
     * 权限申请结果交给EasyPermissions处理
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets EasyPermissions route the result to this activity's permission callbacks.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
