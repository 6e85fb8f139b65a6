/*
 * Shows a title-less dialog where the user picks one of two fixed cancellation reasons or types a
 * free-text one, then confirms or backs out. The current choice lives in _currentOption, and
 * setOption is the one place that moves the check marks and the text box background to match it.
 * Tapping a row, or typing non-empty text, calls setOption. Either bottom button reports to the
 * listener given to showDialog(listener) and dismisses. onCreate selects Option1 at start, so
 * confirming without touching anything reports Option1 with an empty reason.
 */
package com.dralelia.client.features.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.dralelia.client.R;

public class CancelOrderDialog extends Dialog {

    /**
     * None is only the starting value before onCreate selects Option1; Option3 stands for the
     * free-text reason typed into the EditText.
     */
    public enum CancelOrderOptions {
        None,
        Option1,
        Option2,
        Option3
    }

    /**
     * Called once per button press with false for back and true for OK, the option selected at
     * that moment, and the free-text box contents, which are empty unless Option3 is selected
     * because setOption clears the box for any other option.
     */
    public interface ICancelOrderListener {
        void onResult(boolean shouldCancel, CancelOrderOptions cancelOrderOption, String providedReason);
    }

    /**
     * Null unless showDialog(listener) was used; both button handlers check it before calling, so
     * the plain showDialog() still dismisses correctly.
     */
    ICancelOrderListener _listener;

    CheckedTextView option1;
    CheckedTextView option2;
    EditText option3;

    /**
     * Written by the button handlers just before the listener runs; it stays false until OK is
     * pressed.
     */
    public boolean shouldCancel = false;

    /**
     * Starts at None so that the setOption(Option1) call at the end of onCreate passes the
     * equality guard and draws the initial state.
     */
    CancelOrderOptions _currentOption = CancelOrderOptions.None;

    public CancelOrderDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_cancel_order_reason);

        option1 = findViewById(R.id.cancelOrderOption1);
        option2 = findViewById(R.id.cancelOrderOption2);
        option3 = findViewById(R.id.cancelOrderOption3);

        ViewGroup backBtn = (ViewGroup) findViewById(R.id.cancelOrderBackBtn);
        ViewGroup okBtn = (ViewGroup) findViewById(R.id.cancelOrderOkBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldCancel = false;

                String cancelledReason = option3.getText().toString();
                if (_listener != null) {
                    _listener.onResult(shouldCancel, _currentOption, option3.getText().toString());
                }
                dismiss();
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shouldCancel = true;
                String cancelledReason = option3.getText().toString();
                if (_listener != null) {
                    _listener.onResult(shouldCancel,_currentOption, option3.getText().toString());
                }
                dismiss();
            }
        });


        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOption(CancelOrderOptions.Option1);
            }
        });

        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setOption(CancelOrderOptions.Option2);
            }
        });
        // Only non-empty text selects Option3, and clearing the box leaves the current option as
        // it is. When setOption empties the box for another option, this watcher fires with empty
        // text and does not switch back to Option3.
        option3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                String newText = option3.getText().toString();
                if (!newText.isEmpty()) {
                    setOption(CancelOrderOptions.Option3);
                }
            }
        });

        // _currentOption is still None here, so this selects Option1, checks its row, and clears
        // and greys the free-text box.
        setOption(CancelOrderOptions.Option1);
    }

    /**
     * Returns early when the option is unchanged, so the text watcher does not redraw on every
     * keystroke while Option3 is active. Otherwise each control is set independently: rows 1 and 2
     * gain or lose the check icon and checked state. The text box turns white when chosen, or is
     * emptied and turned grey when not.
     */
    void setOption(CancelOrderOptions newOption) {
        if (newOption == _currentOption) return;

        _currentOption = newOption;

        if (newOption == CancelOrderOptions.Option1) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.check_icon);
            option1.setCheckMarkDrawable(drawable);
            option1.setChecked(true);
        }
        else {
            option1.setCheckMarkDrawable(null);
            option1.setChecked(false);
        }

        if (newOption == CancelOrderOptions.Option2) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.check_icon);
            option2.setCheckMarkDrawable(drawable);
            option2.setChecked(true);
        }
        else {
            option2.setCheckMarkDrawable(null);
            option2.setChecked(false);
        }

        if (newOption == CancelOrderOptions.Option3) {
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.white_solid_rounded_box);
            option3.setBackground(drawable);
        }
        else {
            option3.setText("");
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.grey_solid_rounded_box);
            option3.setBackground(drawable);
        }
    }

    /**
     * Stores the listener before showing, so any button press can reach it.
     */
    public void showDialog(ICancelOrderListener listener) {
        _listener = listener;
        showDialog();
    }

    /**
     * The attribute copy keeps every other window setting and only stretches the dialog to the
     * full screen width, with height fitting its content. The ColorDrawable with colour 0 is fully
     * transparent, so only the layout's own background shows.
     */
    public void showDialog() {
        show();

        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        Window window = getWindow();
        windowParams.copyFrom(window.getAttributes());
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
