/*
 * Keeps one shared ProgressDialog in a static field. The show methods post a task through
 * ThreadManager's main-thread type, and that task reuses, replaces or creates the dialog and shows
 * it on an Activity. The progress setters update the dialog directly, and dismissProgressDialog
 * posts its removal. createProgressDialog and buildProgressDialog return separate dialogs that the
 * static field never holds, so the setters and dismiss do not reach them.
 */
package com.elvodex.middlemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.elvodex.framework.ThreadManager;
import com.elvodex.framework.utils.StringUtil;
import com.elvodex.middlemodule.widget.ProgressDialog;

/**
 * 耗时异步加载工具类。
 */
public class ProgressDialogUtil {

    /**
     * Null until a show task runs, and null again after each dismiss. Every setter treats null as
     * a no-op.
     */
    private static ProgressDialog dialog; // 类成员加载动画

    /**
     * 关闭加载网络请求数据时的动画
     */
    public static void dismissProgressDialog() {
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                dismissNow();
            }
        });
    }

    /**
     * Dismisses and forgets the shared dialog at once, on the calling (main) thread. A failing
     * dismiss is swallowed and the reference is still cleared, so the next show builds a new
     * dialog.
     */
    private static void dismissNow() {
        if (dialog == null) {
            return;
        }
        try {
            dialog.dismiss();
        } catch (Throwable e) {
            e.toString();
        }
        dialog = null;
    }

    /**
     * 创建可取消的进度条dialog
     *
     * @param ctx 上下文
     */
    public static ProgressDialog createProgressDialog(Context ctx) {
        // The dialog can be cancelled with the back key but not by an outside touch, and it is not
        // stored in the shared field.
        return buildProgressDialog(ctx, false, true);
    }

    public static ProgressDialog buildProgressDialog(Context ctx, boolean canceledOnTouchOutside, boolean cancelable) {
        ProgressDialog progressDialog = new ProgressDialog(ctx);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progressDialog.setCancelable(cancelable);
        return progressDialog;
    }

    /**
     * 设置进度条progress
     */
    public static void setMaxProgress(int size) {
        // Runs directly on the caller's thread. If a posted show has not run yet, the dialog is
        // still null and the value is dropped.
        if (dialog == null) {
            return;
        }
        dialog.setMaxProgress(size);
    }

    public static void setProgress(int progress) {
        if (dialog == null) {
            return;
        }
        dialog.setProgress(progress);
    }

    public static void setProgressValues(int progress, int maxProgress) {
        if (dialog == null) {
            return;
        }
        dialog.setProgress(progress, maxProgress);
    }

    /**
     * 显示异步加载数据的动画
     */
    public static void showProgressDialog(Context ctx) {
        showProgressDialogWithText(ctx, null);
    }

    public static void showProgressDialogWithText(final Context ctx, final String progressText) {
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                // ctx is checked inside the posted task, so a null context only drops this show.
                if (ctx == null) {
                    return;
                }
                // The stored dialog's context is unwrapped one ContextWrapper level and compared
                // by reference with ctx. A dialog built on another context is dismissed and
                // cleared, so a fresh one is made for ctx.
                if (dialog != null) {
                    Context localCtx = dialog.getContext();
                    Context baseCtx = localCtx;
                    if (localCtx instanceof ContextWrapper) {
                        ContextWrapper contextWrapper = (ContextWrapper) localCtx;
                        baseCtx = contextWrapper.getBaseContext();
                    }
                    if (baseCtx != ctx) {
                        dismissNow();
                    }
                }
                if (dialog == null) {
                    dialog = new ProgressDialog(ctx);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(true);
                    // The text applies only to a newly built dialog. A reused dialog keeps its
                    // earlier text and only has its cancelable flag reset.
                    if (StringUtil.isNotEmpty(progressText)) {
                        dialog.setProgressText(progressText);
                    }
                } else {
                    dialog.setCancelable(true);
                }
                // A non-Activity context still creates and stores the dialog but never shows it. A
                // destroyed Activity skips show().
                if (ctx != null && ctx instanceof Activity) {//验证传过来的参数是否为空，是否是所需要得类型
                    Activity activity1 = (Activity) ctx;
                    if (!activity1.isDestroyed()) {
                        dialog.show();
                    }
                }
            }
        });
    }

    /**
     * 显示异步加载数据的动画
     *
     * @param progressText 显示的进度条文字。
     * @param cancelable   是否可以取消，用于控制返回键是否可用
     */
    public static void showCancelableProgressDialog(final Context ctx, final String progressText, final Boolean cancelable) {
        // Same flow as showProgressDialogWithText, but the back-key cancel flag comes from
        // cancelable. That value is unboxed for setCancelable, so it must not be null.
        ThreadManager.post(ThreadManager.MAIN_THREAD_TYPE, new Runnable() {
            @Override
            public void run() {
                if (ctx == null) {
                    return;
                }
                if (dialog != null) {
                    Context localCtx = dialog.getContext();
                    Context baseCtx = localCtx;
                    if (localCtx instanceof ContextWrapper) {
                        ContextWrapper contextWrapper = (ContextWrapper) localCtx;
                        baseCtx = contextWrapper.getBaseContext();
                    }
                    if (baseCtx != ctx) {
                        dismissNow();
                    }
                }
                if (dialog == null) {
                    dialog = new ProgressDialog(ctx);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(cancelable);
                    if (StringUtil.isNotEmpty(progressText)) {
                        dialog.setProgressText(progressText);
                    }
                } else {
                    dialog.setCancelable(cancelable);
                }
                if (ctx != null && ctx instanceof Activity) {//验证传过来的参数是否为空，是否是所需要得类型
                    Activity activity1 = (Activity) ctx;
                    if (!activity1.isDestroyed()) {
                        dialog.show();
                    }
                }
            }
        });
    }
}
