// The phone stand-in: a device for the app under Robolectric (test host code, not a defect of the app).
// The phone's WebView: Robolectric's ShadowWebView, plus what a device's WebView does when loadUrl is called: a
// page URL loads and the app's WebViewClient hears that the page started and then finished; a "javascript:" URL
// runs in the page that is there and leaves its address (getUrl). Each loadUrl shows as a [WebView] line.
package standin.phone;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

@Implements(WebView.class)
public class ShadowPhoneWebView extends ShadowWebView {
	static final String LOG_TAG = "WebView";
	@RealObject
	private WebView real;
	/** The page's address while a script runs in it. */
	private String page;

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> headers) {
		boolean script = url.startsWith("javascript:");
		if (script)
			page = getUrl();
		super.loadUrl(url, headers);
		Log.i(LOG_TAG, url);
		if (!script)
			new Handler(Looper.getMainLooper()).post(() -> {
				WebViewClient c = getWebViewClient();
				if (c != null) {
					c.onPageStarted(real, url, null);
					c.onPageFinished(real, url);
				}
			});
	}

	@Implementation
	@Override
	protected String getUrl() {
		String u = super.getUrl();
		return u != null && u.startsWith("javascript:") ? page : u;
	}
}
