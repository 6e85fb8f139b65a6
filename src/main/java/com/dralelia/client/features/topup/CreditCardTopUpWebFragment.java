/*
 * Shows a credit-card top-up web page inside a toolbar screen. A caller builds the arguments with
 * args. The fragment inflates the layout and binds webView in onCreateView. onViewCreated then
 * enables JavaScript, installs a client that shows loadingView while pages load and hides it when
 * they finish, and loads the URL from the arguments. The arguments must be set before the view is
 * created, because onViewCreated reads them.
 */
package com.dralelia.client.features.topup;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.ToolbarContentFragment;

import javax.inject.Inject;

import timber.log.Timber;

public class CreditCardTopUpWebFragment extends ToolbarContentFragment {

    @Inject
    LoadingView loadingView;

    @BindView(R.id.webview)
    WebView webView;

    /**
     * Wraps the URL under ARG_TOP_UP_URL; the bundle is meant to be set as this fragment's
     * arguments so that onViewCreated can read it back.
     */
    public static Bundle args(String topUpUrl) {
        Bundle args = new Bundle();
        args.putString(ARG_TOP_UP_URL, topUpUrl);
        return args;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_html, container, false);
        // Fills the @BindView field webView from the inflated view; onViewCreated relies on it
        // being non-null.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // The log line reads request.getUrl, so it is written only on Lollipop and later.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Timber.e("failed to load: %s, error code: %d, reason: %s", request.getUrl(), errorResponse.getStatusCode(), errorResponse.getReasonPhrase());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                loadingView.show();
                // The loading view is shown first, then the call defers to the default, which lets
                // the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                loadingView.show();
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                loadingView.show();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Each finished page hides the overlay, pairing with the show calls above.
                loadingView.hide();
            }
        });
        webView.setWebChromeClient(new WebChromeClient(){});

        webView.loadUrl(getArguments().getString(ARG_TOP_UP_URL));
    }

    @Override
    protected int getTitleResId() {
        return R.string.credit_card_top_up_title;
    }

    private static final String ARG_TOP_UP_URL = "top_up_url";
}
