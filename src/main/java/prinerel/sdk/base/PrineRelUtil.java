/*
 * Static helpers that read device and app facts and build encrypted strings. The app version,
 * device type, operator name and network class are read from Android services and configuration at
 * each call. When a service or the package is absent, they return an empty string or null.
 * getAlphaNumericString16 produces a 16-byte ASCII string, the size encrypt needs for its IV.
 */
package prinerel.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class PrineRelUtil {

    /**
     * Holds 62 ASCII characters, so each character picked from it is one byte in UTF-8.
     */
    private static final String ALPHA_NUMERIC = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * The app's version name, followed by its version code when withVersionCode is set; "" when
     * the package can't be found.
     */
    public static String appVersion(Context context, boolean withVersionCode) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // With versionName 2.1 and version code 37, this gives "2.1.37" when withVersionCode
            // is set and "2.1" when it is not.
            return withVersionCode ? packageInfo.versionName + "." + packageInfo.getLongVersionCode() : packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getDeviceType(Activity activity) {
        // Uses the smallest width, so rotating the device does not change the answer: 411 dp gives
        // phone, and 600 dp or more gives tablet.
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "tablet" : "phone";
    }

    public static String networkOperatorName(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
    }

    /**
     * "wifi", "2G", "3G", "4G", or "gsm" for a mobile network of unknown generation; null when
     * there is no connection or it is of another kind.
     */
    public static String getNetworkClass(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager is treated the same as having no active network.
        NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null || !networkInfo.isConnected()) {
            return null;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (networkInfo.getType() != ConnectivityManager.TYPE_MOBILE) {
            return null;
        }
        // The subtype is read only for mobile networks. Any value not listed, such as
        // NETWORK_TYPE_NR or NETWORK_TYPE_UNKNOWN, falls to the default and reads as gsm.
        switch (networkInfo.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "gsm";
        }
    }

    /**
     * Picks 16 characters uniformly from the 62, giving a string that is exactly 16 bytes in
     * UTF-8.
     */
    public static String getAlphaNumericString16() {
        StringBuilder builder = new StringBuilder(16);
        for (int i = 0; i < 16; i++) {
            builder.append(ALPHA_NUMERIC.charAt(random.nextInt(ALPHA_NUMERIC.length())));
        }
        return builder.toString();
    }

    /**
     * AES/CBC of value with the 16-character key and IV. The result is the IV followed by the
     * Base64 of the cipher text, so the server can read it back with the key alone. "" on failure.
     */
    public static String encrypt(String value, String key, String iv, boolean urlSafe) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            // The key must be 16, 24 or 32 bytes in UTF-8, and the IV must be 16 bytes. A
            // 15-character key throws InvalidKeyException, which is caught and yields "".
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
            // A 36-character UUID pads to 48 bytes, which is 64 Base64 characters, so the result
            // is 80 characters. URL_SAFE swaps + and / for - and _ but keeps = padding, and
            // NO_WRAP leaves out line breaks.
            return iv + Base64.encodeToString(encrypted, urlSafe ? Base64.URL_SAFE | Base64.NO_WRAP : Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            PrineRelLog.e("encrypt failed : " + e);
        }
        return "";
    }
}
