/*
 * Lets the user schedule a ride for later by choosing a pickup date and time, pickup and
 * destination addresses, a ride type and an optional driver referrer code, with each choice
 * written to viewModel. The calendar field holds the chosen moment: it starts 30 minutes ahead,
 * the pickers change it, and update copies the schedule date from orderContext back into it before
 * refreshing the labels. Address searches open SearchLocationFragment as a child fragment, which
 * onPickAddress closes either at once or in the next onResume. Submitting sends confirmOrder and
 * finishes the activity with RESULT_OK.
 */
package com.dralelia.client.features.scheduleRide;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dralelia.api.model.RideType;
import com.dralelia.client.R;
import com.dralelia.client.features.dialogs.ErrorDialogFragment;
import com.dralelia.client.features.main.ToolbarContentFragment;
import com.dralelia.client.features.main.fragments.SearchLocationFragment;
import com.dralelia.client.features.main.fragments.SearchLocationFragmentListener;
import com.dralelia.client.model.order.OrderContext;
import com.dralelia.client.model.order.OrderEvent;
import com.dralelia.utils.Utils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import javax.inject.Inject;
import javax.inject.Named;

import org.apache.commons.lang3.StringUtils;

public class ScheduleRideFragment extends ToolbarContentFragment implements SearchLocationFragmentListener {
    public static final String ARG_RIDE_ID = "arg_ride_id";
    public static final String TAG_NO_DATE_SET_ERROR = "tag_no_date_set_error";
    /**
     * Times are in milliseconds: a 5-minute step, a 30-minute lead (6 steps) before any scheduled
     * pickup, and a 72-hour window for the date picker.
     */
    final long intervalStep = 5 * 60 * 1000;
    final long MinimumTimeIntervalBeforeOrder = intervalStep * 6;
    final long IntervalBetweenMinAndMaxDates = 72 * 60 * 60 * 1000;
    @Inject
    @Named("date_format_short")
    DateFormat dateFormat;
    @Inject
    @Named("time_format_short")
    DateFormat timeFormat;

    @BindView(R.id.schedule_ride_destination)
    TextView destination;

    @BindView(R.id.schedule_ride_driver_referrer_code)
    TextView driverReferrerCode;

    @BindView(R.id.schedule_ride_driver_referrer_code_container)
    View driverReferrerCodeContainer;

    @BindView(R.id.schedule_ride_pickup)
    TextView pickup;

    @BindView(R.id.schedule_ride_pickup_date)
    TextView pickupDate;

    @BindView(R.id.schedule_ride_pickup_time)
    TextView pickupTime;

    @BindView(R.id.schedule_ride_type)
    TextView rideType;

    @BindView(R.id.schedule_ride)
    Button scheduleRide;

    /**
     * These flags decide whether a picker change is sent to viewModel and whether update writes
     * the date and time labels; onCreateView sets both to true.
     */
    private boolean isDateSet;
    private boolean isTimeSet;
    Calendar calendar;

    /**
     * Set when an address is picked while the fragment is not resumed, so that the search fragment
     * is popped in onResume instead.
     */
    boolean popChildBackStackOnResume;

    public ScheduleRideFragment() {
    }

    public static Bundle args(long rideId) {
        final Bundle args = new Bundle();
        args.putLong(ARG_RIDE_ID, rideId);
        return args;
    }

    @Override
    protected int getTitleResId() {
        // The same config flag also swaps the button text in onCreateView.
        if (getResources().getBoolean(R.bool.config_has_confirm_order_text_changed))
            return R.string.schedule_taxi;
        else
            return R.string.schedule_ride;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_schedule_ride, container, false);
        ButterKnife.bind(this, view);
        Utils.tint(scheduleRide, R.color.theme_main_color);

        if (getResources().getBoolean(R.bool.config_has_confirm_order_text_changed)) {
            scheduleRide.setText(getResources().getString(R.string.schedule_taxi));
        }
        if (getResources().getBoolean(R.bool.config_scheduled_order_driver_referrer_code)) {
            driverReferrerCodeContainer.setVisibility(View.VISIBLE);
        }

        // The edit icon appears only when pickup editing is allowed, which is the flag
        // onClickPickup also checks.
        if (getResources().getBoolean(R.bool.config_can_edit_scheduled_pichup_adress)) {
            pickup.setCompoundDrawablesWithIntrinsicBounds(R.drawable.yellow_dot, 0, R.drawable.ic_address_edit, 0);
        }

