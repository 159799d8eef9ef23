/*
 * Shows a full-screen system-upgrade notice built from a SystemUpgradeData object in the intent:
 * an optional remote picture, a title and a message. onCreate binds the three views first, then
 * bindData fills them. Until the picture arrives, and whenever it fails to load, the bundled
 * system_update drawable is shown. Back needs a second press within the DoubleClickUtil window
 * before it posts "close_app" and finishes. onDestroy recycles the bitmaps before the base class
 * tears the screen down.
 */
package com.elvodex.middlemodule.update;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bytedance.applog.tracker.Tracker;
import com.elvodex.framework.utils.DoubleClickUtil;
import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.bean.SystemUpgradeData;
import com.elvodex.middlemodule.eventbus.EventBusManager;
import com.elvodex.middlemodule.utils.ImageUtils;

public class SystemUpgradeActivity extends Activity {

    public final static String UPGRADE_EXTRA_KEY = "key_system_upgrade";

    ImageView picImageView;
    TextView titleTextView;
    TextView msgTextView;

    /**
     * Null until bindData runs. It stays null if the intent carries no extra under
     * UPGRADE_EXTRA_KEY.
     */
    private SystemUpgradeData upgradeData;

    /**
     * 无服务端图片，显示固定图片
     */
    private void setUpdateImage() {
        // Both branches set the same bundled drawable, so the result does not depend on whether
        // title or msg is empty.
        if (TextUtils.isEmpty(upgradeData.msg) && TextUtils.isEmpty(upgradeData.title)) {
            picImageView.setImageResource(R.drawable.system_update);
        } else {
            picImageView.setImageResource(R.drawable.system_update);
        }
    }

    private void bindData() {
        upgradeData = (SystemUpgradeData) getIntent().getSerializableExtra(UPGRADE_EXTRA_KEY);
        // With no extra the method stops here, and every view keeps whatever the layout gives it.
        if (upgradeData == null) {
            return;
        }

        if (!TextUtils.isEmpty(upgradeData.picUrl)) {
            // Glide loads the picture as a Bitmap and skips the memory cache. The anonymous target
            // receives the result instead of an ImageView.
            Glide.with(this)
                    .load(upgradeData.picUrl)
                    .asBitmap()
                    .skipMemoryCache(true)
                    .into(new SimpleTarget<Bitmap>() {

                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The picture is passed to ImageUtils.processBitmap with 20 and 15
                            // when neither text is present, and with 20 and 3 otherwise.
                            if (TextUtils.isEmpty(upgradeData.msg) && TextUtils.isEmpty(upgradeData.title)) {
                                picImageView.setImageBitmap(ImageUtils.processBitmap(resource, 20, 15));
                            } else {
                                picImageView.setImageBitmap(ImageUtils.processBitmap(resource, 20, 3));
                            }
                        }

                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            setUpdateImage();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            setUpdateImage();
                        }
                    });
        }

        // An empty or null msg hides the message view.
        if (!TextUtils.isEmpty(upgradeData.msg)) {
            msgTextView.setText(upgradeData.msg);
        } else {
            msgTextView.setVisibility(View.GONE);
        }

        // A non-empty title also sets the message view back to VISIBLE. With a title and an empty
        // msg, the message view ends up visible with no text.
        if (!TextUtils.isEmpty(upgradeData.title)) {
            titleTextView.setText(upgradeData.title);
            msgTextView.setVisibility(View.VISIBLE);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        //双击退出应用
        if (!DoubleClickUtil.getInstance().isValidClickWithin(2500)) {
            EventBusManager.postEvent("close_app");
            finish();
        } else {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_upgrade);
        picImageView = findViewById(R.id.system_upgrade_pic_iv);
        titleTextView = findViewById(R.id.system_upgrade_title_tv);
        msgTextView = findViewById(R.id.system_upgrade_text_tv);
        // Must follow the findViewById calls, because bindData and the Glide callbacks write into
        // these fields.
        bindData();
    }

    @Override
    protected void onDestroy() {
        if (picImageView != null) {
            //回收视图Image的Bitmap
            ImageUtils.recycleImageView(picImageView);
        }
        //回收当前页面持有的所有Bitmap资源
        ImageUtils.recycleBitmaps(this);
        // Recycling happens before super.onDestroy, while the view and activity references are
        // still in place.
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Tracker.b(event);
        return super.dispatchTouchEvent(event);
    }
}
