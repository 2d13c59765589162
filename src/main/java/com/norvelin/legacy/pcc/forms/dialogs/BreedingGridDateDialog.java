/*
 * Shows a date picker seeded with a given date and reports the chosen day to the host activity,
 * which must implement BreedingGridDateListener. getInstance stores the date in the arguments and
 * onCreate reads it back as mInitDate. The picker listener updates mDate, and the positive button
 * either reports mInitDate directly or asks for confirmation when mDate is a different day. All
 * dates are cut to midnight so they compare by day only.
 */
package com.norvelin.legacy.pcc.forms.dialogs;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;

import androidx.core.content.ContextCompat;

import com.norvelin.legacy.pcc.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BreedingGridDateDialog extends DialogFragment {

	public static final String TAG = BreedingGridDateDialog.class.getName();

	/**
	 * initDate must be non-null; it is stored as epoch milliseconds so the fragment can be rebuilt
	 * from its arguments.
	 */
	public static BreedingGridDateDialog getInstance(Date initDate) {
		BreedingGridDateDialog dlg = new BreedingGridDateDialog();
		Bundle b = new Bundle();
		b.putLong(EXTRA_DATE, initDate.getTime());
		dlg.setArguments(b);
		return dlg;
	}

	private static final String EXTRA_DATE = "extra-date";
	private BreedingGridDateListener mListener;
	private Date mInitDate;
	/**
	 * Null until the user moves the picker; null means the initial date is kept.
	 */
	private Date mDate;

	public interface BreedingGridDateListener {
		void onDateChanged(Date tag);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Throws ClassCastException if the host activity does not implement the listener.
		mListener = (BreedingGridDateListener) getActivity();
		mInitDate = getNoTimeDate(new Date(getArguments().getLong(EXTRA_DATE)));
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
	                         final Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.fragment_dialog_breeding_grid_date, container, false);

		final DatePicker datePicker = view.findViewById(R.id.datePicker);
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(mInitDate);

		// The listener fires only on user changes, so confirming without touching the picker
		// reports mInitDate.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH),
				new DatePicker.OnDateChangedListener() {
					@Override
					public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						// Calendar.getInstance carries the current time of day, which
						// getNoTimeDate then removes.
						final Calendar cal = Calendar.getInstance();
						cal.set(Calendar.YEAR, year);
						cal.set(Calendar.MONTH, monthOfYear);
						cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
						mDate = getNoTimeDate(cal.getTime());
					}
				});

		view.findViewById(R.id.positiveButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Picking the same day again compares equal and skips the confirmation.
				if (mDate != null && mInitDate.compareTo(mDate) != 0) {
					showConfirmationDialog();
				} else {
					mListener.onDateChanged(mInitDate);
					dismiss();
				}
			}
		});

		view.findViewById(R.id.negativeButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				dismiss();
			}
		});

		return view;
	}

	/**
	 * Truncates to midnight in the default time zone; for example, 14:37:05.250 becomes
	 * 00:00:00.000 on the same day.
	 */
	private Date getNoTimeDate(final Date date) {
		final Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		return cal.getTime();
	}


	private void showConfirmationDialog() {

		final int compare = mDate.compareTo(mInitDate);

		final DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault());

		String message = null;
		// A negative compare means the new date is earlier than the initial one and a positive
		// compare means later. The formatted new and initial dates fill the string's two
		// placeholders.
		if (compare < 0) {
			message = getString(R.string.dialog_bd_date_confirmation_before_message, df.format(mDate),
					df.format(mInitDate));
		} else if (compare > 0) {
			message = getString(R.string.dialog_bd_date_confirmation_after_message, df.format(mDate),
					df.format(mInitDate));
		}

		// The labels are crossed. The builder's positive button shows the dialog_bd_date_negative
		// text and only closes the confirmation. The negative button commits mDate and then closes
		// both dialogs.
		final AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setTitle(getString(R.string.dialog_bd_date_confirmation_title)).setMessage(message)
				.setPositiveButton(R.string.dialog_bd_date_negative, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
					                    final int which) {
						dialog.dismiss();

					}
				}).setNegativeButton(R.string.dialog_bd_date_positive, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog,
					                    final int which) {
						mListener.onDateChanged(mDate);
						dialog.dismiss();
						dismiss();
					}
				}).create();

		// The buttons exist only after show(), so recoloring comes after it: the committing button
		// is tinted green and the dismissing one red.
		dialog.show();
		Button button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		button.getBackground().setColorFilter(ContextCompat.getColor(getActivity(), R.color.green), PorterDuff.Mode.MULTIPLY);
		button.setTextColor(getResources().getColor(R.color.white));
		final Button negativeButton =
				dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		negativeButton.getBackground().setColorFilter(ContextCompat.getColor(getActivity(),
				R.color.red), PorterDuff.Mode.MULTIPLY);
		negativeButton.setTextColor(getResources().getColor(R.color.white));
	}

}
