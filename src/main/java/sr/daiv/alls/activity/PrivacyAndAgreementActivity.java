/*
 * Shows one of two remote web pages in a WebView under a back-arrow toolbar with an empty title,
 * picking the page from the launching intent's "type" extra.
 */
package sr.daiv.alls.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import sr.daiv.alls.R;

public class PrivacyAndAgreementActivity extends BaseActitivy {

    WebView webView;
    /**
     * The default page, kept for any type other than 2, including when the extra is absent
     * (default 1).
     */
    String pageUrl = "http://www.app.example/privacy";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);

        int type = getIntent().getIntExtra("type",1);

        // Only the exact value 2 switches pages; type 3, for example, still shows the privacy
        // page.
        if (type==2){
            pageUrl = "http://www.app.example/agreement";
        }

        initToolbar(R.mipmap.ic_back);

        setTitleText("");

        webView = (WebView) findViewById(R.id.wv_privacy_and_agreement);

        webView.loadUrl(pageUrl);

        // Keep link navigation inside this WebView
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true marks the load as handled, so the
                // WebView does not load it again itself.
                view.loadUrl(url);
                return true;
            }

        });

    }
}