        // The default pickup is now plus 30 minutes, and it is pushed to viewModel at once, so the
        // order carries a date even if no picker is opened.
        calendar = Calendar.getInstance();
        calendar.add(Calendar.MINUTE, 30);
        isDateSet = true;
        isTimeSet = true;
        viewModel.setScheduleRideDate(calendar.getTime());

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is reset before popping, so a later resume does not pop a second fragment.
        if (popChildBackStackOnResume) {
            popChildBackStackOnResume = false;
            getChildFragmentManager().popBackStack();
        }
    }

    @OnClick(R.id.schedule_ride_pickup_date)
    public void onClickPickupDate() {
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        // Picking a date changes only the year, month and day; the hour and minute already in
        // calendar are kept.
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), (view, y, m, day1) -> {
            calendar.set(y, m, day1);
            isDateSet = true;
            pickupDate.setText(dateFormat.format(calendar.getTime()));
            if (isTimeSet)
                viewModel.setScheduleRideDate(calendar.getTime());
        }, year, month, day);

        long now = Calendar.getInstance().getTimeInMillis();
        // The earliest date is now rounded down to a 5-minute step, plus 30 minutes: at 10:07 that
        // is 10:05 + 30 min = 10:35, and the latest is 72 hours after that. The picker limits
        // whole days, so the time on the chosen day is not checked in this callback.
        long time = now / intervalStep * intervalStep + MinimumTimeIntervalBeforeOrder;

        datePickerDialog.getDatePicker().setMinDate(time);
        datePickerDialog.getDatePicker().setMaxDate(time + IntervalBetweenMinAndMaxDates);
        datePickerDialog.show();
    }

    @OnClick(R.id.schedule_ride_pickup_time)
    public void onClickPickupTime() {
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // The last argument selects the 24-hour clock. The picker here sets no min or max, so a
        // chosen time before the earliest allowed time is moved up to it.
        new TimePickerDialog(getContext(),
                (view, h, m) -> {
            calendar.set(Calendar.HOUR_OF_DAY, h);
            calendar.set(Calendar.MINUTE, m);
            // Unlike the date picker's minimum, this bound is not rounded to the 5-minute step.
            // Picking 14:10 at 14:00 today gives 14:30, and setTimeInMillis overwrites the date as
            // well.
            long earliest = System.currentTimeMillis() + MinimumTimeIntervalBeforeOrder;
            if (calendar.getTimeInMillis() < earliest)
                calendar.setTimeInMillis(earliest);
            isTimeSet = true;
            pickupTime.setText(timeFormat.format(calendar.getTime()));
            if (isDateSet)
                viewModel.setScheduleRideDate(calendar.getTime());
        }, hour, minute, true).show();
    }

    @OnClick(R.id.schedule_ride_pickup)
    public void onClickPickup() {
        // The pickup search opens only when editing the pickup is allowed; otherwise the click
        // does nothing.
        if (getResources().getBoolean(R.bool.config_can_edit_scheduled_pichup_adress))
            onSearchAddress(101);
    }

    @OnClick(R.id.schedule_ride_destination)
    public void onClickDestination() {
        onSearchAddress(102);
    }

    @OnClick(R.id.schedule_ride_type)
    public void onClickRideType() {
        // Without ride types for the user, the click does nothing.
        if (orderContext.getTaxiTypesForUser() == null) {
            return;
        }
        final List<RideType> rideTypes = orderContext.getTaxiTypesForUser();

        final ListPopupWindow listPopupWindow = new ListPopupWindow(getContext());
        listPopupWindow.setAdapter(new RideTypesListAdapter(getContext(), rideTypes));
        // The position indexes rideTypes, the same list the adapter shows in this modal popup
        // anchored under the ride type label.
        listPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            final RideType rideType = rideTypes.get(position);
            viewModel.setRideType(rideType);
            this.rideType.setText(rideType.getName());
            listPopupWindow.dismiss();
        });

        listPopupWindow.setAnchorView(rideType);
        listPopupWindow.setModal(true);
        listPopupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
        listPopupWindow.setDropDownGravity(Gravity.BOTTOM);
        listPopupWindow.show();
    }

    @OnClick(R.id.schedule_ride)
    public void onClickSubmit() {
        // stripToNull turns a blank or whitespace-only code into null, so viewModel receives
        // either a trimmed code or null.
        viewModel.setDriverReferrerCode(StringUtils.stripToNull(driverReferrerCode.getText().toString()));
        Utils.hideSoftKeyboard(getContext(), getView());
        // The order is confirmed only when orderContext has a pickup and both flags are set;
        // confirmOrder is sent before the activity result is set and the activity finishes.
        if (orderContext.getPickup() != null && isDateSet && isTimeSet) {
            viewModel.submitEvent(OrderEvent.confirmOrder);

            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        } else if (!isDateSet) {
            new ErrorDialogFragment.Builder(getContext())
                    .message(getString(R.string.schedule_ride_no_date_set))
                    .positive(getString(R.string.ok))
                    .show(getChildFragmentManager(), TAG_NO_DATE_SET_ERROR);
        } else if (!isTimeSet) {
            new ErrorDialogFragment.Builder(getContext())
                    .message(getString(R.string.schedule_ride_no_time_set))
                    .positive(getString(R.string.ok))
                    .show(getChildFragmentManager(), TAG_NO_DATE_SET_ERROR);
        }
    }

    @Override
    public void onCancelSearchLocation() {
        // Popping the child back stack removes the search fragment that onSearchAddress added.
        getChildFragmentManager().popBackStack();
    }

    @Override
    public void onSearchAddress(int fragmentAddressRequestCode) {
        // The request code doubles as the fragment tag and is handed back to onPickAddress; the
        // last flag is true only for the pickup request 101.
        SearchLocationFragment searchFragment = SearchLocationFragment.newInstance(
                fragmentAddressRequestCode,
                true,
                false,
                fragmentAddressRequestCode == 101);
        // The search fragment goes into content_front and onto the back stack, so popBackStack can
        // remove it.
        getChildFragmentManager().beginTransaction()
                .add(R.id.content_front, searchFragment, String.valueOf(fragmentAddressRequestCode))
                .addToBackStack(null)
            .commit();
    }

    @Override
    public void onPickAddress(int fragmentRequestCode, CharSequence[] addressLines, @Nullable Double lat, @Nullable Double lng) {
        // Only the first line of the address is kept. A pick without coordinates is ignored and
        // the search stays open, as in MainActivity.
        if (lat == null || lng == null)
            return;
        Address address = new Address(Locale.US);
        address.setAddressLine(0, Utils.addressString(addressLines, 0));
        address.setLatitude(lat);
        address.setLongitude(lng);

        // 101 = pickup request, 102 = destination request
        switch (fragmentRequestCode) {
            // Any other request code leaves the model unchanged, yet the search is still closed
            // below.
            case 101:
                viewModel.setPickup(address);
                break;
            case 102:
                viewModel.setDestination(address);
                break;
        }

        // A pop while the fragment is not resumed may fall after its state is saved, which
        // FragmentManager rejects, so the pop is deferred to onResume.
        if (isResumed()) {
            getChildFragmentManager().popBackStack();
        } else {
            popChildBackStackOnResume = true;
        }
    }

    @Override
    public void onChoosePinAddress() {
    }

    public void update(OrderContext orderContext) {
        // A schedule date in orderContext replaces calendar's value; a null date keeps the current
        // one.
        if (orderContext.getScheduleRideDate() != null) {
            calendar.setTime(orderContext.getScheduleRideDate());
        }

        // The labels are formatted from calendar rather than directly from orderContext, and each
        // only when its flag is set.
        if (isDateSet)
            pickupDate.setText(dateFormat.format(calendar.getTimeInMillis()));
        if (isTimeSet)
            pickupTime.setText(timeFormat.format(calendar.getTimeInMillis()));
        if (orderContext.getPickup() != null) {
            pickup.setText(orderContext.getPickup().getAddressLine(0));
        }
        if (orderContext.getDestination() != null) {
            destination.setText(orderContext.getDestination().getAddressLine(0));
        }
        if (orderContext.getRideType() != null) {
            rideType.setText(orderContext.getRideType().getName());
        }
    }

    @Override
    public void onOrderContextChanged(OrderContext orderContext) {
        super.onOrderContextChanged(orderContext);
        // update receives the field this.orderContext, not the parameter.
        update(this.orderContext);
    }

    @Override
    public boolean onBackPressed() {
        // Leaving the screen first sends setupOrder; the base class then decides whether the back
        // press was handled.
        viewModel.submitEvent(OrderEvent.setupOrder);
        return super.onBackPressed();
    }

    /**
     * Shows ride types in the popup. getCount and getItem read the list kept here, so the
     * ArrayAdapter's own item storage stays empty.
     */
    private static class RideTypesListAdapter extends ArrayAdapter<RideType> {
        List<RideType> rideTypes;

        RideTypesListAdapter(Context context, List<RideType> rideTypes) {
            // Layout resource 0 is passed, so getView inflates android.R.layout.simple_list_item_1
            // itself.
            super(context, 0);
            this.rideTypes = rideTypes;
        }

        @Override
        public int getCount() {
            return rideTypes.size();
        }

        @Nullable
        @Override
        public RideType getItem(int position) {
            return rideTypes.get(position);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused, and only its text1 is updated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            final TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
            final RideType rideType = getItem(position);
            if (rideType != null) {
                textView.setText(rideType.getName());
            }
            return convertView;
        }
    }
}
