package com.dralelia.client.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;

import androidx.annotation.NonNull;

/**
 * Shows a list of items in the drop-down of an AutoCompleteTextView, under an anchor view, with
 * rows made by the given factory. The listener hears the picked item, or a null item when the
 * drop-down closes without a pick.
 */
public class DropdownEditView<T> {

    public interface ItemViewFactory<T> {
        View getView(T item, View convertView, ViewGroup parent);
    }

    public interface OnItemSelected<T> {
        void onItemSelected(int position, T item);
    }

    private final AutoCompleteTextView editView;
    private final ItemViewFactory<T> itemViewFactory;
    private boolean itemPicked;

    public DropdownEditView(AutoCompleteTextView editView, View anchor, ItemViewFactory<T> itemViewFactory) {
        this.editView = editView;
        this.itemViewFactory = itemViewFactory;
        // setDropDownAnchor takes an id, so an anchor without one is given a generated id first.
        if (anchor.getId() == View.NO_ID) {
            anchor.setId(View.generateViewId());
        }
        editView.setDropDownAnchor(anchor.getId());
    }

    public void showPopup(T[] items, OnItemSelected<T> listener) {
        // Resource 0 is never inflated here, since getView is overridden and every row comes from
        // the factory.
        editView.setAdapter(new ArrayAdapter<T>(editView.getContext(), 0, items) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                return itemViewFactory.getView(getItem(position), convertView, parent);
            }
        });
        // Cleared on each showing, so a pick from an earlier showing cannot hide a dismissal
        // without one.
        itemPicked = false;
        // A pick comes before the drop-down closes.
        editView.setOnItemClickListener((parent, view, position, id) -> {
            itemPicked = true;
            @SuppressWarnings("unchecked")
            T item = (T) parent.getItemAtPosition(position);
            listener.onItemSelected(position, item);
        });
        editView.setOnDismissListener(() -> {
            if (!itemPicked) {
                // Position -1 with a null item means the drop-down closed with no pick.
                listener.onItemSelected(-1, null);
            }
        });
        editView.showDropDown();
    }
}
