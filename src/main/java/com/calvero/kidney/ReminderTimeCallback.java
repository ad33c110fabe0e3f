/*
 * Receives the time picked in the reminder dialog and stores it in the morning, noon or night slot
 * given by the row position. It then updates the tapped button's text and shows a confirmation
 * toast.
 */
package com.calvero.kidney;

import android.widget.TextView;
import android.widget.Toast;

import com.calvero.kidney.dialog.OnTimeSetListener;

final class ReminderTimeCallback implements OnTimeSetListener {
	final ActionListAdapter adapter;
	private final int position;
	private final TextView timeView;

	ReminderTimeCallback(ActionListAdapter adapter, int position, TextView timeView) {
		this.adapter = adapter;
		this.position = position;
		this.timeView = timeView;
	}

	public final void onTimeSet(int hour, int minute) {
		switch (position) {
		case 0:
			ActionReminder.setMorningTime(adapter.tab.activity, hour, minute);
			break;
		case 1:
			ActionReminder.setNoonTime(adapter.tab.activity, hour, minute);
			break;
		case 2:
			ActionReminder.setNightTime(adapter.tab.activity, hour, minute);
			break;
		}

		// Reuses the adapter's formatting so the button matches freshly built rows without
		// redrawing the list.
		ActionListAdapter.setReminderText(timeView, hour, minute);
		Toast.makeText(adapter.tab.activity, R.string.tab_action_time_change, Toast.LENGTH_LONG).show();
	}

}
