/*
 * Shows a web page in the HTML fragment by URL instead of building HTML from a body string. The
 * URL and title travel in the arguments bundle built by getArgs().
 */
package com.dralelia.client.features.help;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import rx.Observable;

public class HelpUrlFragment extends HtmlFragment{

    private static final String ARG_URL = "arg_url";
    private static final String ARG_TITLE = "arg_title";

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Links tapped in the page keep loading in this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });
    }

    public static Bundle getArgs(String url, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putString(ARG_TITLE, title);
        return args;
    }

    /**
     * Overriding loadHtml skips the base loading path: no spinner and no getHtmlBody call. The URL
     * is loaded directly each time the base class triggers a load.
     */
    @Override
    protected void loadHtml() {
        String url = getArguments().getString(ARG_URL);
        webView.loadUrl(url);
    }

    @Override
    protected CharSequence getTitle() {
        return getArguments().getString(ARG_TITLE);
    }

    @Override
    protected Observable<String> getHtmlBody() {
        return null;
    }
}
