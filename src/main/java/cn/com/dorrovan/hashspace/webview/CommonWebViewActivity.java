/*
 * Shows one URL from the launching intent in a WebView with JavaScript and DOM storage enabled,
 * copying each page title into the title bar. mTvTitle must be set through setTitleBar before a
 * title arrives, because onReceivedTitle writes to it. The WebView follows the activity through
 * resume, pause, back navigation through its history, and teardown.
 */
package cn.com.dorrovan.hashspace.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.com.dorrovan.hashspace.R;
import cn.com.dorrovan.hashspace.base.BaseActivity;

/**
 * 网页界面：打开 "NAME_WEBVIEW_URL"，标题栏显示网页标题；"NAME_IS_HIDE_TITLE" 为 true 时不显示标题栏。
 * http(s) 链接在本界面打开，其它链接（如 hashii://）交给能打开它的界面。
 */
public class CommonWebViewActivity extends BaseActivity {

    private WebView mWebView;
    private TextView mTvTitle;

    @Override
    protected int getLayout() {
        return R.layout.activity_common_webview;
    }

    @Override
    protected void setTitleBar(TextView tvTitle) {
        mTvTitle = tvTitle;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        String url = getIntent().getStringExtra("NAME_WEBVIEW_URL");
        boolean isHideTitle = getIntent().getBooleanExtra("NAME_IS_HIDE_TITLE", false);
        findViewById(R.id.titleBar).setVisibility(isHideTitle ? View.GONE : View.VISIBLE);

        mWebView = findViewById(R.id.web_view);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load http and https itself. Other schemes open
                // through an ACTION_VIEW intent and return true, so the WebView does not try to
                // load them.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    // If no app can handle the scheme, the click is only logged and the page stays
                    // where it is.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "no activity for " + url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                mTvTitle.setText(title);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own onPause, mirroring onResume, where it
        // resumes after super.
        mWebView.onPause();
        super.onPause();
    }

    /**
     * 网页能后退时先后退，否则关闭界面。
     */
    @Override
    public void onBackPressed() {
        // Back first walks the page history, so each press undoes one in-page navigation before
        // the screen closes.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ((ViewGroup) mWebView.getParent()).removeView(mWebView);
        // The WebView is detached from its parent before destroy, and both it and the base-class
        // mContext are then nulled so the finished activity holds no reference to them.
        mWebView.destroy();
        mWebView = null;
        mContext = null;
        super.onDestroy();
    }
}
