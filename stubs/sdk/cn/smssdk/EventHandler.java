// Stand-in for MobTech SMSSDK (not served here): written from the app's calls only.
package cn.smssdk;

/**
 * Receives SMSSDK results, off the main thread: event is SMSSDK.EVENT_*, result is
 * SMSSDK.RESULT_COMPLETE or RESULT_ERROR, data is a Boolean (smart verification) or a Throwable.
 */
public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
