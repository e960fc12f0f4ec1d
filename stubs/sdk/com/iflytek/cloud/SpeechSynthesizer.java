// Stand-in for the iFlytek speech SDK (not served), written from its callers. There is no
// synthesis engine in this build: parameters are kept, and speaking answers that the engine is
// not available.
package com.iflytek.cloud;

import android.content.Context;

import java.util.HashMap;

public class SpeechSynthesizer {
    private final HashMap<String, String> parameters = new HashMap<String, String>();

    private SpeechSynthesizer() {
    }

    /**
     * The InitListener is ignored here, whereas iFlytek's SDK calls onInit once the engine starts.
     */
    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer();
    }

    public boolean setParameter(String key, String value) {
        if (SpeechConstant.PARAMS.equals(key) && value == null) {
            parameters.clear();
        } else {
            parameters.put(key, value);
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        return ErrorCode.ERROR_ENGINE_NOT_SUPPORTED;
    }

    public void stopSpeaking() {
    }

    public void pauseSpeaking() {
    }

    public void resumeSpeaking() {
    }

    public boolean destroy() {
        parameters.clear();
        return true;
    }
}
