/*
 * Starts the ID-card capture activity for one card side once the card-quality licence is valid,
 * and fetches a licence over the network first when it is not. A caller gets the shared instance
 * through getInstance, which also records the activity that every launch uses, and then calls
 * startCardQuality. That call stores side and parameters on the instance and checks the cached
 * licence. It then either starts RenlaRelEvdeVoActivity at once or hands off to startEvdeVo on a
 * new thread. Both paths start the activity for a result with request code 3, so the outcome comes
 * back through that activity's onActivityResult.
 */
package app.faceid;

import android.app.Activity;
import android.content.Intent;

import cardutil.DeviceUtil;

import com.card.renlarel.demo.activity.RenlaRelEvdeVoActivity;
import com.megvii.licensemanager.Manager;
import com.megvii.megcardquality.MegCardQualityLicenseManager;

public class CardQualityLauncher {
    public MegCardQualityLicenseManager licenseManager;
    /**
     * Replaced on every getInstance call, so the most recent caller's activity is used by later
     * launches, including the deferred launch in startEvdeVo.
     */
    public static Activity activity;
    public String side;
    public String parameters;

    public static CardQualityLauncher instance;

    /**
     * The instance is created on the first call and reused after that; later calls only swap the
     * static activity.
     */
    public static CardQualityLauncher getInstance(Activity context) {
        activity = context;

        if (instance == null) {
            instance = new CardQualityLauncher();
        }
        return instance;
    }

    // 联网获取授权，授权有效时在主线程启动证件检测
    public final void startEvdeVo() {
        // Runs on the worker thread started by startCardQuality, because takeLicenseFromNetwork
        // goes over the network. It needs licenseManager to have been created by startCardQuality
        // first.
        Manager manager = new Manager(activity, false);
        manager.registerLicenseManager(licenseManager);
        String key = DeviceUtil.getDeviceId(activity);
        manager.takeLicenseFromNetwork(licenseManager.getContext(key));
        // Rereads the cache after the network fetch. If the value is not positive, nothing is
        // launched and no activity result follows.
        boolean isSuccess = licenseManager.checkCachedLicense() > 0;
        if (isSuccess) {
            // The activity must be started on the UI thread, and this method runs on a worker
            // thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    Intent intent = new Intent(getActivity(), RenlaRelEvdeVoActivity.class);
                    // Yields 1 only for "front"; any other value, null included, gives 2 (for
                    // example "back" maps to 2).
                    if ("front".equals(getSide(CardQualityLauncher.this))) {
                        intent.putExtra("card_side", 1);
                    } else {
                        intent.putExtra("card_side", 2);
                    }
                    intent.putExtra("mfaceParameters", getParameters(CardQualityLauncher.this));
                    // Request code 3 is the value FaceLivenessPlugin's result listener treats as
                    // card capture.
                    getActivity().startActivityForResult(intent, 3);
                }
            });


        }
    }

    public static Activity getActivity() {
        return activity;
    }

    /**
     * Static accessors that let the anonymous Runnable read this instance's fields.
     */
    public static String getSide(CardQualityLauncher cardQualityLauncher) {
        return cardQualityLauncher.side;
    }

    public static String getParameters(CardQualityLauncher cardQualityLauncher) {
        return cardQualityLauncher.parameters;
    }


    public void startCardQuality(String side, String parameters) {
        // Starts at 0, so an error thrown by checkCachedLicense counts as no licence and leads to
        // the network path.
        long expiredTime = 0;
        this.side = side;
        this.parameters = parameters;
        // A new licence manager is made on each call, and startEvdeVo later registers this one.
        licenseManager = new MegCardQualityLicenseManager(activity);
        try {
            expiredTime = licenseManager.checkCachedLicense();
        } catch (Throwable e) {
            e.printStackTrace();

        }
        boolean isSuccess = expiredTime > 0;
        if (isSuccess) {
            Intent intent = new Intent(activity, RenlaRelEvdeVoActivity.class);
            if ("front".equals(side)) {
                intent.putExtra("card_side", 1);
            } else {
                intent.putExtra("card_side", 2);
            }
            intent.putExtra("mfaceParameters", this.parameters);
            activity.startActivityForResult(intent, 3);
        } else {
            // The licence fetch runs on its own thread so that the calling thread is not blocked
            // by the network request.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    startEvdeVo();
                }
            }).start();
        }
    }

}
