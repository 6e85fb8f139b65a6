/*
 * Shows a non-cancellable alert listing one or more error lines with up to two buttons, and
 * derives those lines from plain text, an HTTP error body or an API status. The nested Builder
 * collects the title, messages, button titles and a userInfo value. In build() it turns any HTTP
 * or API error into message lines and stores everything in the fragment arguments. onCreateDialog
 * rebuilds an AlertDialog from those arguments, and button presses go to host listeners found in
 * onAttach. show() displays the fragment only when the first message line has text.
 */
package com.dralelia.client.features.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.dralelia.api.exceptions.JomApiException;
import com.dralelia.api.model.ErrorMessage;
import com.dralelia.api.model.payloads.PayloadResponse;
import com.dralelia.api.model.payloads.StatusResponse;
import com.dralelia.client.R;
import com.dralelia.utils.Utils;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;

import retrofit2.adapter.rxjava.HttpException;

public class ErrorDialogFragment extends DialogFragment
{
	public static final String EXTRA_ERROR_TITLE = "error_title";
	public static final String EXTRA_ERROR_MESSAGE = "error_message";
	public static final String EXTRA_POSITIVE = "error_positive_button";
	public static final String EXTRA_NEGATIVE = "error_negative_button";
	public static final String EXTRA_USER_INFO = "error_user_info";

	/**
	 * Looked up in onAttach and cleared in onDetach; each click handler checks for null before
	 * calling.
	 */
	private ErrorDialogFragment.OnNegativeButtonClickedListener onNegativeButtonListener;
	private ErrorDialogFragment.OnPositiveButtonClickedListener onPositiveButtonListener;

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		onNegativeButtonListener = Utils.getFragmentListener(this, ErrorDialogFragment.OnNegativeButtonClickedListener.class);
		onPositiveButtonListener = Utils.getFragmentListener(this, ErrorDialogFragment.OnPositiveButtonClickedListener.class);
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		onNegativeButtonListener = null;
		onPositiveButtonListener = null;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(DialogFragment.STYLE_NORMAL, R.style.DialogLight);
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		Bundle args = getArguments();
		String error_title = args.getString(EXTRA_ERROR_TITLE);
		String[] messages = args.getStringArray(EXTRA_ERROR_MESSAGE);
		// Missing button titles default to empty, and a blank title leaves that button out of the
		// dialog.
		String positive = args.getString(EXTRA_POSITIVE, "");
		String negative = args.getString(EXTRA_NEGATIVE, "");

		// The first line is shown unchanged and every later line gets a bullet prefix, so
		// {"Failed", "Bad email", "Bad phone"} reads Failed, • Bad email, • Bad phone. A null
		// array becomes an empty list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, ArrayUtils.nullToEmpty(messages))
		{
			@Nullable @Override public String getItem(int position)
			{
				if (getCount() == 1 || position == 0) return super.getItem(position);
				return "\u2022 " + super.getItem(position);
			}
		};

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(error_title);
		// An adapter is how AlertDialog shows a list of lines; the handler here does nothing.
		builder.setAdapter(adapter, (dialogInterface, i) -> {

		});

		if (StringUtils.isNoneBlank(positive)) {
			builder.setPositiveButton(positive, (dialogInterface, i) -> {
				if (onPositiveButtonListener != null)
					onPositiveButtonListener.onPositiveButtonClicked(ErrorDialogFragment.this);
			});
		}
		if (StringUtils.isNotBlank(negative)) {
			builder.setNegativeButton(negative, (dialogInterface, i) -> {
				if (onNegativeButtonListener != null)
					onNegativeButtonListener.onNegativeButtonClicked(ErrorDialogFragment.this);
			});
		}

		// Consumes the back key press, which together with setCancelable(false) leaves the buttons
		// as the only way to close the dialog.
		builder.setOnKeyListener((dialogInterface, i, keyEvent) -> {
			if ((i == KeyEvent.KEYCODE_BACK) && (keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
				return true;
			}
			return false;
		});

		AlertDialog myDialog = builder.create();
		myDialog.setCancelable(false);
		myDialog.setCanceledOnTouchOutside(false);

		// AlertDialog's list closes the dialog when an item is tapped; removing the item listener
		// keeps a tap on an error line from doing anything.
		if (myDialog.getListView() != null) {
			myDialog.getListView().setOnItemClickListener(null);
		}
		return myDialog;
	}

	/**
	 * Lets a button listener, which receives this fragment, read back the value given to
	 * Builder.userInfo; returns null if none was set.
	 */
	public Serializable getUserInfo()
	{
		return getArguments().getSerializable(EXTRA_USER_INFO);
	}

	/**
	 * Holds the dialog settings until build(). The positive button defaults to the localized OK
	 * text. When an HTTP or API error is set, build() replaces lines set with message() by lines
	 * derived from that error.
	 */
	public static class Builder
	{
		String title;
		String[] message;
		String positiveButtonTitle;
		String negativeButtonTitle;
		Serializable userInfo;

		private Context context;

		public Builder(Context context) {
			this.context = context;
			positiveButtonTitle = context.getString(R.string.ok);
		}

		public ErrorDialogFragment.Builder title(String title) {
			this.title = title;
			return this;
		}

