/*
 * A dialog fragment that lets the user pick a date and a time, with optional bounds and a preset,
 * and reports the choice to the host. newInstance packs the three epoch-millisecond values into
 * the arguments, and onCreateDialog reads them back. It then binds the two pickers with
 * ButterKnife and applies the values. The host listener is looked up in onAttach and cleared in
 * onDetach, and the OK button hands the picker values to it.
 */
package com.dralelia.client.features.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dralelia.client.R;
import com.dralelia.utils.Utils;

import java.util.Calendar;

public class DateTimePickerDialog extends DialogFragment
{
	/**
	 * Argument keys. onCreateDialog applies each value only when it is positive, so 0 means no
	 * preset or no bound.
	 */
	public static final String ARG_DATE = "date";
	public static final String ARG_MIN_DATE = "min_date";
	public static final String ARG_MAX_DATE = "max_date";

	public interface Listener
	{
		void onDateTimeSelected(int year, int monthOfYear, int dayOfMonth, int hour, int minute);
	}

	private Listener listener;

	@BindView(R.id.date_picker) DatePicker datePicker;
	@BindView(R.id.time_picker) TimePicker timePicker;

	public static DateTimePickerDialog newInstance(long minDate, long maxDate, long date)
	{
		Bundle args = new Bundle();
		args.putLong(ARG_DATE, date);
		args.putLong(ARG_MIN_DATE, minDate);
		args.putLong(ARG_MAX_DATE, maxDate);

		DateTimePickerDialog dialog = new DateTimePickerDialog();
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onAttach(Context context)
	{
		super.onAttach(context);
		listener = Utils.getFragmentListener(this, Listener.class);
	}

	@Override public void onDetach()
	{
		super.onDetach();
		listener = null;
	}

	@Override @NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		long startDateTime = args.getLong(ARG_DATE);
		long minDate = args.getLong(ARG_MIN_DATE);
		long maxDate = args.getLong(ARG_MAX_DATE);
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setTitle(R.string.date_picker_title);
		builder.setPositiveButton(R.string.ok, (dialog, which) -> {
			// monthOfYear is zero-based as DatePicker reports it, so January arrives as 0; the
			// hour is in 24-hour form, 0 to 23.
			listener.onDateTimeSelected(
				datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute()
			);
		});

		View view = LayoutInflater.from(getContext()).inflate(R.layout.view_date_time_picker_dialog, null);
		builder.setView(view);
		AlertDialog dialog = builder.create();
		// The picker fields are filled only by this bind, so every picker call must come after it.
		ButterKnife.bind(this, view);

		if (minDate > 0) datePicker.setMinDate(minDate);
		if (maxDate > 0) datePicker.setMaxDate(maxDate);
		if (startDateTime > 0) {
			Calendar startCalendar = Calendar.getInstance();
			startCalendar.setTimeInMillis(startDateTime);
			// init sets the starting day; its change callback is empty because the values are read
			// only when OK is pressed. Calendar.MONTH is zero-based like DatePicker, so no
			// adjustment is needed.
			datePicker.init(
				startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE),
				(picker, year, monthOfYear, dayOfMonth) -> {
					// Do nothing
				}
			);
			// HOUR_OF_DAY matches the picker's 0 to 23 hours; a preset of 15:30 local time sets
			// hour 15 and minute 30.
			timePicker.setCurrentHour(startCalendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(startCalendar.get(Calendar.MINUTE));
		}

		return dialog;
	}
}
