/*
 * Shows the page named by the url extra in a WebView; the back button finishes the activity.
 */
package cn.fenretor.eshow.module.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.fenretor.eshow.R;
import cn.fenretor.eshow.core.activity.RootActivity;

/**
 * 网页：显示 url 指向的页面
 */
public class WebViewActivity extends RootActivity {

    @Bind(R.id.web_view)
    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Binding must come after setContentView so that the views exist.
        ButterKnife.bind(this);
        // A default WebViewClient keeps link navigation inside this WebView instead of handing it
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.back)
    public void click(View v) {
        finish();
    }
}
