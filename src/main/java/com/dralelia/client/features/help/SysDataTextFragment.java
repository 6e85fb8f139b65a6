/*
 * Shows a legal or terms text fetched from the server by a handle, rendered through the HTML
 * fragment. The handle and title travel in the arguments bundle built by getArgs().
 */
package com.dralelia.client.features.help;

import android.os.Bundle;

import com.dralelia.api.model.SysDataText;

import rx.Observable;

public class SysDataTextFragment extends HtmlFragment{

    private static final String ARG_TEXT_HANDLE = "arg_handle";
    private static final String ARG_TITLE = "arg_title";

    /**
     * Handles that HelpFragment passes for its legal and terms entries when no link resource is
     * set.
     */
    public static final String HANDLE_LEGAL = "legal";
    public static final String HANDLE_TERMS = "terms";

    public static Bundle getArgs(String handle, String title) {
        Bundle args = new Bundle();
        args.putString(ARG_TEXT_HANDLE, handle);
        args.putString(ARG_TITLE, title);
        return args;
    }

    @Override
    protected Observable<String> getHtmlBody() {
        // Depends on a connected service. HtmlFragment reaches this method only from onResume
        // after a non-null check, or from onServiceConnected. The response object is mapped to its
        // content string, which becomes the HTML body.
        return serviceHelper.getService().getSysDataText(getArguments().getString(ARG_TEXT_HANDLE))
                .map(
                        SysDataText::getContent
                );
    }

    @Override
    protected CharSequence getTitle() {
        return getArguments().getString(ARG_TITLE);
    }
}
