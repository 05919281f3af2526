/* Stand-in for SMSSDK's event callback (see SMSSDK). */
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
