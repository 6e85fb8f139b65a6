/*
 * Shows and hides one progress dialog through the injected FragmentManager, creating it on first
 * use and reusing it afterwards. isDisplayed records whether the dialog is up, so a repeated show
 * or hide call does nothing.
 */
package com.dralelia.client.features.dialogs;

import androidx.fragment.app.FragmentManager;

import javax.inject.Inject;

public class LoadingView {

    @Inject
    FragmentManager fragmentManager;

    private ProgressDialogFragment progressDialog;

    boolean isDisplayed;

    private ProgressDialogFragment getDialog() {
        if (progressDialog == null) {
            progressDialog = ProgressDialogFragment.newInstance();
        }
        return progressDialog;
    }

    private void showProgress(boolean show) {
        if (show && !isDisplayed) {
            getDialog().show(fragmentManager, "progress_dialog");
            // The flag flips only after show returns, so if show throws, the view still counts as
            // hidden.
            isDisplayed = !isDisplayed;
        } else if (!show && isDisplayed) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                isDisplayed = !isDisplayed;
            }
        }
    }

    public void show() {
        try {
            showProgress(true);
        } catch (Exception e) {
        }
    }

    public void hide() {
        try {
            showProgress(false);
        } catch (Exception e) {
        }
    }
}
