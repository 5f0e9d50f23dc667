// Stand-in for the Mob SMS verification SDK (cn.smssdk), which is not served: a small replacement
// written from this app's calls, not the library's code.
package cn.smssdk;

/**
 * Receives the answers of SMSSDK. afterEvent runs on a worker thread, not the main thread.
 */
public class EventHandler {

	/**
	 * @param event SMSSDK.EVENT_GET_VERIFICATION_CODE or SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE
	 * @param result SMSSDK.RESULT_COMPLETE or SMSSDK.RESULT_ERROR
	 * @param data on success of a submit, a HashMap with "country" and "phone"; on success of a
	 *            request, Boolean.FALSE; on error, a Throwable saying what went wrong
	 */
	public void afterEvent(int event, int result, Object data) {
	}
}
