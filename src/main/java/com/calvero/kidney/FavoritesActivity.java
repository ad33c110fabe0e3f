/*
 * Lists the saved favorite actions and opens PlayActivity for the one tapped; the back icon
 * finishes the screen.
 */
package com.calvero.kidney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.calvero.kidney.data.Action;

public class FavoritesActivity extends BaseActivity implements
		OnItemClickListener {

	private BaseAdapter adapter = new FavoritesAdapter(this);
	Action[] actions;

	@Override
	protected final void onTitleBack() {
		super.onTitleBack();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.favorites_layout);
		setTitleLeftIcon(R.drawable.title_button_back_icon,
				R.drawable.title_button_icon);
		actions = Action.getFavorites(FavoritesActivity.this);
		ListView view = (ListView) findViewById(R.id.lv_favorites);
		view.setAdapter(adapter);
		view.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView parent, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(this, PlayActivity.class);
		// The row position indexes actions directly, so the adapter's rows must follow the array's
		// order.
		intent.putExtra("action", actions[position]);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up favorites changed while another screen was in front,
		// and the adapter is told to redraw; an empty list shows a toast each time.
		actions = Action.getFavorites(FavoritesActivity.this);
		if (actions.length == 0) {
			Toast.makeText(this, R.string.favorites_empty, Toast.LENGTH_LONG)
					.show();
		}
		adapter.notifyDataSetChanged();
	}
}
