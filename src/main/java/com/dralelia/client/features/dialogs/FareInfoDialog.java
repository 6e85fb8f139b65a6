/*
 * Shows a title-less fare information dialog from a fixed layout; its only behaviour is an OK
 * button that dismisses it.
 */
package com.dralelia.client.features.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.dralelia.client.R;

public class FareInfoDialog extends Dialog {
    public FareInfoDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; the transparent decor background set after it lets only
        // the layout's own shape show.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_fare_info);

        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);

        Button okBtn = (Button) findViewById(R.id.fare_button_ok);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
