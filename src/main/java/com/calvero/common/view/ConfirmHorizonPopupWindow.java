/*
 * Confirmation popup with an optional title, scrollable tips text and a row of buttons built in
 * code. showButtons appends a white button and then a green one, each weighted 1 with a 5dp margin
 * on its inner side. A click on either reports its position in the container to the
 * HorizonButtonListener and then dismisses the popup. Buttons are only ever added, so each
 * showButtons call appends two more.
 */
package com.calvero.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvero.kidney.R;

public final class ConfirmHorizonPopupWindow extends BasePopupWindow implements View.OnClickListener {
	
	public static enum ButtonType {GREEN, RED, WHITE}

	private LinearLayout buttonContainer;
	private TextView tipsView, titleView;
	private HorizonButtonListener listener;

	public ConfirmHorizonPopupWindow(Context context, HorizonButtonListener listener) {
		super(context);
		this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.confirm_popupwindow_horizon, null);
        titleView = (TextView) layout.findViewById(R.id.tv_confirm_popup_title);
        tipsView = (TextView) layout.findViewById(R.id.tv_confirm_popup_tips);
        // Lets tips text longer than the view scroll inside it.
        tipsView.setMovementMethod(ScrollingMovementMethod.getInstance());
        buttonContainer = (LinearLayout) layout.findViewById(R.id.ll_container);
        setContentView(layout);
	}

	private void addButton(ButtonType type, int textId) {
		Button button = new Button(context);
		// 52dp converted to pixels for the current density, e.g. 104 px at density 2.
		int minHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52f, context.getResources().getDisplayMetrics());
		button.setMinHeight(minHeight);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, context.getResources().getDisplayMetrics());
		// The first button gets a right margin and later ones a left margin, so two buttons end up
		// 10dp apart.
		if(buttonContainer.getChildCount() != 0){ //第二个按钮
			params.leftMargin = margin;
		}else{
			params.rightMargin = margin;
		}

		button.setText(textId);
        switch(type){
            case WHITE:{
                button.setBackgroundResource(R.drawable.round_rect_6_white_s);
                button.setGravity(Gravity.CENTER);
                button.setTextColor(Color.rgb(89, 89, 89));
                // setTextSize without a unit takes scaled pixels.
                button.setTextSize(19);
                break;
            }
            case GREEN:{
                button.setBackgroundResource(R.drawable.round_rect_6_green_s);
                button.setTextColor(Color.WHITE);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(19);
                break;
            }
            case RED:{
                button.setBackgroundResource(R.drawable.round_rect_6_red_s);
                button.setTextColor(Color.WHITE);
                button.setGravity(Gravity.CENTER);
                button.setTextSize(19);
                break;
            }
        }

		button.setOnClickListener(this);
		buttonContainer.addView(button, params);
	}

	/** 白绿 **/
	public void showButtons(int textId1, int textId2){
		addButton(ButtonType.WHITE, textId1);
		addButton(ButtonType.GREEN, textId2);
	}
	
	public void setTitle(String title){
		titleView.setVisibility(View.VISIBLE);
		titleView.setText(title);
	}
	
	public void setTips(String msg){
		tipsView.setText(msg);
	}

	@Override
	public void onClick(View v) {
		// After showButtons, the white button reports 0 and the green one reports 1.
		int index = buttonContainer.indexOfChild(v);
		if(listener != null){
			listener.onButtonClick(index);
		}
		// Dismisses after the callback even when no listener was given.
		dismiss();
	}
}
