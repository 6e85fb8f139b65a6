/*
 * Asks the user for one line of text in an AlertDialog and reports it, together with the
 * fragment's tag, to the Listener obtained when the fragment attaches. Callers configure the
 * dialog through Builder, which resolves string resources and passes everything to the private
 * newInstance. The values travel in the arguments bundle and are read back in onCreateDialog,
 * which builds the dialog around the bound input and header views. onResume then takes over the
 * positive button so the input can be checked before the dialog closes, and the keyboard's send
 * action is a second way to submit.
 */
package com.dralelia.client.features.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.client.R;
import com.dralelia.utils.Utils;

import org.apache.commons.lang3.StringUtils;

public class TextInputDialog extends DialogFragment {

    /**
     * Keys for the arguments bundle, written by newInstance and read by onCreateDialog and by the
     * positive button's handler.
     */
    public final static String ARG_TITLE = "arg_title";
    public final static String ARG_HEADER = "arg_header";
    public final static String ARG_INPUT_HINT = "arg_input_hint";
    public final static String ARG_SUBMIT_BUTTON_TITLE = "arg_submit_button_title";
    public final static String ARG_ALLOW_EMPTY_INPUT = "allow_empty_input";
    public final static String ARG_EMPTY_INPUT_ERROR = "empty_input_error";

    @BindView(R.id.dialog_text)
    EditText textInput;

    @BindView(R.id.dialog_header)
    TextView dialogHeader;

    /**
     * May be null, and each submit path checks it, so without a listener submitting only closes
     * the dialog.
     */
    private Listener listener;

    /**
     * Private, so Builder is the way in, and Builder's message arrives here as header.
     */
    private static TextInputDialog newInstance(String title, String header, String hint, String submitButtonTitle, boolean allowEmptyInput, String emptyInputError) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_HEADER, header);

        args.putString(ARG_SUBMIT_BUTTON_TITLE, submitButtonTitle);
        args.putString(ARG_INPUT_HINT, hint);
        args.putBoolean(ARG_ALLOW_EMPTY_INPUT, allowEmptyInput);
        args.putString(ARG_EMPTY_INPUT_ERROR, emptyInputError);
        TextInputDialog fragment = new TextInputDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = Utils.getFragmentListener(this, Listener.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog attaches it through setView, and binding
        // must come before textInput and dialogHeader are used below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_text_input, null);
        ButterKnife.bind(this, view);

        Bundle args = getArguments();
        String title = args.getString(ARG_TITLE);
        String header = args.getString(ARG_HEADER);
        String submitButtonTitle = args.getString(ARG_SUBMIT_BUTTON_TITLE);
        String inputHint = args.getString(ARG_INPUT_HINT);
        textInput.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's send action is handled, and returning false passes any other
            // action on to the default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (listener != null) {
                    listener.onDialogInputSubmit(getTag(), textInput.getText().toString());
                }
                getDialog().dismiss();
                return true;
            }
            return false;
        });
        textInput.setHint(inputHint);
        dialogHeader.setText(header);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogStyleResize);
        builder.setTitle(title);
        builder.setView(view);
        // Both buttons get null listeners here, and by default AlertDialog dismisses on any button
        // press, which suits cancel, while the positive button's listener is replaced in onResume.
        builder.setNegativeButton(R.string.link_account_cancel, null);
        builder.setPositiveButton(submitButtonTitle, null);
        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        AlertDialog dialog = (AlertDialog) getDialog();
        // getButton returns the button only once the dialog exists and has been shown, which
        // DialogFragment does in onStart before onResume. After the listener is replaced, the
        // dialog no longer closes by itself and has to be dismissed explicitly.
        Button positiveButton = dialog.getButton(Dialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(view -> {
            String input = textInput.getText().toString();
            Utils.hideSoftKeyboard(getActivity(), textInput);
            // Empty input is refused only when the flag was set to false, and a missing flag
            // counts as allowed. With allowEmptyInput false, an input of "" shows the error text
            // if it is not blank and keeps the dialog open, while "  " is not empty and is
            // submitted.
            if (StringUtils.isEmpty(input) && !getArguments().getBoolean(ARG_ALLOW_EMPTY_INPUT, true)) {
                String errorText = getArguments().getString(ARG_EMPTY_INPUT_ERROR);
                if (StringUtils.isNotBlank(errorText)) {
                    textInput.setError(errorText);
                }
            } else {
                if (listener != null) {
                    listener.onDialogInputSubmit(getTag(), textInput.getText().toString());
                }
                dialog.dismiss();
            }
        });
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    /**
     * Receives the submitted text along with the tag passed to show, so one host can tell several
     * dialogs apart.
     */
    public interface Listener {
        void onDialogInputSubmit(String tag, String input);
    }

    /**
     * Collects settings, resolving resource ids through the context given to the constructor, then
     * builds the dialog or builds and shows it.
     */
    public static class Builder {

        private String title;
        private String message;

        /**
         * Defaults are that empty input is allowed and the submit label is
         * R.string.text_input_submit, which the constructor sets.
         */
        private boolean allowEmptyInput = true;
        private String hint;

        private String emptyInputError;

        private String submitButtonTitle;
        private Context context;

        public Builder(Context context) {
            this.context = context;
            this.submitButtonTitle = context.getString(R.string.text_input_submit);
        }

        public Builder title(@StringRes int titleId) {
            return title(context.getString(titleId));
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder message(@StringRes int messageId) {
            return message(context.getString(messageId));
        }

        public Builder message(String message) {
            this.message = message;
            return this;
        }

        public Builder hint(@StringRes int hintId) {
            return hint(context.getString(hintId));
        }

        public Builder hint(String hint) {
            this.hint = hint;
            return this;
        }

        public Builder submitTitle(@StringRes int submitButtonTextResId) {
            return submitTitle(context.getString(submitButtonTextResId));
        }

        public Builder submitTitle(String submitButtonTitle) {
            this.submitButtonTitle = submitButtonTitle;
            return this;
        }

        public Builder allowEmptyInput(boolean allowEmptyInput) {
            this.allowEmptyInput = allowEmptyInput;
            return this;
        }

        /**
         * The error text can only be given as a resource id, and if this is never called the error
         * stays null, so a refused empty input shows no message.
         */
        public Builder emptyInputError(@StringRes int emptyInputError) {
            this.emptyInputError = context.getString(emptyInputError);
            return this;
        }

        public TextInputDialog build() {
            return TextInputDialog.newInstance(title, message, hint, submitButtonTitle, allowEmptyInput, emptyInputError);
        }

        /**
         * The tag becomes the fragment tag that Listener.onDialogInputSubmit reports back.
         */
        public TextInputDialog show(FragmentManager fragmentManager, String tag) {
            TextInputDialog dialog = build();
            dialog.show(fragmentManager, tag);
            return dialog;
        }
    }
}
