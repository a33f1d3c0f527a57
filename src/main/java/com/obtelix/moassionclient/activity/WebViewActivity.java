/*
 * Shows a web page whose title and address arrive as the intent extras title and url, with a
 * progress bar tracking the load. onCreate binds the views, sets the title, configures the WebView
 * settings and chrome client, then loads the URL. The back arrow leaves through
 * finishWithAnimation.
 */
package com.obtelix.moassionclient.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;

public class WebViewActivity extends AnimationActivity {


    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.wv_activity_aboutus)
    WebView wvActivityAboutus;
    @BindView(R.id.pb_activity_aboutus)
    ProgressBar pbActivityAboutus;

    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_us);
        ButterKnife.bind(this);
        // Both extras are read only here; nothing else sets title or url, so the caller must
        // supply them.
        title=getIntent().getStringExtra("title");
        url=getIntent().getStringExtra("url");
        commonTitle.setText(title);
        pbActivityAboutus.setMax(100);
        WebSettings webSettings=wvActivityAboutus.getSettings();
        // JavaScript runs for the loaded page, while file access, built-in zoom controls and the
        // app cache stay off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setAppCacheEnabled(false);
        wvActivityAboutus.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar shows while a load is below 100 and hides at 100. Max is set to 100
                // above, so progress maps one to one.
                if(newProgress<100){
                    pbActivityAboutus.setVisibility(View.VISIBLE);
                }
                pbActivityAboutus.setProgress(newProgress);
                if(newProgress==100){
                    pbActivityAboutus.setVisibility(View.GONE);
                }
            }
        });
        // A wide viewport with overview mode starts the page zoomed out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        // Loading starts after the chrome client is attached, so the bar receives progress from
        // the first update.
        wvActivityAboutus.loadUrl(url);

    }

    @OnClick({R.id.common_back})
    public void onClick() {
        finishWithAnimation();
    }
}
