/*
 * Drives a location search field that switches between a short collapsed strip and an expanded
 * form, which shows either an editable text box or a read-only name. Typed text goes to a
 * name-change listener. Candidate addresses passed to setAddresses appear in a dropdown popup, and
 * picking one goes through setAddress, which fills both text views and records the selection.
 * expand and collapse resize and fade the root view, flag the transition while it runs, and report
 * its end through a shared animation listener. A one-shot flag keeps a programmatic text change
 * from reaching the name-change listener.
 */
package com.dralelia.client.features.main.widgets;

import android.animation.Animator;
import android.content.Context;
import android.location.Address;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.ListPopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import com.dralelia.client.R;
import com.dralelia.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.functions.Action1;

public class SearchLocationView {

    private View view;
    private Action1<SearchLocationView> onSearchClicked;
    private Action1<SearchLocationView> onLeftButtonClicked;
    private Action1<Address> onAddressSelected;
    private Action1<String> onLocationNameChanged;
    private Action1<View> onStateChanged;
    private Action1<View> onStateChanging;
    private boolean isEditable;
    /**
     * Null until the first expand or collapse, so that first call always applies its layout,
     * whichever state it asks for.
     */
    private Boolean isCollapsed;
    /**
     * True from the start of a transition until its animation ends or is cancelled; read through
     * isExpanding and isCollapsing.
     */
    private boolean isExpanding;
    private boolean isCollapsing;
    private LocationNameSuggestionsAdapter adapter;
    private ListPopupWindow popupWindow;
    @BindView(R.id.location_left_action)
    ImageButton locationLeftAction;
    @BindView(R.id.location_label)
    TextView locationLabelView;
    @BindView(R.id.location_name_edit)
    EditText locationNameEditView;
    @BindView(R.id.location_name)
    TextView locationNameView;
    @BindView(R.id.location_search_icon)
    ImageButton searchButton;
    private Address selectedAddress;
    /**
     * When set, setAddress expands the view for a non-blank address and collapses it for a blank
     * one; when clear, the second constructor leaves the view expanded.
     */
    private boolean collapseViews;
    /**
     * One-shot flag that setAddress sets so its own setText does not report a name change;
     * onTextChanged resets it.
     */
    private boolean skipTextChangeListener;

    public SearchLocationView(View view) {
        this.view = view;
        ButterKnife.bind(this, view);
        this.adapter = new LocationNameSuggestionsAdapter(view.getContext(), new ArrayList<>());
        // Because isCollapsed is still null, this always applies the collapsed height and alpha.
        collapse();
        // A tap anywhere on the root also reaches onClick, with the root as the view, so it
        // expands an editable field without moving the cursor.
        view.setOnClickListener(this::onClick);
    }

    public SearchLocationView(View view, boolean collapseViews) {
        this(view);
        // Set after the delegated constructor has already collapsed the view, so a false value
        // switches it straight to expanded.
        this.collapseViews = collapseViews;
        if(!collapseViews) {
            expand();
        }
    }

    @OnTextChanged(value = R.id.location_name_edit, callback = OnTextChanged.Callback.TEXT_CHANGED)
    public void onTextChanged(CharSequence text) {
        if(onLocationNameChanged != null && !skipTextChangeListener) {
            onLocationNameChanged.call(text.toString());
        }
        else {
            // Also reached when no listener is set, so the flag never lasts past one text change.
            skipTextChangeListener = false;
        }

        // Any edit drops the selection, including the setText inside setAddress, which is why
        // setAddress records the address only after setting the text.
        selectedAddress = null;
    }

    @OnFocusChange(R.id.location_name_edit)
    public void onFocusChanged(boolean hasFocus) {
        if(hasFocus) expand();
    }

    @OnClick(R.id.location_search_icon)
    public void onClick(View view) {
        if(onSearchClicked != null) {
            onSearchClicked.call(this);
        }
        if(isEditable) {
            expand();
            locationNameEditView.requestFocus();
            // Only a tap on the search icon moves the cursor to the end of the text; a tap on the
            // root just focuses the box.
            if(view == searchButton) {
                locationNameEditView.setSelection(locationNameEditView.getText().length());
            }
        }
    }

    @OnClick(R.id.location_left_action)
    public void onLeftActionClicked() {
        if(onLeftButtonClicked != null) {
            onLeftButtonClicked.call(this);
        }
    }

