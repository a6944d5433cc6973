/*
 * Shows a flow step's standard as a web page loaded from FLOW_DETAILS_URL with the step's child_id
 * appended, titled with the parent and step names passed in the starting Intent. Users whose
 * BaseParam.role matches one fixed value get a right-hand button that opens hz_StandardChangeAct
 * for the same step with request code 205; when that screen closes, onActivityResult reloads the
 * page. Links stay inside the WebView, and the back key walks its history before leaving. Location
 * requests are granted only to origins with the same scheme, host and port as FLOW_DETAILS_URL.
 */
package com.quarelix.hzt.ui;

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
import com.quarelix.hzt.wyn.tools.BaseParam;
import com.quarelix.hzt.wyn.tools.MyActivity;

public class hz_StandardAct extends MyActivity {
    private static final String FLOW_DETAILS_URL = "http://203.0.113.10:8081/MvcFlow/FlowDetails/";
    private RelativeLayout include_rl_left;
    private RelativeLayout include_rl_right;
    private ImageView include_iv_left;
    private TextView include_tv_title;
    private String child_id, child_name, father_name;
    private TextView include_tv_right;
    private Context context = hz_StandardAct.this;
    private WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hz_include_webview);
        Intent intent = getIntent();
        // Missing extras arrive as null, and string concatenation then puts the text "null" into
        // the title and the page address.
        child_id = intent.getStringExtra("child_id");
        child_name = intent.getStringExtra("child_name");
        father_name = intent.getStringExtra("father_name");
        prepareView();

        webview = (WebView) findViewById(R.id.include_web_view);
        WebSettings webSettings = webview.getSettings();
        // Scripts and DOM, database and app-cache storage are on for the page, while file access
        // is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webview.loadUrl(FLOW_DETAILS_URL + child_id);

        webview.setWebViewClient(new webViewClient());
        webview.requestFocus();
        webview.setWebChromeClient(new GeoWebChromeClient());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode){
            // The page reloads for any result code. hz_StandardChangeAct finishes without setting
            // a result, so the page reloads whether or not the change was saved.
            case 205:
                webview.loadUrl(FLOW_DETAILS_URL + child_id);
                break;
        }
    }

    /**
     * Compares scheme, host and port only, ignoring the path, and refuses a null origin before
     * parsing. Uri.getPort() returns -1 when no port is written, so an origin with the right host
     * but no port gives -1 against 8081 and is refused, while one ending in :8081 matches.
     */
    private boolean isFlowOrigin(String origin) {
        if (origin == null) {
            return false;
        }
        Uri expected = Uri.parse(FLOW_DETAILS_URL);
        Uri actual = Uri.parse(origin);
        return expected.getScheme().equalsIgnoreCase(actual.getScheme())
                && expected.getHost().equalsIgnoreCase(actual.getHost())
                && expected.getPort() == actual.getPort();
    }

    private void prepareView() {
        include_rl_left= (RelativeLayout) findViewById(R.id.include_rl_left);
        include_rl_right= (RelativeLayout) findViewById(R.id.include_rl_right);
        include_iv_left = (ImageView) findViewById(R.id.include_iv_left);
        include_tv_title = (TextView) findViewById(R.id.include_tv_title);
        include_tv_right = (TextView) findViewById(R.id.include_tv_right);
        include_iv_left.setBackgroundResource(R.drawable.icon_topbar_back);
        include_rl_left.setOnClickListener(new MyListener());

        include_tv_title.setText(father_name+">"+child_name+">"+"标准");
        // Only this role gets a listener and a label on the right area; for any other role it
        // stays blank and taps do nothing.
        if(BaseParam.role.equals("装修公司")){
            include_rl_right.setOnClickListener(new MyListener());
            include_tv_right.setText("修改标准");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through pages visited inside the WebView first and closes the screen only
        // once no history is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
            webview.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading every URL in this same view and returning true keeps navigation out of
            // external browsers.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * 流程详情页请求定位时直接授予权限
     */
    private class GeoWebChromeClient extends WebChromeClient {
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,GeolocationPermissions.Callback callback) {
            // The last argument, false, means the grant is not retained, so each location request
            // from a page runs this check again.
            callback.invoke(origin, isFlowOrigin(origin), false);
            super.onGeolocationPermissionsShowPrompt(origin,callback);
        }
    }

    private class MyListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // One Intent is made for every click, but only the right-hand case uses it, carrying
            // the three extras into hz_StandardChangeAct.
            Intent intent = new Intent();
            switch (v.getId()) {
                case R.id.include_rl_left:
                    finish();
                    break;
                case R.id.include_rl_right:
                    intent.putExtra("child_id",child_id);
                    intent.putExtra("child_name",child_name);
                    intent.putExtra("father_name",father_name);
                    intent.setClass(context,hz_StandardChangeAct.class);
                    startActivityForResult(intent, 205);
                    break;
                default:
                    break;
            }
        }
    }

}
