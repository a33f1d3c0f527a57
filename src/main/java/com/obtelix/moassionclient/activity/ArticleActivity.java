/*
 * Shows one article: the title comes from the "title" extra and the body from a network request
 * keyed by the "id" extra. loadArticle asks the server for the article and, on success, parses the
 * response and loads its content into the WebView as HTML. The WebView has JavaScript enabled and
 * a client that opens links inside it, and the back view finishes the activity.
 */
package com.obtelix.moassionclient.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obtelix.moassionclient.R;
import com.obtelix.moassionclient.model.ArticleInfoEntry;
import com.obtelix.moassionclient.nativeclass.LoadCallback;
import com.obtelix.moassionclient.net.NetRequestManager;
import com.obtelix.moassionclient.util.JsonParser;

public class ArticleActivity extends AppCompatActivity {
    @BindView(R.id.common_back)
    TextView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.wv_activity_msg)
    WebView wvActivityMsg;
    /**
     * These are the keys that callers use for the intent extras read in onCreate.
     */
    public static String EXTRA_TITLE = "title";
    public static String EXTRA_ID = "id";
    private String articleTitle;
    private int articleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article);
        ButterKnife.bind(this);
        articleTitle = getIntent().getStringExtra(EXTRA_TITLE);
        // When no "id" extra is present the request is sent with "-1" as its id.
        articleId = getIntent().getIntExtra(EXTRA_ID, -1);
        // The request is started before the WebView settings are applied; the content reaches the
        // WebView only through the success callback.
        loadArticle();
        commonTitle.setText(articleTitle);
        wvActivityMsg.getSettings().setJavaScriptEnabled(true);
        wvActivityMsg.setWebViewClient(new ArticleWebViewClient());
    }

    private void loadArticle() {
        NetRequestManager.create(this)
                .setUrl("https://api.example/api/client/v1/message/info")
                .setParam("id", articleId + "")
                .requestNoReload(new LoadCallback() {
                    @Override
                    public void onLoadFailed() {

                    }

                    @Override
                    public void onLoadSuccess(String response) {
                        // The raw response goes through JsonParser.parseNotice, and only the
                        // content field of the result is displayed.
                        ArticleInfoEntry articleInfoEntry = JsonParser.parseNotice(response);
                        // A null base URL and the "text/html" type make the WebView render the
                        // content string directly as a UTF-8 page.
                        wvActivityMsg.loadDataWithBaseURL(null, articleInfoEntry.getContent(), "text/html", "utf-8", null);
                    }
                });
    }

    @OnClick(R.id.common_back)
    public void onClick() {
        finish();
    }

    public class ArticleWebViewClient extends WebViewClient {

        /**
         * Returning true after loadUrl keeps every link inside this WebView instead of passing it
         * to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }
}
