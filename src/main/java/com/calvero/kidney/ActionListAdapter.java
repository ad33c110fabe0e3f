/*
 * Feeds the action tab's list. Each row shows an action's name and a button with the reminder time
 * of the slot at that position, where 0, 1 and 2 are morning, noon and night. Tapping the button
 * opens a time dialog bounded to that slot's hours, and its callback stores the new time and
 * rewrites the button text. Tapping the row starts playback of that action.
 */
package com.calvero.kidney;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.calvero.kidney.data.Action;
import com.calvero.kidney.dialog.ReminderTimeDialog;

final class ActionListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {
	final ActionTab tab;

	ActionListAdapter(ActionTab tab) {
		this.tab = tab;
	}

	public final int getCount() {
		// The row count comes straight from the tab's action array, which getView and onItemClick
		// also index by position.
		return tab.actions.length;
	}

	public final Object getItem(int position) {
		return null;
	}

	public final long getItemId(int position) {
		return 0;
	}

	/**
	 * Rows are recycled: a new row inflates the layout and stores its views in a holder tag, while
	 * a recycled row reuses that holder.
	 */
	public final View getView(int position, View convertView, ViewGroup parent) {
		ActionListHolder holder;
		if (convertView == null) {
			holder = new ActionListHolder(this);
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tab_action_list_item, null);
			holder.timeButton = (Button) convertView.findViewById(R.id.bt_tab_action_item_time);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_tab_action_item_name);
			convertView.setTag(holder);
		} else holder = (ActionListHolder) convertView.getTag();

		Action action = tab.actions[position];
		int[] time;
		switch (position) {
		case 0:
			time = ActionReminder.getMorningTime(parent.getContext());
			break;
		case 1:
			time = ActionReminder.getNoonTime(parent.getContext());
			break;
		case 2:
			time = ActionReminder.getNightTime(parent.getContext());
			break;
		default:
			time = null;
		}
		int hour = time[0];
		int minute = time[1];

		setReminderText(holder.timeButton, hour, minute);
		holder.timeButton.setOnClickListener(this);
		// The position tag tells onClick which reminder slot this button belongs to.
		holder.timeButton.setTag(position);
		holder.nameView.setText(action.getName());
		return convertView;
	}

	/**
	 * An hour of -1 means no reminder. Otherwise the hour picks the label (6 to 11 morning, 12 to
	 * 18 noon, anything else night), followed by the zero-padded time; hour 7, minute 5 gives the
	 * morning label then " 07:05".
	 */
	static void setReminderText(TextView view, int hour, int minute) {
		view.setText(hour == -1 ? view.getContext().getString(R.string.tab_action_not_reminder) :
			(6 <= hour && 11 >= hour) ?
				String.format(view.getContext().getString(R.string.tab_action_morning) + " %02d:%02d", hour, minute) :
				(12 <= hour && 18 >= hour) ?
						String.format(view.getContext().getString(R.string.tab_action_noon) + " %02d:%02d", hour, minute) :
						String.format(view.getContext().getString(R.string.tab_action_night) + " %02d:%02d", hour, minute));
	}

	public final void onClick(View v) {
		TextView timeView = (TextView) v;
		int position = (Integer) v.getTag();
		// min and max bound the hours selectable for each reminder slot
		int time[] = null, hour = 0, minute = 0, min = 0, max = 0;
		switch (position) {
		case 0:
			time = ActionReminder.getMorningTime(v.getContext());
			min = 6;
			max = 11;
			break;
		case 1:
			time = ActionReminder.getNoonTime(v.getContext());
			min = 12;
			max = 18;
			break;
		case 2:
			time = ActionReminder.getNightTime(v.getContext());
			min = 19;
			max = 24;
			break;
		}

		hour = time[0];
		minute = time[1];
		// The callback keeps the position and button so the result is saved to the right slot and
		// shown without rebuilding the list.
		new ReminderTimeDialog(tab.activity, hour, minute, min, max, new ReminderTimeCallback(this, position, timeView)).show(tab.activity);
	}

	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(tab.activity, PlayActivity.class);
		intent.putExtra("action", tab.actions[position]);
		tab.activity.startActivity(intent);
	}

}
