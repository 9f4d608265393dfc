package app.ads2;

import android.content.Context;

import app.ads.DeviceIdUtils;

import com.google.android.gms.ads.AdRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * AdMob helpers: the test device id and the SDK's load error codes.
 */
public class AdDeviceIds {

    /**
     * Load error codes as providers report them in AdError. AdMob's codes 0..3 map to 1001..1004;
     * any other code, and a load without any source, is ERROR_UNKNOWN.
     */
    public static final int ERROR_UNKNOWN = 1000;
    public static final int ERROR_INTERNAL = 1001;
    public static final int ERROR_INVALID_REQUEST = 1002;
    public static final int ERROR_NETWORK = 1003;
    public static final int ERROR_NO_FILL = 1004;

    /**
     * AdMob's id for this device: the upper-case MD5 hex of ANDROID_ID (an empty id when the
     * system has none).
     */
    public static String getTestDeviceId(Context context) {
        String androidId = DeviceIdUtils.getAndroidId(context);
        if (androidId == null) {
            androidId = "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * E.g. AdMob's no fill (3) → ERROR_NO_FILL (1004).
     */
    public static int toErrorCode(int sdkCode) {
        switch (sdkCode) {
            case AdRequest.ERROR_CODE_INTERNAL_ERROR:
                return ERROR_INTERNAL;
            case AdRequest.ERROR_CODE_INVALID_REQUEST:
                return ERROR_INVALID_REQUEST;
            case AdRequest.ERROR_CODE_NETWORK_ERROR:
                return ERROR_NETWORK;
            case AdRequest.ERROR_CODE_NO_FILL:
                return ERROR_NO_FILL;
            default:
                return ERROR_UNKNOWN;
        }
    }
}
