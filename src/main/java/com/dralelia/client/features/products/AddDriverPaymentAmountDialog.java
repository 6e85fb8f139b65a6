/*
 * Modal dialog that asks for one amount and reports it to an ICancelOrderListener. Dialog runs
 * onCreate on the first show, and that is where the layout is set and the views are bound. So
 * showDialog must come before setDialogTitle or setDialogMessage, whose fields are null until
 * then. The cancel button reports shouldCancel as true with _currentOption. The submit button
 * parses the typed text as a float and reports it with the current shouldCancel. Either path
 * notifies the listener only when one was given, and then dismisses the dialog.
 */
package com.dralelia.client.features.products;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dralelia.client.R;

public class AddDriverPaymentAmountDialog extends Dialog {

    @BindView(R.id.dialog_title)
    TextView dialogTitle;

    @BindView(R.id.dialog_message)
    TextView dialogMessage;

    @BindView(R.id.fab_submit)
    FloatingActionButton submit;

    @BindView(R.id.offered_fee)
    EditText offeredFee;

    @BindView(R.id.fab_cancel)
    FloatingActionButton cancel;

    ICancelOrderListener _listener;
    public boolean shouldCancel = false;
    /**
     * A cancel reports this value as the fee. This class never assigns it, so it keeps the float
     * default of 0 unless code in the package sets it.
     */
    float _currentOption;

    public AddDriverPaymentAmountDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_add_driver_payment);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.fab_cancel)
    public void onCancelDialog(){
        // The flag is set before notifying and is never reset, so a later submit on the same
        // dialog object would also report true.
        shouldCancel = true;

        if(_listener != null)
            _listener.onResult(shouldCancel, _currentOption);

        this.dismiss();
    }
    @OnClick(R.id.fab_submit)
    public void onSubmitDialog(){

        // An empty field is rejected here; non-numeric text such as "." is rejected when
        // Float.parseFloat below throws NumberFormatException.
        if(offeredFee.getText().toString().equals("")){
            Toast.makeText(getContext(), "All fields Required", Toast.LENGTH_SHORT).show();
        } else {
            float fee;
            try {
                // Float.parseFloat trims surrounding spaces and accepts Java float syntax. For
                // example, " 12.5" gives 12.5f, "1e3" gives 1000f and "-3" gives -3f.
                fee = Float.parseFloat(offeredFee.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Invalid amount", Toast.LENGTH_SHORT).show();
                return;
            }
            // With no listener the amount is parsed and dropped, and the dialog still closes.
            if(_listener != null)
                _listener.onResult(shouldCancel, fee);

            this.dismiss();
        }


    }


    /**
     * The listener is stored before showing, so the first click already reaches it. A later call
     * replaces the earlier listener.
     */
    public void showDialog(ICancelOrderListener listener){
        this._listener = listener;
        this.showDialog();
    }
    /**
     * This throws NullPointerException if the dialog has not been shown yet, because dialogTitle
     * is bound only in onCreate.
     */
    public void setDialogTitle(String title){
        this.dialogTitle.setText(title);
    }

    public void setDialogMessage(String message){
        this.dialogMessage.setText(message);
    }

    public void showDialog(){
        // show runs first so that onCreate has set up the content. Then only width and height of
        // the copied window attributes change: the dialog stretches to full width and its height
        // follows the content.
        this.show();
        WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // The default window background is swapped for a transparent one, so only what the layout
        // itself draws is visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }


    public static class Builder {
    }


    /**
     * Both buttons use this callback. shouldCancel tells which path fired, and fee carries the
     * parsed amount, or _currentOption on cancel.
     */
    public interface ICancelOrderListener{
        public void onResult(boolean shouldCancel, float fee);
    }
}
