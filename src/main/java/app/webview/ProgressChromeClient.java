/*
 * Mirrors a WebView's load progress onto a ProgressBar, hiding the bar when loading completes.
 */
package app.webview;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

public final class ProgressChromeClient extends WebChromeClient {

    public final ProgressBar progressBar;

    public ProgressChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public final void onProgressChanged(WebView view, int newProgress) {
        // Progress runs 0 to 100; only exactly 100 hides the bar, and any later lower value shows
        // it again.
        if (newProgress == 100) {
            progressBar.setVisibility(View.GONE);
        }
        else {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);//设置加载进度
        }
    }

}
