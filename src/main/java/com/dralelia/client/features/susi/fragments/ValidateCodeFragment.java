/*
 * Collects a four-digit code sent to a phone number for a password change. Each digit field's
 * watcher stores its single character and moves focus to the next field, and the last field moves
 * focus to the validate button. Validate joins the four digits and gives the phone number and code
 * to the Listener, and resend is also delegated to the Listener. The phone number is put into the
 * arguments by newInstance and read back in onCreate.
 */
package com.dralelia.client.features.susi.fragments;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dralelia.api.model.User;
import com.dralelia.client.R;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.utils.Utils;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import timber.log.Timber;

public class ValidateCodeFragment extends ToolbarContentFragment {
  /**
   * Argument key for the phone number; newInstance writes it and onCreate reads it.
   */
  public static String ARG_PHONE = "arg_phone";

  /**
   * One digit per field. Each stays null until its field holds exactly one character, and keeps
   * the last accepted digit if the field is later cleared.
   */
  String first;
  String second;
  String third;
  String fourth;
  @BindView(R.id.screen_title)
  TextView screenTitle;
  @BindView(R.id.resend_code_button)
  Button resendButton;
  @BindView(R.id.validate)
  FloatingActionButton validateBtn;
  @BindView(R.id.first_number)
  TextInputEditText firstNumber;

  @BindView(R.id.second_number)
  TextInputEditText secondNumber;

  @BindView(R.id.third_number)
  TextInputEditText thirdNumber;

  @BindView(R.id.fourth_number)
  TextInputEditText fourthNumber;
  /**
   * Rebuilt on every successful validate click.
   */
  private StringBuilder codeBuilder;

  private Listener listener;
  private User user;
  private String phoneNumber;

  public static ValidateCodeFragment newInstance(String phoneNumber){
  ValidateCodeFragment fragment = new ValidateCodeFragment();

  Bundle args = new Bundle();
  args.putString(ARG_PHONE, phoneNumber);
  fragment.setArguments(args);

  return fragment;
}

@Override
public void onCreate(@Nullable Bundle savedInstanceState) {

  super.onCreate(savedInstanceState);
  // Expects the fragment to have been created through newInstance, which stores the phone under
  // ARG_PHONE.
  phoneNumber = getArguments().getString(ARG_PHONE);
}

/**
 * Marked for API 26 because setFocusedByDefault below exists only from that level.
 */
@Nullable @Override @RequiresApi(api = Build.VERSION_CODES.O)
public View onCreateView(@NonNull LayoutInflater inflater,
@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
  View view;

  view = inflater.inflate(R.layout.fragment_validate_code, container, false);
  ButterKnife.bind(this,view);

  firstNumber.setFocusedByDefault(true);

  firstNumber.addTextChangedListener(new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      // Only a one-character value is accepted. For example, typing "7" stores "7" in first and
      // focuses secondNumber, while deleting it (length 0) returns early and leaves first
      // unchanged.
      if ((s.equals("") || s.equals("")) || s.toString().length() != 1) {
        return;
      }
      secondNumber.requestFocus();

      first=s.toString();
    }
  });
  secondNumber.addTextChangedListener(new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if ((s.equals("") || s.equals("")) || s.toString().length() != 1) {
        return;
      }
      thirdNumber.requestFocus();

      second=s.toString();
    }
  });

  thirdNumber.addTextChangedListener(new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if ((s.equals("") || s.equals("")) || s.toString().length() != 1) {
        return;
      }
      fourthNumber.requestFocus();

      third=s.toString();
    }
  });



  fourthNumber.addTextChangedListener(new TextWatcher() {
    @Override public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      if ((s.equals("") || s.equals("")) || s.toString().length() != 1) {
        return;
      }
      // The last digit moves focus to the validate button instead of another field.
      validateBtn.requestFocus();

      fourth=s.toString();
    }
  });


  return view;
}

/**
 * Asks the service, through clientChangePassword, to send a code to the fragment's stored phone
 * number, and toasts success or failure on the main thread. It does nothing while the service is
 * unavailable.
 */
private void sendPhoneCode(String phoneNumber) {

  if (serviceHelper != null && serviceHelper.getService() != null){
      bind(serviceHelper.getService().clientChangePassword(this.phoneNumber)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
        .subscribe(emptyMessageContent -> {
          Toast.makeText(getActivity(),"A code was sent on your phone number",Toast.LENGTH_SHORT).show();
        }, throwable -> {
          Timber.e(throwable, "an error occured while sending sms");
          Toast.makeText(getActivity(),"An error occured while sending sms code",Toast.LENGTH_SHORT).show();
        }));
  }

}

@Override public void onAttach(Context context) {
  super.onAttach(context);

  // The listener is found through Utils.getFragmentListener rather than by casting the context.
  listener = Utils.getFragmentListener(this, Listener.class);
}

@Override public void onDetach() {
  super.onDetach();

  listener = null;
}

@OnClick(R.id.resend_code_button)
public void onClickResend(){

  // Hides the keyboard before handing the resend request to the host.
  Utils.hideSoftKeyboard(getContext(),firstNumber);

  if (listener != null){
    listener.onResendPinSMSForPassword(phoneNumber);
  }
}

@OnClick(R.id.validate)
public void onClickValidate() {
  Utils.hideSoftKeyboard(getContext(),fourthNumber);
  // The code is built only once all four digits are set.
  if (first == null || second == null || third == null || fourth == null) {
    return;
  }
  // Joins the digits in field order; for example digits 1, 2, 3 and 4 become "1234".
  codeBuilder = new StringBuilder();
  codeBuilder
    .append(first)
    .append(second)
    .append(third)
    .append(fourth);
  if (listener != null) {
    listener.onValidatePinForPassword(phoneNumber,codeBuilder.toString());
  }
}

  @Override
  protected void onServiceConnected() {
    super.onServiceConnected();

  }

  public void setUser(User user) {
    this.user = user;
  }

  @Override
  protected CharSequence getTitle() {
    // An empty title leaves the toolbar without text on this screen.
    return "";
  }

  /**
   * Implemented by the host that handles the password-reset steps for this screen.
   */
  public interface Listener {


    void onResendPinSMSForPassword(String phoneNumber);

    void onValidatePinForPassword(String phoneNumber, String code);
  }

}
