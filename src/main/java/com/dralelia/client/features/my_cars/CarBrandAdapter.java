/*
 * Spinner adapter over the car makes of a sysdata payload, with a select placeholder at position 0
 * and make i at position i+1. With a null payload or a null make list it reports one item, the
 * placeholder alone.
 */
package com.dralelia.client.features.my_cars;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dralelia.api.model.payloads.SysDataPayload;
import com.dralelia.client.R;

public class CarBrandAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;
    private SysDataPayload sysdata;

    public CarBrandAdapter(SysDataPayload sysdata, Context context) {
        this.context = context;
        if (sysdata != null) {
            this.sysdata = sysdata;
        }
    }

    @Override
    public int getCount() {
        if (sysdata != null && sysdata.carMakes != null) {
            return sysdata.carMakes.size() + 1;
        }
        return 1;
    }

    /**
     * Position 0 gives null; other positions read the payload's make list, so position 1 returns
     * carMakes.get(0).
     */
    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        }
        return sysdata.carMakes.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            return 0;
        }

        // The item id is the index into carMakes, so position 3 reports id 2.
        return position - 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // A fresh TextView is inflated on every call; the recycled view argument is not reused.
        TextView textView = (TextView) View.inflate(context, android.R.layout.simple_spinner_item, null);

        // position 0 is the "select" placeholder
        if (position == 0) {
            textView.setText(context.getString(R.string.select));
        } else {
            textView.setText(sysdata.carMakes.get(position - 1).name);
        }

        return textView;
    }
}
