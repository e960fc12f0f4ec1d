// Stand-in for MobTech SMSSDK (not served here): written from the app's calls only.
// It issues a six-digit code per phone number, sends it by text message to that number
// (android.telephony.SmsManager) and accepts only that code on submit.
package cn.smssdk;

import android.telephony.SmsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class SMSSDK {
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;

    private static final List<EventHandler> handlers = new ArrayList<>();
    private static final HashMap<String, String> issuedCodes = new HashMap<>();
    private static final Random random = new Random();

    public static void registerEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.add(handler);
        }
    }

    public static void unregisterEventHandler(EventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public static void getVerificationCode(final String country, final String phone) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String code = String.valueOf(100000 + random.nextInt(900000));
                try {
                    // The code is texted from this device, so this needs SEND_SMS and a working
                    // SIM; MobTech's SMSSDK has its servers send it instead.
                    SmsManager.getDefault().sendTextMessage(phone, null, "验证码：" + code, null, null);
                } catch (RuntimeException e) {
                    dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_ERROR, e);
                    return;
                }
                synchronized (issuedCodes) {
                    issuedCodes.put(country + phone, code);
                }
                dispatch(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, Boolean.FALSE);
            }
        }).start();
    }

    public static void submitVerificationCode(final String country, final String phone, final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String issued;
                synchronized (issuedCodes) {
                    issued = issuedCodes.get(country + phone);
                }
                if (issued != null && issued.equals(code)) {
                    synchronized (issuedCodes) {
                        issuedCodes.remove(country + phone);
                    }
                    HashMap<String, Object> data = new HashMap<>();
                    data.put("country", country);
                    data.put("phone", phone);
                    dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
                } else {
                    dispatch(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("verification code is wrong"));
                }
            }
        }).start();
    }

    private static void dispatch(int event, int result, Object data) {
        List<EventHandler> copy;
        synchronized (handlers) {
            copy = new ArrayList<>(handlers);
        }
        for (EventHandler handler : copy) {
            handler.afterEvent(event, result, data);
        }
    }
}
