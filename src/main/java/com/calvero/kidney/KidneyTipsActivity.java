/*
 * Shows a tips screen in one of two modes chosen by the "kidney_tips_type" extra. In preRegister
 * mode the button opens BaseInfoActivity for a result, and a result of 1 finishes this screen with
 * 1 too. In networkError mode the button just closes it. The static showNetworkError lets other
 * screens show the error as a toast and open this screen in that mode.
 */
package com.calvero.kidney;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class KidneyTipsActivity extends Activity implements OnClickListener {

	public enum TipsType {
		preRegister, networkError
	}

	private TipsType tipsType;

	public static final void showNetworkError(Context context) {
		Toast.makeText(context, context.getString(R.string.network_error),
				Toast.LENGTH_LONG).show();
		Intent intent = new Intent(context, KidneyTipsActivity.class);
		intent.putExtra("kidney_tips_type", TipsType.networkError);
		context.startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 1, which BaseInfoActivity sets after registration, closes this screen; other
		// results leave it open for another try.
		if (resultCode == 1) {
			setResult(1);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_kidney_tips_next:
			switch (tipsType) {
			case preRegister:
				startActivityForResult(new Intent(this, BaseInfoActivity.class),
						0);
				break;
			case networkError:
				finish();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kidney_tips);
		Intent intent = getIntent();
		// The extra is required, because both switches on tipsType dereference it;
		// ActionTodoActivity reads the same key as a different type.
		tipsType = (TipsType) intent.getSerializableExtra("kidney_tips_type");
		Button nextButton = (Button) findViewById(R.id.bt_kidney_tips_next);
		nextButton.setOnClickListener(this);
		TextView tipsTextView = (TextView) findViewById(R.id.tv_kidney_tips);
		ImageView tipsImageView = (ImageView) findViewById(R.id.iv_kidney_tips);
		switch (tipsType) {
		case preRegister:
			nextButton.setText(R.string.kidney_tips_next);
			tipsTextView.setText(R.string.kidney_tips_pre_register);
			tipsImageView.setImageResource(R.drawable.kidney_2);
			break;
		case networkError:
			nextButton.setText(R.string.kidney_tips_confirm);
			tipsTextView.setText(R.string.kidney_tips_network_error);
			tipsImageView.setImageResource(R.drawable.kidney_2);
			break;
		default:
			break;
		}
	}
}
