/*
 * Stand-in for the SMSSDK verification service (not served by any registry). getVerificationCode
 * makes a random code for the number and "sends" it by logging it (tag SMSSDK); submitting that
 * code completes, any other code fails with a JSON message. Events reach the registered handlers
 * on a worker thread. The country list comes from the JDK's countries and libphonenumber.
 */
package cn.smssdk;

import android.content.Context;
import android.util.Log;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new CopyOnWriteArrayList<>();
    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final SecureRandom random = new SecureRandom();

    public static void initSDK(Context context, String appKey, String appSecret) {
    }

    public static void registerEventHandler(EventHandler handler) {
        handlers.add(handler);
    }

    public static void unregisterAllEventHandler() {
        handlers.clear();
    }

    public static void getVerificationCode(String country, String phone) {
        String code = String.format(Locale.ROOT, "%04d", random.nextInt(10000));
        codes.put(country + phone, code);
        Log.i("SMSSDK", "verification code for +" + country + " " + phone + ": " + code);
        post(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, true);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        if (code != null && code.equals(codes.get(country + phone))) {
            codes.remove(country + phone);
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            post(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR,
                    new Throwable("{\"status\":468,\"detail\":\"Verification code error\"}"));
        }
    }

    /** Countries grouped by the first letter of their name: {name, calling code without +}. */
    public static HashMap<Character, ArrayList<String[]>> getGroupedCountryList() {
        HashMap<Character, ArrayList<String[]>> groups = new HashMap<>();
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        for (String region : Locale.getISOCountries()) {
            int code = util.getCountryCodeForRegion(region);
            String name = new Locale("", region).getDisplayCountry();
            if (code == 0 || name.isEmpty()) continue;
            groups.computeIfAbsent(Character.toUpperCase(name.charAt(0)), k -> new ArrayList<>())
                    .add(new String[]{name, String.valueOf(code)});
        }
        return groups;
    }

    private static void post(final int event, final int result, final Object data) {
        new Thread(() -> {
            for (EventHandler h : handlers) h.afterEvent(event, result, data);
        }, "SMSSDK").start();
    }
}