    public void setLabel(@StringRes int resourceId) {
        locationLabelView.setText(resourceId);
    }

    public void setLeftIcon(@DrawableRes int resourceId) {
        locationLeftAction.setImageResource(resourceId);
    }

    public void setRightIcon(@DrawableRes int resourceId) {
        searchButton.setImageResource(resourceId);
    }

    public void setShowActionButtons(boolean shouldBeVisible) {
        locationLeftAction.setVisibility(shouldBeVisible ? View.VISIBLE : View.INVISIBLE);
        searchButton.setVisibility(shouldBeVisible ? View.VISIBLE: View.INVISIBLE);
    }

    public void setName(String locationName) {
        locationNameView.setText(locationName);
    }

    public void expand() {
        // Runs only when the state is unknown or collapsed, so repeated calls while expanded do
        // nothing.
        if(isCollapsed == null || isCollapsed) {
            isExpanding = true;
            if(onStateChanging != null) onStateChanging.call(view);
            // WRAP_CONTENT lets the expanded height follow whichever text view is made visible
            // below.
            view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

            if (isEditable) {
                locationNameEditView.setVisibility(View.VISIBLE);
                locationNameView.setVisibility(View.GONE);
            } else {
                locationNameEditView.setVisibility(View.GONE);
                locationNameView.setVisibility(View.VISIBLE);
            }

            view.requestLayout();
            view.animate()
                    .alpha(1)
                    .setDuration(500)
                    .setListener(new AnimationChangedListener())
                    .start();

            // Set after the animation starts; the end listener reads it to decide whether to move
            // focus.
            isCollapsed = false;
        }
    }

    public void collapse() {
        if(isCollapsed == null || !isCollapsed) {
            isCollapsing = true;
            if(onStateChanging != null) onStateChanging.call(view);
           // Fixed collapsed height from resources. Only the read-only name is hidden, and the
           // edit box keeps its current visibility.
           view.getLayoutParams().height = view.getContext().getResources().getDimensionPixelSize(R.dimen.location_view_collapsed);
            locationNameView.setVisibility(View.GONE);
            view.requestLayout();
            view.animate()
                    .alpha(0.75f)
                    .setDuration(500)
                    .setListener(new AnimationChangedListener())
                    .start();

            isCollapsed = true;
        }
    }

    public void setOnSearchClicked(Action1<SearchLocationView> onSearchClicked) {
        this.onSearchClicked = onSearchClicked;
    }

    public void setOnLeftButtonClicked(Action1<SearchLocationView> onLeftButtonClicked) {
        this.onLeftButtonClicked = onLeftButtonClicked;
    }

    public void setOnAddressSelected(Action1<Address> onAddressSelected) {
        this.onAddressSelected = onAddressSelected;
    }

    public void setOnLocationNameChanged(Action1<String> onLocationNameChanged) {
        this.onLocationNameChanged = onLocationNameChanged;
    }

    public void setOnStateChanged(Action1<View> onStateChanged) {
        this.onStateChanged = onStateChanged;
    }

    public void setOnStateChanging(Action1<View> onStateChanging) {
        this.onStateChanging = onStateChanging;
    }

    public boolean isCollapsed() {
        // Reports false before the first expand or collapse, while the state is still null.
        return isCollapsed != null && isCollapsed;
    }

    public boolean isCollapsing() {
        return isCollapsing;
    }

