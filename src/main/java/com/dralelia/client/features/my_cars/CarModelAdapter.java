/*
 * Spinner adapter over the models of the make given to setCarMake, with a select placeholder at
 * position 0 and model i at position i+1. After changing the make the caller must call
 * notifyDataSetChanged so the spinner redraws.
 */
package com.dralelia.client.features.my_cars;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.dralelia.client.R;

public class CarModelAdapter extends BaseAdapter implements SpinnerAdapter {

    private Context context;
    private CarMake selectedCarMake;

    public CarModelAdapter(Context context) {
        this.context = context;
    }

    public CarMake getCarMake() {
        return selectedCarMake;
    }

    public void setCarMake(CarMake selectedCarMake) {
        this.selectedCarMake = selectedCarMake;
    }

    @Override
    public int getCount() {
        // With no make only the placeholder is counted; a make with three models gives a count of
        // 4.
        if (selectedCarMake != null) {
            return selectedCarMake.models.size() + 1;
        }
        return 1;
    }

    @Override
    public Object getItem(int position) {
        if (position == 0) {
            return null;
        }
        return selectedCarMake.models.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        if (position == 0) {
            return 0;
        }

        // The item id is the index into the make's model list, position minus one.
        return position - 1;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Each row is newly inflated; the convertView argument is ignored.
        TextView textView = (TextView) View.inflate(context, android.R.layout.simple_spinner_item, null);

        if (position == 0) {
            textView.setText(context.getString(R.string.select));
        } else {
            textView.setText(selectedCarMake.models.get(position - 1).name);
        }

        return textView;
    }
}
