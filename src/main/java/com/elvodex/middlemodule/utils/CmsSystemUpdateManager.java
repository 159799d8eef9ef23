/*
 * Converts a PopWinBean pop-up description into the launch data for one of two update screens.
 * showSystemUpgrade copies picture, title and text into a SystemUpgradeData and starts
 * SystemUpgradeActivity with FLAG_ACTIVITY_CLEAR_TOP. showSystemUpdate builds an UpdateBean and
 * passes it to SystemUpdateUtil.showUpdate. Only one instance exists, created lazily by
 * getInstance.
 */
package com.elvodex.middlemodule.utils;

import android.app.Activity;
import android.content.Intent;

import com.elvodex.middlemodule.bean.PopWinBean;
import com.elvodex.middlemodule.bean.PopWinBtnBean;
import com.elvodex.middlemodule.bean.SystemUpgradeData;
import com.elvodex.middlemodule.bean.UpdateBean;
import com.elvodex.middlemodule.update.SystemUpgradeActivity;

public class CmsSystemUpdateManager {

    /**
     * Volatile, so a thread that sees a non-null value in the unsynchronized first check also sees
     * a fully built object.
     */
    private static volatile CmsSystemUpdateManager instance;

    private CmsSystemUpdateManager() {
    }

    public static CmsSystemUpdateManager getInstance() {
        // Double-checked locking: the lock is taken only while the instance is still null, and the
        // second check stops two threads from each creating one.
        if (instance == null) {
            // 同步锁
            synchronized (CmsSystemUpdateManager.class) {
                if (instance == null) {
                    instance = new CmsSystemUpdateManager();
                }
            }
        }
        return instance;
    }

    public void showSystemUpgrade(Activity activity, PopWinBean popWinBean) {
        SystemUpgradeData upgradeData = new SystemUpgradeData();
        upgradeData.picUrl = popWinBean.picUrl;
        upgradeData.title = popWinBean.title;
        upgradeData.msg = popWinBean.text;

        Intent intent = new Intent(activity, SystemUpgradeActivity.class);
        intent.putExtra(SystemUpgradeActivity.UPGRADE_EXTRA_KEY, upgradeData);
        // With CLEAR_TOP, if the upgrade screen is already in the task, the activities above it
        // are removed rather than a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public void showSystemUpdate(Activity activity, PopWinBean popWinBean, boolean isShowButton) {
        UpdateBean updateBean = new UpdateBean();
        // Always true here, because this path is reached only when a new version is being
        // announced.
        updateBean.hasNewVersion = true;
        updateBean.version = popWinBean.remark;
        updateBean.content = popWinBean.text;
        updateBean.title = popWinBean.title;
        PopWinBtnBean confirmButton = popWinBean.confirmButtonTitle;
        // A missing confirm button gives an empty URL and an empty confirm title. A missing cancel
        // button likewise gives an empty cancel title, so none of these three fields is null.
        updateBean.url = confirmButton != null ? confirmButton.jumpUrl : "";
        // The pop-up subtype is copied unchanged; SystemUpdateActivity treats the value 2 as a
        // forced update.
        updateBean.type = popWinBean.subPopupType;
        updateBean.cancelButtonTitle = popWinBean.cancelButtonTitle != null ? popWinBean.cancelButtonTitle.title : "";
        updateBean.confirmButtonTitle = confirmButton != null ? confirmButton.title : "";
        updateBean.isShowButton = isShowButton;
        SystemUpdateUtil.showUpdate(activity, updateBean);
    }
}
