/*
 * Offers a do or don't choice for a reminder: the do button opens PlayActivity with the Action
 * matching the reminder type passed in, and either button closes this screen.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.calvero.kidney.data.Action;

public class ActionTodoActivity extends Activity implements OnClickListener {
	private ActionReminder.ReminderType reminderType;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_action_todo_do:
			// actions are indexed by reminder type
			Action[] actions = Action.getReminderActions(this);
			Intent intent = new Intent(this, PlayActivity.class);
			// The reminder type's ordinal picks the element, so the array from getReminderActions
			// must hold one entry per ReminderType in declaration order.
			intent.putExtra("action", actions[reminderType.ordinal()]);
			startActivity(intent);
			finish();
			break;
		case R.id.bt_action_todo_dont:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_todo);
		findViewById(R.id.bt_action_todo_do).setOnClickListener(this);
		findViewById(R.id.bt_action_todo_dont).setOnClickListener(this);
		Intent intent = getIntent();
		// The launcher must set this extra, since the do button calls ordinal() on it.
		reminderType = (ActionReminder.ReminderType) intent
				.getSerializableExtra("kidney_tips_type");
	}
}