		public ErrorDialogFragment.Builder message(String... message) {
			this.message = message;
			return this;
		}

		HttpException httpError;
		public ErrorDialogFragment.Builder httpError(HttpException httpError) {
			this.httpError = httpError;
			return this;
		}

		JomApiException jomError;
		public ErrorDialogFragment.Builder jomError(JomApiException jomError) {
			this.jomError = jomError;
			return this;
		}

		public ErrorDialogFragment.Builder positive(String message) {
			this.positiveButtonTitle = message;
			return this;
		}

		public ErrorDialogFragment.Builder negative(String message) {
			this.negativeButtonTitle = message;
			return this;
		}

		public ErrorDialogFragment.Builder userInfo(Serializable userInfo) {
			this.userInfo = userInfo;
			return this;
		}

		/**
		 * Turns API status errors into lines. With no status or no error list, the single default
		 * line is returned; build() passes the title as that default. Otherwise only entries with
		 * a non-blank subject and message are kept: an invalid phone number maps to a fixed
		 * string, and others are formatted from subject and message. Any kept entry also changes
		 * the title unless it is the login failure title. If every entry is skipped, the result is
		 * empty and show() displays nothing.
		 */
		private String[] getMessage(Context context, String defaultMessage, StatusResponse response) {
			String dfltMessage[] = {defaultMessage};
			if(response == null || response.getErrors() == null) return dfltMessage;
			String[] errors = new String[response.getErrors().size()];
			List<String> errorMessage = new ArrayList<>();
			for (int i = 0; i < response.getErrors().size(); i++)
			{
				ErrorMessage errorMessageObject = response.getErrors().get(i);
				if(StringUtils.isNotBlank(errorMessageObject.getSubject()) && StringUtils.isNotBlank(errorMessageObject.getMessage())){
					// Any title other than the login failure one becomes the account creation failure title
					if (! title.equals("Login Failed")) {
						title = context.getResources().getString(R.string.create_account_failed);
					}

					if (errorMessageObject.getMessage().contains("Invalid phone number")) {
						errorMessage.add(context.getString(R.string.create_account_failed_twilio_message));
					} else {
						errorMessage.add(
							context.getResources()
								.getString(R.string.subject_error_message, errorMessageObject.getSubject(), errorMessageObject.getMessage()));
					}
				}
			}
			return errorMessage.toArray(new String[errorMessage.size()]);
		}

		/**
		 * Parses the HTTP error body as JSON into a PayloadResponse and takes its errors array.
		 * Any read or parse failure, a null parsed object, or a null errors array gives an empty
		 * array, which keeps show() from displaying the dialog.
		 */
		private String[] getMessage(HttpException httpError) {
			String[] errorMessages = new String[0];
			try {
				com.google.gson.Gson gson = new com.google.gson.Gson();
				PayloadResponse<String> errorBodyObject = gson.fromJson(
					httpError.response().errorBody().string(),
					new com.google.gson.reflect.TypeToken<PayloadResponse<String>>(){}.getType()
				);
				if(errorBodyObject != null) {
					errorMessages = errorBodyObject.getErrors();
				}
			}
			catch (IOException ex) { }
			catch (Exception ex) { ex.printStackTrace(); }
			if(errorMessages == null || errorMessages.length == 0) errorMessages = new String[0];
			return errorMessages;
		}

		public ErrorDialogFragment build()
		{
			// An HTTP error takes precedence over an API error; with neither, the lines set via
			// message() are kept.
			if (httpError != null) {
				message = getMessage(httpError);
			} else if (jomError != null) {
				message = getMessage(context, title, jomError.status);
			}
			Bundle args = new Bundle();
			args.putString(EXTRA_ERROR_TITLE, title);
			args.putStringArray(EXTRA_ERROR_MESSAGE, message);
			args.putString(EXTRA_POSITIVE, positiveButtonTitle);
			args.putString(EXTRA_NEGATIVE, negativeButtonTitle);
			args.putSerializable(EXTRA_USER_INFO, userInfo);

			ErrorDialogFragment response = new ErrorDialogFragment();
			response.setArguments(args);

			return response;
		}

		/**
		 * Always builds and returns the fragment, but shows it only when the first line is
		 * non-null and non-empty, so an error that yields no text produces no dialog.
		 */
		public ErrorDialogFragment show(FragmentManager manager, String tag)
		{
			ErrorDialogFragment fragment = build();
			if (message != null && message.length > 0 && message[0] != null && !message[0].equals("")) {
				fragment.show(manager, tag);
			}

			return fragment;
		}

		/**
		 * After build() or show(), holds the lines derived from any HTTP or API error rather than
		 * those passed to message().
		 */
		public String[] getMessages() {
			return message;
		}
	}

	/**
	 * Implemented by the host; both callbacks receive the dialog so getUserInfo can identify which
	 * request it came from.
	 */
	public interface OnNegativeButtonClickedListener
	{
		void onNegativeButtonClicked(ErrorDialogFragment errorDialog);
	}

	public interface OnPositiveButtonClickedListener
	{
		void onPositiveButtonClicked(ErrorDialogFragment errorDialog);
	}
}
