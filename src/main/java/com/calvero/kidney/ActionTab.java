/*
 * Shows today's date above the list of actions and wires ActionListAdapter as both the adapter and
 * the row click listener. Building the tab also schedules the next reminder. When the activity was
 * opened from a reminder, it immediately opens the to-do screen for that reminder type. The title
 * button opens favorites.
 */
package com.calvero.kidney;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calvero.kidney.data.Action;

import java.util.Calendar;

public final class ActionTab extends BaseTab {
	private ActionListAdapter listAdapter = new ActionListAdapter(this);
	/**
	 * Field initializers run after the BaseTab constructor, so activity is already set here.
	 */
	Action[] actions = Action.getAll(activity);

	public ActionTab(TabMainActivity activity) {
		super(activity);
		ActionReminder.scheduleNextReminder(activity);
		// Present only when the launching intent came from a reminder; the same value is forwarded
		// under the tips-type key.
		ActionReminder.ReminderType reminderType = (ActionReminder.ReminderType) activity.getIntent().getSerializableExtra("action_reminder");
		if (reminderType != null) {
			Intent intent = new Intent(activity, ActionTodoActivity.class);
			intent.putExtra("kidney_tips_type", reminderType);
			startActivity(intent);
		}
	}

	public final View createView() {
		View view = LayoutInflater.from(activity).inflate(R.layout.tab_action, null);
		TextView date = (TextView) view.findViewById(R.id.tv_tab_action_date);
		ListView list = (ListView) view.findViewById(R.id.lv_tab_action_list);
		list.setAdapter(listAdapter);
		list.setOnItemClickListener(listAdapter);

		Calendar calendar = Calendar.getInstance();
		// Calendar months are zero-based, so one is added: March gives 3.
		date.setText(activity.getString(R.string.tab_action_date, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE)));
		return view;
	}

	public final int tabIconOffRes() {
		return R.drawable.tab_button_action_off;
	}

	public final int tabIconOnRes() {
		return R.drawable.tab_button_action_on;
	}

	public final int tabBadgeOffRes() {
		return R.drawable.transparent;
	}

	public final int tabBadgeOnRes() {
		return R.drawable.transparent;
	}

	@Override
	public final String getTitle() {
		return activity.getString(R.string.tab_action_title);
	}

	@Override
	public final void onTitleClick() {
		super.onTitleClick();

		startActivity(new Intent(activity, FavoritesActivity.class));
	}

	@Override
	public final int titleButtonIcon() {
		return R.drawable.button_star;
	}

	@Override
	public final int titleIcon() {
		return R.drawable.title_button_icon;
	}
}
