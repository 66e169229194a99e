/*
 * Displays either an HTML fragment or a URL in a WebView, chosen by intent extras. With
 * WEB_CONTENT set, an optional header built from WEB_TITLE and WEB_TIME is put in front and the
 * markup is adjusted before loading. With WEB_URL set the page is loaded directly. If both extras
 * are present both loads are issued, the URL one last.
 */
package com.garvalio.xixilifemerchant.activity;

import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvalio.baseframe.utils.ResUtil;
import com.garvalio.xixilifemerchant.R;

/**
 * 网页
 *
 */
public class WebTextActivity extends BaseActivity {

    /**
     * Intent extra key for the title bar text; the WEB_ keys below feed the page itself.
     */
    public static final String BASE_TITLE = "base_title";

    public static final String WEB_TITLE = "Web_Title";
    public static final String WEB_TIME = "Web_Time";
    public static final String WEB_CONTENT = "Web_html";
    public static final String WEB_URL = "Web_url";

    private WebView mWebView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_web_text);
        mWebView = (WebView) findViewById(R.id.web_view);
        mWebView.setBackgroundColor(ResUtil.getColor(this, R.color.transparent));
        mWebView.setWebViewClient(new WebViewClient() {

            // Link clicks are loaded inside this same WebView instead of being handed to another
            // app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        String baseTitle = getIntent().getStringExtra(BASE_TITLE);
        mBaseTitle.setTitle(TextUtils.isEmpty(baseTitle) ? "详情" : baseTitle);

        String webContent = getIntent().getStringExtra(WEB_CONTENT);
        if (!TextUtils.isEmpty(webContent)) {
            String header = "";
            String webTitle = getIntent().getStringExtra(WEB_TITLE);
            if (!TextUtils.isEmpty(webTitle)) {
                // Title "A" with time "B" produces "A</br><div align=right>B</div><hr ...>" ahead
                // of the content; either part is left out when its extra is empty.
                header = header + webTitle + "</br>";
            }
            String webTime = getIntent().getStringExtra(WEB_TIME);
            if (!TextUtils.isEmpty(webTime)) {
                header = header + "<div align=right>" + webTime + "</div>" + "<hr color=" + "#e1e1e1" + " size=1 >";
            }
            webContent = header + webContent;
            // Every "<img " tag gets a full-width attribute so images fit the view.
            webContent = webContent.replace("<img ", "<img width=100% ");
            // The match is textual, so any tag beginning with "<p" gets the word-break style that
            // makes long unbroken text wrap.
            webContent = webContent.replace("<p", "<p style=word-break:break-all ");
            // The inline HTML is loaded with a null base URL as UTF-8 text; the last argument is
            // the history URL.
            mWebView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", "");
        }
        String webUrl = getIntent().getStringExtra(WEB_URL);
        if (!TextUtils.isEmpty(webUrl)) {
            mWebView.loadUrl(webUrl);
        }
    }

    @Override
    protected void initEvent() {

    }

}
