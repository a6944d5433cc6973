/*
 * Shows a web page from the intent extra "url" under a title taken from "companyname". JavaScript
 * is on, links open inside the same WebView through CompanyWebViewClient, and the back key walks
 * back through the page history before it leaves the screen.
 */
package com.quarelix.hzt.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindBitmap;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.quarelix.hzt.R;
import com.quarelix.hzt.wyn.tools.MyActivity;

public class ShowComPanyActivity extends MyActivity {

    @BindBitmap(R.drawable.icon_topbar_back)
    Bitmap im_back;

    @BindView(R.id.include_iv_left)
    ImageView includeIvLeft;

    @BindView(R.id.include_rl_left)
    RelativeLayout includeRlLeft;

    @BindView(R.id.include_tv_title)
    TextView includeTvTitle;

    @BindView(R.id.company_web)
    WebView companyWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.companyinfo_layout);
        ButterKnife.bind(this);

        initView();
    }

    private void initView(){
        includeIvLeft.setImageBitmap(im_back);

        String companyName = getIntent().getStringExtra("companyname");
        includeTvTitle.setText(companyName);


        String url = getIntent().getStringExtra("url");
        WebSettings settings = companyWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        companyWeb.loadUrl(url);
        companyWeb.setWebViewClient(new CompanyWebViewClient());
    }

    @OnClick(R.id.include_rl_left)
    public void back(){
        this.finish();
    }

    private class CompanyWebViewClient extends WebViewClient{

        /**
         * Returning true tells the WebView the load is handled here; loading the url in the same
         * view keeps navigation inside this screen instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Only the back key is intercepted. With history left it goes back one page, so after
     * following two links the first press returns to the second page; with none it falls through
     * to the default handling, which closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK) {
            if(companyWeb.canGoBack()) {
                companyWeb.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
