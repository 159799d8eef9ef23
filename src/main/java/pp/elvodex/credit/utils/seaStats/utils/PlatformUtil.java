/*
 * Collects device and network details as strings: the local IPv4 address, a network type label,
 * the screen size in pixels, the model and the OS version. getLocalIpAddress checks the mobile and
 * Wi-Fi connection states, and for mobile it scans the network interfaces through getInetAddress.
 * No state is kept between calls.
 */
package pp.elvodex.credit.utils.seaStats.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.elvodex.framework.utils.NetworkUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class PlatformUtil{
    private static final String TAG = "PlatformUtil";

    private PlatformUtil(){
    }

  /**
   * 获取本地IP(ipv4)(包含wifi和移动网络)
   *
   * @return 本地IP(ipv4)
   */
  public static String getLocalIpAddress(Context context){
    String ip = "";
    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    if(connectivityManager == null){
      return ip;
    }
    NetworkInfo.State mobile = null;
    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
    if(networkInfo != null){
      mobile = networkInfo.getState();
    }
    NetworkInfo.State wifi = null;
    networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    if(networkInfo != null){
      wifi = networkInfo.getState();
    }
    // Mobile is checked first and Wi-Fi second, so when both are up the Wi-Fi address overwrites
    // the interface address. When neither is connected or connecting, the result stays empty.
    if(mobile == NetworkInfo.State.CONNECTED ||
            mobile == NetworkInfo.State.CONNECTING){
      ip = getInetAddress();
    }
    if(wifi == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTING){
      WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
      if(wifiManager == null){
        return ip;
      }
      // If Wi-Fi is reported as disabled, the method asks to turn it on before reading the
      // connection info.
      if (!wifiManager.isWifiEnabled()) {
        wifiManager.setWifiEnabled(true);
      }
      WifiInfo wifiInfo = wifiManager.getConnectionInfo();
      int ipAddress = wifiInfo.getIpAddress();
      // The int holds the first octet in its low byte, so 0x0101A8C0 is printed as 192.168.1.1.
      ip = (ipAddress & 0xFF) + "." +
              ((ipAddress >> 8) & 0xFF) + "." +
              ((ipAddress >> 16) & 0xFF) + "." +
              (ipAddress >> 24 & 0xFF);
    }
    return ip;
  }

  /**
   * Returns the first non-loopback IPv4 address in interface enumeration order, or "" when there
   * is none or listing the interfaces throws.
   */
  private static String getInetAddress(){
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();){
        NetworkInterface intf = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();){
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address){
            return inetAddress.getHostAddress();
          }
        }
      }
    } catch (SocketException ex) {
      ex.getMessage();
    }
    return "";
  }

  /**
   * 获取网络类型
   * @return get NetWork Type
   */
  public static String getNetworkType(){
    // Wi-Fi is checked before mobile; the other two results are Chinese labels for a mobile
    // network and an unknown network.
    if(NetworkUtil.isWifi()){
      return "WIFI";
    }else if(NetworkUtil.isMobile()){
      return "移动网络";
    }else{
      return "未知网络";
    }
  }

  /**
   * 获取设备分辨率（实际像素）
   *
   * @return 屏幕分辨率 width*height
   */
  public static String getScreenResolution(Activity activity){
    // getRealMetrics reports the full display size, including areas taken by system bars,
    // formatted as width*height such as 1080*2340.
    DisplayMetrics metrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
    return metrics.widthPixels + "*" + metrics.heightPixels;
  }

  /**
   * 获取设备型号
   *
   * @return 设备型号
   */
  public static String getDeviceModel(){
    return Build.MODEL;
  }

  /**
   * 操作系统版本
   *
   * @return 操作系统版本
   */
  public static String getOsVersion(){
    return Build.VERSION.RELEASE;
  }

}
