/*
 * Shows one help page in a WebView. onCreate takes child_id from the intent, appends it to
 * HELP_URL and loads the result, so an id of "12" loads HELP_URL followed by 12. Links clicked in
 * the page load in the same WebView, and the back key walks the page history before leaving.
 * Geolocation prompts are allowed only for pages whose scheme, host and port match HELP_URL.
 */
package com.quarelix.hzt.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.MyActivity;

public class hz_account_instruction3 extends MyActivity {
    private static final String HELP_URL = "http://203.0.113.10:8081/Home/help/";

    private Context context = this;
    private TextView include_tv_title, include_tv_right;
    private RelativeLayout include_rl_left, include_rl_right;
    private ImageView include_iv_left;

    private WebView webview;

    private String child_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_include_webview);
        // If the extra is missing, child_id is null, and string concatenation then appends the
        // text "null" to the address.
        child_id = getIntent().getStringExtra("child_id");
        prepareView();
        webview = (WebView) findViewById(R.id.include_web_view);
        WebSettings webSettings = webview.getSettings();
        // JavaScript, DOM storage and databases are enabled for the page's scripts, while file
        // access is switched off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webview.loadUrl(HELP_URL + child_id);
        webview.setWebViewClient(new webViewClient());
        webview.requestFocus();
        webview.setWebChromeClient(new GeoWebChromeClient());

    }

    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_rl_right = (RelativeLayout) findViewById(R.id.include_rl_right);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_right = (TextView) findViewById(R.id.include_tv_right);

        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        include_tv_title.setText("使用说明详情");
    }


    // 按下返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        // Back first steps through the WebView's history; the default activity handling runs only
        // when there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }


    // 设置默认浏览的网页
    private class webViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView instead
            // of handing the link to another app.
            view.loadUrl(url);// 这样写就能在当前activity中打开
            return true;
        }

    }


    /**
     * 允许定位
     */
    private class GeoWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Allows or denies by origin, and passes false for retain so the answer is not
            // remembered for later prompts.
            callback.invoke(origin, isHelpOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        /**
         * Null origins are denied. Uri.getPort returns -1 when no port is written, so an origin
         * with the same scheme and host but no explicit port fails to match HELP_URL, which names
         * a port.
         */
        private boolean isHelpOrigin(String origin) {
            if (origin == null) {
                return false;
            }
            Uri requested = Uri.parse(origin);
            Uri base = Uri.parse(HELP_URL);
            return base.getScheme().equalsIgnoreCase(requested.getScheme())
                    && base.getHost().equalsIgnoreCase(requested.getHost())
                    && base.getPort() == requested.getPort();
        }

    }


    // 头布局的点击事件
    private class MyListener implements View.OnClickListener {

        /**
         * Only the top bar's left area is registered with this listener, and its click closes the
         * activity.
         */
        @Override
        public void onClick(View v) {
            Intent i = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                    break;

                default:
                    break;
            }
        }
    }
}
