/*
 * Stand-in for the China Merchants Bank safe keyboard (cmb.pb.util.CMBKeyboardFunc), which Maven
 * Central does not serve. The bank's keyboard pages can't be reached here: HandleUrlCall handles no
 * URL (false), so the web view loads it as usual.
 */
package cmb.pb.util;

import android.app.Activity;
import android.webkit.WebView;

public class CMBKeyboardFunc {

    public CMBKeyboardFunc(Activity activity) {
    }

    public boolean HandleUrlCall(WebView webView, String url) {
        return false;
    }
}