    public boolean isExpanding() {
        return isExpanding;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setBackground(@DrawableRes int resourceId) {
        view.setBackgroundResource(resourceId);
    }

    public Address getSelectedAddress() {
        return selectedAddress;
    }

    public String getLocationName() {
        // Reads the read-only name view, which setName and setAddress fill, not the text typed in
        // the edit box.
        return locationNameView.getText().toString();
    }

    public void setAddresses(List<Address> addresses) {
        adapter.setAddresses(addresses);
        // Suggestions pop up only while no address is chosen and the list is non-empty; a null or
        // empty list just empties the adapter.
        if (selectedAddress == null
                && addresses != null && addresses.size() > 0) {
            showLocationSuggestions();
        }
    }

    public void setAddress(Address address) {
        String addressString = Utils.addressString(address);
        locationNameView.setText(addressString);
        // the following programmatic text change must not notify onLocationNameChanged
        skipTextChangeListener = true;
        locationNameEditView.setText(addressString);
        // Recorded after setText because onTextChanged clears selectedAddress.
        selectedAddress = address;
        if(popupWindow != null) popupWindow.dismiss();
        // For example, with collapseViews set, a blank address string collapses the view and a
        // non-blank one expands it; without it, the size is left alone.
        if (collapseViews) {
            if (StringUtils.isNotBlank(addressString)) {
                expand();
            } else {
                collapse();
            }
        }
    }

    private void showLocationSuggestions() {
        // At most one popup shows, and it shares the adapter, so later setAddresses calls update
        // it.
        if(popupWindow != null && popupWindow.isShowing()) return;
        popupWindow = new ListPopupWindow(view.getContext());
        popupWindow.setAdapter(adapter);
        // The lambda's view parameter hides the outer field. A row click goes through setAddress,
        // which already dismisses the popup, and then reports the picked address.
        popupWindow.setOnItemClickListener((adapterView, view, position, id) -> {
            Address address = adapter.getItem(position);
            if(address != null) {
                setAddress(address);
            }
            // Repeats the assignment that setAddress made, and also covers a null item, which
            // clears the selection.
            selectedAddress = address;
            if (onAddressSelected != null) {
                onAddressSelected.call(selectedAddress);
            }
            popupWindow.dismiss();
            // Cleared so the next setAddresses call builds a fresh popup.
            popupWindow = null;
        });
        // Anchors under whichever text view expand makes visible for the current editable setting.
        popupWindow.setAnchorView(isEditable ? locationNameEditView : locationNameView);
        popupWindow.setModal(false);
        popupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        popupWindow.setDropDownGravity(Gravity.BOTTOM);
        popupWindow.show();
    }

    /**
     * Keeps its own list rather than ArrayAdapter's storage, since the super call receives none,
     * so getCount, getItem and setAddresses all work on that list.
     */
    private static class LocationNameSuggestionsAdapter extends ArrayAdapter<Address> {

        private List<Address> addresses;
        private Context context;

        public LocationNameSuggestionsAdapter(Context context, List<Address> addresses) {
            super(context, android.R.layout.simple_list_item_2);
            this.addresses = addresses;
            this.context = context;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so no row is ever requested from it.
            return addresses == null ? 0 : addresses.size();
        }

        @Override
        public Address getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and the item click handler looks rows up by position.
            return 0;
        }

        private LayoutInflater getInflater(Context context) {
            return (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled: a new row is inflated and given a holder only when no old row is
            // passed in.
            if(view == null) {
                LayoutInflater inflater = getInflater(context);
                view = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
                view.setTag(new AddressViewHolder(view));
            }

            AddressViewHolder holder = (AddressViewHolder) view.getTag();
            holder.bind(getItem(position));

            return view;
        }

        public void setAddresses(List<Address> addresses) {
            // Keeps the caller's list reference, so changes made to it show up on the next
            // refresh.
            this.addresses = addresses;
            notifyDataSetChanged();
        }
    }

    static class AddressViewHolder {
        @BindView(android.R.id.text1)
        TextView addressName;

        @BindView(android.R.id.text2)
        TextView addressDescription;

        AddressViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        void bind(Address address) {
            String[] addressLines = Utils.addressLines(address);
            // For example, lines [A, B, C] show A as the name and, as the description, the lines
            // from index 1 on as joined by Utils.addressString. No lines blanks the name and hides
            // the description.
            if (addressLines.length > 0) {
                addressName.setText(addressLines[0]);
                addressDescription.setText(Utils.addressString(addressLines, 1));
                addressDescription.setVisibility(View.VISIBLE);
            } else {
                addressName.setText("");
                addressDescription.setText("");
                addressDescription.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shared end handling for both expand and collapse; each transition attaches a new instance.
     */
    private class AnimationChangedListener implements android.animation.Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {

        }

        @Override
        public void onAnimationEnd(Animator animator) {
            // Reports the finished state, clears both transition flags and, when expanded, moves
            // focus to the read-only name view.
            if(onStateChanged != null) onStateChanged.call(view);
            isCollapsing = false;
            isExpanding = false;
            if(!isCollapsed) {
                locationNameView.requestFocus();
            }
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            // A cancelled animation is handled like a finished one, so the transition flags cannot
            // stay set.
            if(onStateChanged != null) onStateChanged.call(view);
            isCollapsing = false;
            isExpanding = false;
            if(!isCollapsed) {
                locationNameView.requestFocus();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }
}
