/*
 * Static helpers that all work through the application context from AppUtils, so no Activity is
 * needed. They show toasts through TastyToast and read device identifiers, the Wi-Fi MAC, the
 * app's version code and name, and a local IP address. Two further helpers take the last piece of
 * a split string and resolve a color resource.
 */
package vn.brarolor.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.sdsmdg.tastytoast.TastyToast;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class AndroidUtils {

    /**
     * Show toast with timeout option
     *
     * @param text
     * @param time     LENGTH_SHORT or LENGTH_LONG
     */
    public static void toast(String text, int time) {
        // Uses TastyToast.DEFAULT as the style.
        toast(text, time, TastyToast.DEFAULT);
    }

    public static void toast(String text, int time, int tastyToastStyle) {
        // Every toast overload in this class ends up here, always with the application context.
        TastyToast.makeText(AppUtils.getContext(), text, time, tastyToastStyle);
    }


    /**
     * Show long toast with text
     *
     * @param text
     */
    public static void toastLong(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    /**
     * Show short toast with text
     *
     * @param text
     */
    public static void toastShort(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void toastLong(String text, int tastyToastStyle) {
        toast(text, Toast.LENGTH_LONG, tastyToastStyle);
    }

    public static void toastShort(String text, int tastyToastStyle) {
        toast(text, Toast.LENGTH_SHORT, tastyToastStyle);
    }


    /**
     * Get device info
     *
     * @return device info
     */
    public static String getPhoneId() {
        TelephonyManager tm = (TelephonyManager) AppUtils.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getDeviceId needs the phone-state permission granted to the app.
        return tm.getDeviceId();
    }

    /**
     * Get device info
     *
     * @return device info
     */
    public static String getDeviceId() {
        // Reads the ANDROID_ID value from the system's secure settings.
        return Settings.Secure.getString(AppUtils.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Get Mac Wifi
     *
     * @return wifi mac address without colons
     */
    public static String getWifiMac() {
        WifiManager wifi = (WifiManager) AppUtils.getContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // Removes every colon, for example "aa:bb:cc:dd:ee:ff" becomes "aabbccddeeff".
        return info.getMacAddress().replaceAll(":", "");
    }

    /**
     * Get Version Code
     *
     * @return version code, or 0 if the package is not found
     */
    public static Integer getVersionCode() {
        // Stays 0 when the package lookup throws NameNotFoundException, which is caught and
        // ignored.
        Integer versionCode = 0;
        try {
            versionCode = AppUtils.getContext().getPackageManager()
                    .getPackageInfo(AppUtils.getContext().getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Get Version Name
     *
     * @return version name, or "0" if the package is not found
     */
    public static String getVersionName() {
        String versionName = "0";
        try {
            versionName = AppUtils.getContext().getPackageManager().getPackageInfo(
                    AppUtils.getContext().getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }


    /**
     * Walks interfaces and their addresses in the order the system lists them and returns the
     * first address that is not loopback, which may be IPv4 or IPv6. Returns null when none is
     * found or when any exception is thrown.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface networkInterface = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    /**
     * split takes a regular expression and drops trailing empty pieces, so ("a/b/c", "/") gives
     * "c" and ("a/b/", "/") gives "b". A literal dot must be passed as "\\.".
     */
    public static String getLastSplitElement(String fullString, String split) {
        String[] chs = fullString.split(split);
        return chs[chs.length - 1];
    }

    public static int getColor(int resId) {
        // ContextCompat resolves the color correctly on old and new API levels alike.
        return ContextCompat.getColor(AppUtils.getContext(), resId);
    }
}
