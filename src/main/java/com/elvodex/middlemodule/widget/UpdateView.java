/*
 * Shows an app update panel inflated from XML and drives a resumable APK download. After
 * inflation, onFinishInflate looks up the child views and widens the content block and the update
 * button to 72% of the screen width. setType chooses which buttons show, and updateInfo fills in
 * the version and the changelog. onStartDownload passes the bean's url and getSavePath to a
 * BreakPointDownloader, with this view as its DownloadListener. The listener callbacks only post
 * message codes to a Handler bound to the main looper, so every view change happens on the main
 * thread whichever thread reports. On finish the APK install is started, and then either the
 * buttons return or the Callback's success runs.
 */
package com.elvodex.middlemodule.widget;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elvodex.middlemodule.R;
import com.elvodex.middlemodule.bean.UpdateBean;
import com.elvodex.middlemodule.update.BreakPointDownloader;
import com.elvodex.middlemodule.update.DownloadDBHelper;
import com.elvodex.middlemodule.update.DownloadListener;
import com.elvodex.middlemodule.update.DownloadRequest;
import com.elvodex.middlemodule.utils.SystemUpdateUtil;

public class UpdateView extends RelativeLayout implements DownloadListener {
    private DownloadDBHelper mDBHelper;
    private Context mContext;

    /**
     * Only UPDATE_FORCE_TYPE is tested anywhere; any other type shows the tips button row instead
     * of the single update button.
     */
    public final static int UPDATE_CHECK_TYPE = 1;
    public final static int UPDATE_FORCE_TYPE = 2;
    public final static int UPDATE_TIPS_TYPE = 3;

    /**
     * Message codes switched on by mHandler.
     */
    private static final int REFRESH_UPDATE_BAR = 1;
    private static final int REFRESH_BUTTON_VISIBLE = 2;
    private static final int REFRESH_BUTTON_INVISIBLE = 3;
    private static final int REFRESH_BUTTON_GONE = 4;
    private static final int REFRESH_FINISH = 5;
    private static final int REFRESH_NO_NET = 6;
    private static final String UNIT = "%";
    private static final String FILE_PATH = "/ppjidai/download";
    /**
     * Resolved at class load from the public external storage root; downloads and installs use
     * getSavePath instead.
     */
    private static String SDCARD = Environment.getExternalStorageDirectory().toString();
    public static final String SAVE_FILE_PATH = SDCARD + FILE_PATH;
    private TextView up_version_tv;
    private TextView up_content_tv;
    private TextView up_update_tv;
    private LinearLayout up_content_ll;
    private TextView up_newversion_tv;
    private ProgressBar up_update_bar;
    private TextView up_update_tips_tv;
    private LinearLayout up_tips_update_ll;
    private TextView up_tips_update_tv;
    /**
     * isShowButton true means update mode with buttons; false means a download mode whose labels
     * read 下载中 and whose finish calls callback.success instead of restoring buttons.
     */
    private int type = UPDATE_TIPS_TYPE;
    private boolean isShowButton = true;
    private Callback callback;
    /**
     * Captured once in init; only the width feeds the layout sizing.
     */
    private int widthPixels, heightPixels;
    private BreakPointDownloader downloader;

    /**
     * Set by updateInfo; onStartDownload reads its url, so updateInfo must come first.
     */
    private UpdateBean mForceupdate;

    public UpdateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The helper is created lazily on first download and reused afterwards.
     */
    private DownloadDBHelper getDbHelper() {
        if (mDBHelper == null) {
            mDBHelper = new DownloadDBHelper(mContext);
        }
        return mDBHelper;
    }

    private void init(Context context) {
        mContext = context;
        widthPixels = this.getResources().getDisplayMetrics().widthPixels;
        heightPixels = this.getResources().getDisplayMetrics().heightPixels;
    }

    private void initBtn() {
        // The lookups need the inflated children, and the else branch uses a field filled by
        // initView, so this must run after onFinishInflate.
        LinearLayout up_tips_update_ll = (LinearLayout) findViewById(R.id.up_tips_update_ll);
        TextView up_update_tv = (TextView) findViewById(R.id.up_update_tv);
        if (isShowButton) {
            if (type == UPDATE_FORCE_TYPE) {
                up_tips_update_ll.setVisibility(View.GONE);
                up_update_tv.setVisibility(View.VISIBLE);
            } else {
                up_tips_update_ll.setVisibility(View.VISIBLE);
                up_update_tv.setVisibility(View.GONE);
            }
        } else {
            up_newversion_tv.setText("下载中");
        }

    }

    private void initLayout() {
        // On a 1080 px wide screen, 0.72 gives 777.6, truncated to 777.
        int newWidth = (int) (widthPixels * 0.72);
        initLayoutW(up_content_ll, newWidth);
        initLayoutW(up_update_tv, newWidth);
    }

