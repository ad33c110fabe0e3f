/*
 * Questionnaire screen: on creation it shows a blocking progress dialog and loads the question
 * list, then lets the user toggle items before confirming through a popup. An empty list and a
 * submitted answer set end the same way: the question_finish flag is committed, the main tab
 * screen opens with the boot settings from the previous screen, and this one finishes. Network
 * errors dismiss the dialog and show the shared network error notice.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.calvero.common.network.AnswerSubmitListener;
import com.calvero.common.network.InitialQuestionsCallback;
import com.calvero.common.network.InitialQuestionsTask;
import com.calvero.common.view.ConfirmHorizonPopupWindow;
import com.calvero.kidney.data.BootSetting;
import com.calvero.kidney.data.QuestionItem;

import java.util.ArrayList;

public class QuestionActivity extends Activity implements View.OnClickListener, 
	AdapterView.OnItemClickListener, 
	AnswerSubmitListener, 
	InitialQuestionsCallback{
	/**
	 * Replaced as a whole by the loaded list; list click positions are looked up here, so it must
	 * match what the list shows.
	 */
	ArrayList questions = new ArrayList();
	private BaseAdapter adapter = new QuestionAdapter(this);
	private BootSetting bootSetting;
	@Override
	public void onAnswersSubmitted() {
		try {
			// dismissDialog throws if dialog 0 is not showing, and that failure is caught.
			this.dismissDialog(0);
		} catch (Exception e) {
			;
		}
		this.getSharedPreferences("setting", MODE_PRIVATE).edit().putBoolean("question_finish", true).commit();
		
		Intent intent = new Intent(this, TabKidneyActivity.class);
		
		intent.putExtra("boot_setting", bootSetting);
		
		startActivity(intent);
		
		finish();
	}
	@Override
	public void onQuestionsLoaded(ArrayList questions) {
		try {
			this.dismissDialog(0);
		} catch (Exception e) {
			;
		}
		// With no questions there is nothing to answer, so the screen completes as if answers had
		// been submitted.
		if(questions.size() == 0){
			this.getSharedPreferences("setting", MODE_PRIVATE).edit().putBoolean("question_finish", true).commit();
			
			Intent intent = new Intent(this, TabKidneyActivity.class);
			
			intent.putExtra("boot_setting", bootSetting);
			
			startActivity(intent);
			
			finish();
		}else{
			this.questions = questions;
			adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public void onNetworkError() {
		try {
			this.dismissDialog(0);
		} catch (Exception e) {
			;
		}
		KidneyTipsActivity.showNetworkError(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.bt_question_next){
			// The confirmation popup gets a listener built on this activity; the buttons use the
			// cancel and ok strings set below.
			ConfirmHorizonPopupWindow window = new ConfirmHorizonPopupWindow(this, new QuestionDialogListener(this));
			
			window.setTitle(this.getString(R.string.question_confirm_title));
			window.setTips(this.getString(R.string.question_confirm_tips));
			window.showButtons(R.string.question_confirm_cancel, R.string.question_confirm_ok);
			
			window.show(this);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.question);
	    
	    // Passed through unchanged to the tab screen.
	    bootSetting = (BootSetting) this.getIntent().getSerializableExtra("boot_setting");
	    
	    ListView view = (ListView)this.findViewById(R.id.lv_question);
	    
	    this.findViewById(R.id.bt_question_next).setOnClickListener(this);
	    
	    view.setAdapter(adapter);
	    view.setOnItemClickListener(this);
	    
	    this.showDialog(0);
	    new InitialQuestionsTask(this, this).execute();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		if(id == 0){
			ProgressDialog dialog = new ProgressDialog(this, R.style.AlertTheme);
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.setMessage(this.getResources().getString(R.string.progress_loading));
			return dialog;
		}
		return super.onCreateDialog(id);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		QuestionItem item = (QuestionItem)questions.get(position);
		
		// Toggles between 1 and 0; any value other than 1 becomes 1.
		item.setChecked(item.getChecked() == 1? 0 : 1);
		
		adapter.notifyDataSetChanged();
	}
}
