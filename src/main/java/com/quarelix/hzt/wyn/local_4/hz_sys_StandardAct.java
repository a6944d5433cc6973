/*
 * Shows one details web page for the item picked on the previous screen, with the parent and child
 * names from the intent as its title. onCreate reads the child_id, child_name and father_name
 * extras, builds the title bar, then loads the page by appending child_id to a fixed URL. Links
 * open inside the same WebView, and the back key steps through its history before leaving.
 * Geolocation is granted only to pages whose origin matches that fixed URL.
 */
package com.quarelix.hzt.wyn.local_4;

import android.annotation.SuppressLint;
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

public class hz_sys_StandardAct extends MyActivity {
    /**
     * child_id is appended directly after id=, so it is sent as given, with no encoding.
     */
    private static final String FLOW_DETAILS_URL = "http://api.flowapp.example/MvcFlow/FlowDetails?state=1&id=";
    private Context context = this;
    private RelativeLayout include_rl_left;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private WebView webview;
    private String child_id;
    private String child_name;
    private String father_name;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_include_webview);
        Intent intent = getIntent();
        child_id = intent.getStringExtra("child_id");
        child_name = intent.getStringExtra("child_name");
        // These extras must be read before prepareView runs, because it builds the title from
        // them.
        father_name = intent.getStringExtra("father_name");
        prepareView();
        webview = (WebView) findViewById(R.id.include_web_view);
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        // If the extra is missing, child_id is null, and Java string concatenation appends the
        // text null.
        webview.loadUrl(FLOW_DETAILS_URL + child_id);
        webview.setWebViewClient(new webViewClient());
        webview.requestFocus();
        webview.setWebChromeClient(new GeoWebChromeClient());


    }

    private void prepareView() {
        include_rl_left = (RelativeLayout) findViewById(R.id.include_rl_left);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());
        // The title reads father>child. A missing extra shows as the text null.
        include_tv_title.setText(father_name + ">" + child_name);
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView, so navigation stays on this screen and joins
            // the history that the back key walks.
            view.loadUrl(url);
            return true;
        }
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through pages viewed here. Only when no history is left does the key
        // reach the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) { //表示按返回键时的操作
            webview.goBack();   //后退
            return true;    //注意此处屏蔽掉back键
        }
        return super.onKeyDown(keyCode, event);
    }

    private class GeoWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // The third argument, false, means the decision is not retained, so each later prompt
            // is checked again.
            callback.invoke(origin, isFlowOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        private boolean isFlowOrigin(String origin) {
            if (origin == null) {
                return false;
            }
            // Scheme and host are matched without regard to case, and the port must match exactly.
            // The constant has no explicit port, so getPort gives -1 and the origin must also omit
            // its port; an origin ending in :8080 is refused.
            Uri expected = Uri.parse(FLOW_DETAILS_URL);
            Uri actual = Uri.parse(origin);
            return expected.getScheme() != null && expected.getScheme().equalsIgnoreCase(actual.getScheme())
                    && expected.getHost() != null && expected.getHost().equalsIgnoreCase(actual.getHost())
                    && expected.getPort() == actual.getPort();
        }

    }
}