    private void initLayoutH(View view, int h) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = h;
    }

    /**
     * Edits the existing params object without requesting layout, so the width takes effect at the
     * next layout pass.
     */
    private void initLayoutW(View view, int w) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = w;
    }

    private void initView() {
        up_content_ll = (LinearLayout) findViewById(R.id.up_content_ll);
        up_newversion_tv = (TextView) findViewById(R.id.up_newversion_tv);
        up_version_tv = (TextView) findViewById(R.id.up_version_tv);
        up_update_tv = (TextView) findViewById(R.id.up_update_tv);
        up_content_tv = (TextView) findViewById(R.id.up_content_tv);
        up_update_bar = (ProgressBar) findViewById(R.id.up_update_bar);
        up_update_tips_tv = (TextView) findViewById(R.id.up_update_tips_tv);
        up_tips_update_ll = (LinearLayout) findViewById(R.id.up_tips_update_ll);
        up_tips_update_tv = (TextView) findViewById(R.id.up_tips_update_tv);
        initLayout();
    }

    /**
     * Does nothing if no download has been started.
     */
    public void cancelDownload() {
        if (downloader != null) {
            downloader.stopCurrent();
        }
    }

    public String getSavePath() {
        // The same path goes to the downloader and to installApk, under the app-specific external
        // files directory.
        return mContext.getExternalFilesDir(null) + FILE_PATH;
    }

    /**
     * True only when external storage reports MEDIA_MOUNTED.
     */
    public boolean hasSDCard() {
        String status = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            return true;
        }
        return false;
    }

    @Override
    public void onException(DownloadRequest request, int code) {
        // 服务报错变成暂停
        mHandler.sendEmptyMessage(REFRESH_BUTTON_VISIBLE);
        // The error code is ignored: the buttons come back first, then the no-network toast is
        // queued behind it.
        mHandler.sendEmptyMessage(REFRESH_NO_NET);


    }

    @Override
    public void onFinish(DownloadRequest request) {
        // Install starts before the UI update. When isShowButton is false, success is called
        // directly on the reporting thread, and callback must already be set by onStartDownload.
        SystemUpdateUtil.installApk(mContext, getSavePath());
        if (isShowButton) {
            mHandler.sendEmptyMessage(REFRESH_BUTTON_VISIBLE);
            mHandler.sendEmptyMessage(REFRESH_FINISH);

        } else {
            callback.success();
        }

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    @Override
    public void onPause(DownloadRequest request, long completeSize) {
        // 暂停状态
        mHandler.sendEmptyMessage(REFRESH_BUTTON_VISIBLE);
    }

    @Override
    public void onProgress(DownloadRequest request, float progress) {
        Message message = mHandler.obtainMessage(REFRESH_UPDATE_BAR);
        // Progress is treated as a fraction and truncated to a whole percent: 0.456 becomes 45.
        message.arg1 = (int) (progress * 100);
        mHandler.sendMessage(message);
    }

    @Override
    public void onStart(DownloadRequest request) {
        // 下载中
        mHandler.sendEmptyMessage(REFRESH_BUTTON_INVISIBLE);
    }

    @Override
    public void onStop(DownloadRequest request) {
    }

    /**
     * The buttons give way to the progress bar before any download starts. Nothing is downloaded
     * when no bean or url has been set. Each call creates a new downloader sharing the same DB
     * helper.
     */
    public void onStartDownload(final Callback callback) {
        this.callback = callback;

        // 下载中
        mHandler.sendEmptyMessage(REFRESH_BUTTON_INVISIBLE);

        if (mForceupdate != null) {
            String downUrl = mForceupdate.url;

            if (downUrl != null) {
                downloader = new BreakPointDownloader(getDbHelper());
                downloader.download(downUrl, getSavePath(), this);
            }

        }

    }

    /**
     * Must be called after inflation because initBtn looks up child views.
     */
    public void setType(int type, boolean isShow) {
        this.type = type;
        isShowButton = isShow;
        initBtn();
    }

    /**
     * The bean is stored even before the views exist; the texts are set only when the content view
     * is present and bean is non-null.
     */
    public void updateInfo(UpdateBean bean) {
        mForceupdate = bean;
        // 强制更新更新信息
        if (up_content_tv != null && bean != null) {
            up_version_tv.setText("V" + mForceupdate.version);
            up_content_tv.setText(mForceupdate.content);
        }

    }

    /**
     * Bound to the main looper so the download callbacks' messages touch views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case REFRESH_UPDATE_BAR:
                    int percent = msg.arg1;
                    if (isShowButton) {
                        up_update_tips_tv.setText("升级中（" + percent + UNIT + "）...");
                    } else {
                        up_update_tips_tv.setText("下载中（" + percent + UNIT + "）...");
                    }
                    up_update_bar.setProgress(percent);

                    break;
                case REFRESH_BUTTON_VISIBLE:
                    // Force type brings back the single update button, any other type brings back
                    // the tips row; either way the progress bar is hidden.
                    if (type == UPDATE_FORCE_TYPE) {
                        up_update_tv.setVisibility(View.VISIBLE);
                    } else {
                        up_tips_update_ll.setVisibility(View.VISIBLE);
                    }
                    up_update_bar.setVisibility(View.GONE);
                    break;
                case REFRESH_BUTTON_INVISIBLE:
                    // The mirror of the visible case: buttons hidden, progress bar shown.
                    if (type == UPDATE_FORCE_TYPE) {
                        up_update_tv.setVisibility(View.GONE);
                    } else {
                        up_tips_update_ll.setVisibility(View.GONE);
                    }
                    up_update_bar.setVisibility(View.VISIBLE);
                    break;
                case REFRESH_BUTTON_GONE:

                    up_update_tv.setVisibility(View.GONE);
                    up_tips_update_ll.setVisibility(View.GONE);
                    break;

                case REFRESH_FINISH:
                    // Resets the text and the bar after installation has been launched, so a later
                    // retry starts from zero.
                    up_update_tips_tv.setText("wifi环境下更新不到30秒哦");
                    up_update_bar.setProgress(0);

                    break;

                case REFRESH_NO_NET:

                    Toast.makeText(mContext, "亲！你的网络不给力", Toast.LENGTH_SHORT).show();
                    break;


                default:
                    break;
            }
        }
    };

    /**
     * Its success runs from onFinish only when isShowButton is false.
     */
    public interface Callback {

        public void success();
    }

}
