/*
 * Modal dialog that asks for a product name and quantity and reports them to an
 * ICancelOrderListener. Dialog runs onCreate on the first show, which sets the layout and binds
 * the views. So showDialog must precede setDialogTitle or setDialogMessage, which would otherwise
 * hit null fields. Submit needs both fields filled and the quantity parseable as a float; it then
 * passes shouldCancel, the quantity and the name. Cancel passes true, _currentOption and an empty
 * name. Either path notifies only when a listener is set, and then dismisses.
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

public class AddProductItemDialog extends Dialog {

    @BindView(R.id.dialog_title)
    TextView dialogTitle;

    @BindView(R.id.dialog_message)
    TextView dialogMessage;

    @BindView(R.id.fab_submit)
    FloatingActionButton submit;

    @BindView(R.id.product_quantity)
    EditText productQtt;

    @BindView(R.id.product_name)
    EditText productName;

    @BindView(R.id.fab_cancel)
    FloatingActionButton cancel;

    ICancelOrderListener _listener;
    public boolean shouldCancel = false;
    /**
     * A cancel reports this value as the quantity. This class never assigns it, so it stays 0
     * unless code in the package sets it.
     */
    float _currentOption;

    public AddProductItemDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cancel_simple_order);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.fab_cancel)
    public void onCancelDialog(){
        // The flag is never reset, so a later submit on the same dialog object would also carry
        // true.
        shouldCancel = true;

        // The empty name here lets receivers tell nothing apart from a real entry only through
        // shouldCancel, since the name alone can be blank in neither case.
        if(_listener != null)
            _listener.onResult(shouldCancel, _currentOption, "");

        this.dismiss();
    }
    @OnClick(R.id.fab_submit)
    public void onSubmitDialog(){

        // Both fields must be non-empty, and a quantity that is not a number (such as "-" or ".")
        // is refused with a toast.
        if(productName.getText().toString().equals("") ||
                productQtt.getText().toString().equals("")){
            Toast.makeText(getContext(), "All fields Required", Toast.LENGTH_SHORT).show();
        } else {
            float quantity;
            try {
                // For example, "2" gives 2.0f and "1.5" gives 1.5f. "-" or "." throws, and the
                // toast below refuses the input without closing the dialog.
                quantity = Float.parseFloat(productQtt.getText().toString());
            } catch (NumberFormatException e) {
                Toast.makeText(getContext(), "Invalid quantity", Toast.LENGTH_SHORT).show();
                return;
            }
            // The quantity travels in the listener's fee parameter, and the name is read again
            // from the field at this moment.
            if(_listener != null)
                _listener.onResult(shouldCancel,
                        quantity,
                        productName.getText().toString());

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
     * This throws NullPointerException before the first show, because dialogTitle is bound only in
     * onCreate.
     */
    public void setDialogTitle(String title){
        this.dialogTitle.setText(title);
    }

    public void setDialogMessage(String message){
        this.dialogMessage.setText(message);
    }

    public void showDialog(){
        // show runs first so that onCreate has set up the content. The copied attributes then
        // change only in width and height: full screen width, and height sized to the content.
        this.show();
        WindowManager.LayoutParams layoutParams=new WindowManager.LayoutParams();
        Window window = getWindow();
        layoutParams.copyFrom(window.getAttributes());
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);

        // A transparent window background leaves only the layout's own drawing visible.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


    }


    public static class Builder {
    }


    public interface ICancelOrderListener{
        /**
         * Despite its name, fee receives the item quantity, and name is the empty string on
         * cancel.
         */
        public void onResult(boolean shouldCancel, float fee, String name);
    }
}
