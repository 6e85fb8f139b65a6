/*
 * Base screen that shows HTML content in a WebView. Subclasses supply the body as an Observable
 * through getHtmlBody(), and loadHtml wraps it in a styled page. A load starts on resume when the
 * service is already connected, and otherwise when the service connects. Every load shows the
 * injected loading view until success or error.
 */
package com.dralelia.client.features.help;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.LoadingView;
import com.dralelia.client.features.main.ToolbarContentFragment;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public abstract class HtmlFragment extends ToolbarContentFragment {

    @Inject LoadingView loadingView;

    @BindView(R.id.webview) WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_html, container, false);

        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onResume() {
        // This check matters for subclasses such as SysDataTextFragment, whose getHtmlBody calls
        // the service without testing it for null.
        super.onResume();

        // load here only if the service is already connected, otherwise onServiceConnected does it
        if (serviceHelper.getService() != null) {
            loadHtml();
        }
    }

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        // A fragment that resumes while the service is connected and then gets this callback loads
        // twice, once from each path.
        loadHtml();
    }

    protected void loadHtml() {
        loadingView.show();
        bind(
                getHtmlBody()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        content -> {
                            // A null base URL loads the string as data with no origin. The
                            // hardcoded text/html and UTF-8 values tell the WebView how to read
                            // it.
                            webView.loadDataWithBaseURL(null, getFullHtml(content), "text/html", "UTF-8", null);
                            loadingView.hide();
                        },
                        throwable -> {
                            Timber.e(throwable, "failed to load html body");
                            loadingView.hide();
                        }
                )
        );
    }

    /**
     * Wraps the fragment in html/head/body with one inline stylesheet that sets the font and text
     * colour for all elements and the paragraph size. content is inserted as is, with no escaping.
     */
    private String getFullHtml(String content) {
        return "<html><head>" +
                "<style>* { font-family: \"Roboto\", sans-serif; color: #333333; } p { font-size: 16px; } </style>" +
                "</head><body>" +
                content +
                "</body></html>";
    }

    /**
     * Must emit the body HTML; loadHtml subscribes to it on the IO scheduler.
     */
    protected abstract Observable<String> getHtmlBody();
}
