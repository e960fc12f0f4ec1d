/*
 * Static helpers that share no fields. They cover phone and email checks, phone masking, dp
 * conversion and device values, plus two preference-backed values: a per-install session key and a
 * once-per-version help flag. sign also backs PasswordHelper.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

import com.galvovex.product.ReaderApplication;

import java.security.MessageDigest;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Device and input helpers: phone/email checks, masking, dp conversion, device id, session key,
 * request signing and the one-time help screen.
 */
public class PhoneValidator {

    /**
     * Eleven digits: a leading 1, a second digit from 3 to 9, then nine more.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

    public static boolean isValidPhone(String phone) {
        // The input is trimmed before matching, so surrounding spaces still pass.
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /** A phone number shown as 138****5678; other names unchanged. */
    public static String maskPhoneNumber(String name) {
        if (isValidPhone(name)) {
            String phone = name.trim();
            // The trimmed text is 11 characters here. For example, "13812345678" keeps "138", then
            // "****", then substring(7), which is "5678".
            return phone.substring(0, 3) + "****" + phone.substring(7);
        }
        return name;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
        // 0.5 = 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean isSupported() {
        // True on API level 17 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A key made once per install and kept in the preferences. */
    public static String getSessionKey(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("sessionMsg", Context.MODE_PRIVATE);
        String key = prefs.getString("sessionKey", null);
        if (key == null) {
            // A random UUID without its dashes: 32 hex characters.
            key = UUID.randomUUID().toString().replace("-", "");
            // commit writes synchronously, so the key is stored before it is returned and later
            // calls read the same one.
            prefs.edit().putString("sessionKey", key).commit();
        }
        return key;
    }

    public static String getWeatherIconUrl(Context context, boolean isDay, String icon) {
        // Gives weatherUrl + "day/" or "night/" + icon + ".png".
        return ReaderApplication.getInstance().weatherUrl + (isDay ? "day/" : "night/") + icon + ".png";
    }

    /** The MD5 of the text, as lower-case hex. */
    public static String sign(String text) {
        try {
            // Hashing the UTF-8 bytes makes the same text give the same hash on every device.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps a leading zero (byte 0x0a gives "0a") and prints negative bytes as
                // two digits, so the result is always 32 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** True the first time it is asked for this app version, then false. */
    public static boolean shouldShowHelp(Context context, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences("helpMsg", Context.MODE_PRIVATE);
        String key = "showHelp_" + versionName(context);
        // The flag is read before false is written. The first call for a version name returns
        // defaultValue, and every later call for that version returns false.
        boolean show = prefs.getBoolean(key, defaultValue);
        prefs.edit().putBoolean(key, false).commit();
        return show;
    }

    private static String versionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
