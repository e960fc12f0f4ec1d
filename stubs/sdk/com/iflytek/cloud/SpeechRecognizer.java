// Stand-in for the iFlytek speech SDK (not served), written from its callers. There is no
// recognition engine in this build: parameters are kept, and listening answers that the engine is
// not available.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;

public class SpeechRecognizer {
    private final HashMap<String, String> parameters = new HashMap<String, String>();

    private SpeechRecognizer() {
    }

    /**
     * The InitListener is never called here; iFlytek's SDK reports engine start-up through onInit.
     */
    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer();
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startListening(RecognizerListener listener) {
        return ErrorCode.ERROR_ENGINE_NOT_SUPPORTED;
    }
}
