/*
 * Heuristic emulator checks, each returning true when one device trait looks like an emulator: the
 * serial, Build properties, a missing or unnamed Bluetooth adapter, or no light sensor. The checks
 * are independent of one another.
 */
package com.elvodex.framework.utils;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.text.TextUtils;

public class SimulatorUtil {

    /**
     * Returns whether the device serial looks like an emulator's.
     */
    public static boolean isSuspiciousSerial() {
        String serial = null;
        // On O and later the serial is read only when READ_PHONE_STATE is granted. Otherwise it
        // stays null and the method returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            if (ContextUtil.getContext().getApplicationContext().checkSelfPermission(Manifest.permission.READ_PHONE_STATE) ==
                    PackageManager.PERMISSION_GRANTED){
                try {
                    serial = Build.getSerial();
                } catch (SecurityException e) {
                    serial = null;
                }
            }
        }else{
            serial = Build.SERIAL;
        }

        // The constants come first in equals, so a null serial gives false rather than an
        // exception.
        return "unknown".equals(serial) || "android".equals(serial);
    }

    /**
     * Returns whether we are running in an emulator.
     */
    public static boolean isEmulatorBuild() {
        String fingerprint = Build.FINGERPRINT;
        // The vbox and test-keys checks are case-insensitive, but the "generic" prefix check is
        // case-sensitive.
        if (fingerprint.startsWith("generic") || fingerprint.toLowerCase().contains("vbox")|| fingerprint.toLowerCase().contains("test-keys")) {
            return true;
        }

        String model = Build.MODEL;
        // Case-sensitive substring checks on the model name.
        if (model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for x86")) {
            return true;
        }

        String manufacturer = Build.MANUFACTURER;
        if (manufacturer.contains("Genymotion")) {
            return true;
        }

        String brand = Build.BRAND;
        String device = Build.DEVICE;
        // Brand and device must both start with "generic", or the product must equal "google_sdk"
        // exactly.
        if ((brand.startsWith("generic") && device.startsWith("generic")) || "google_sdk".equals(Build.PRODUCT)) {
            return true;
        }

        return false;
    }

    public static boolean isBluetoothUnavailable(){
        //判断是否存在蓝牙模块
        BluetoothAdapter bluetoothAdapter =  BluetoothAdapter.getDefaultAdapter();
        // A null default adapter means the device has no Bluetooth support.
        if(bluetoothAdapter == null){
            return true;
        }else{
            //模拟器蓝牙名称为空
            if (TextUtils.isEmpty(bluetoothAdapter.getName())){
                return true;
            }
        }

        return false;
    }

    /**
     * 模拟器没有光线传感器
     */
    public static Boolean hasNoLightSensor(Context context) {
        SensorManager sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor defaultSensor = sm.getDefaultSensor(Sensor.TYPE_LIGHT);
        // getDefaultSensor returns null when no light sensor exists. The result is a boxed
        // Boolean.
        if (defaultSensor == null) {
            return true;
        }else{
            return false;
        }
    }
}
