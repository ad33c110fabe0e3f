/*
 * Confirmation popup with two scrollable tips views and a column of buttons built in code.
 * showButtons appends a green button and then a gray one, each full width with 19dp side margins
 * and a 22dp bottom margin. A click reports the button's container index minus 2 to the
 * ButtonListener and then dismisses the popup.
 */
package com.calvero.common.view;

import android.content.Context;
import android.graphics.Color;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvero.kidney.R;

public final class ConfirmPopupWindow extends BasePopupWindow implements View.OnClickListener {

	public static enum ButtonType {GREEN, GRAY}

	private LinearLayout buttonContainer;
	private TextView tipsView, tipsView2;
	private ButtonListener listener;

	public ConfirmPopupWindow(Context context, ButtonListener listener) {
		super(context);
		this.listener = listener;
        LayoutInflater inflater = LayoutInflater.from(context);
        View layout = inflater.inflate(R.layout.confirm_popupwindow, null);
        tipsView = (TextView) layout.findViewById(R.id.tv_confirm_popup_tips);
		tipsView2 = (TextView) layout.findViewById(R.id.tv_confirm_popup_tips2);
        tipsView.setMovementMethod(ScrollingMovementMethod.getInstance());
		// Both tips views scroll when their text overflows.
		tipsView2.setMovementMethod(ScrollingMovementMethod.getInstance());
        buttonContainer = (LinearLayout) layout.findViewById(R.id.ll_container);
        setContentView(layout);
	}

	private void addButton(ButtonType type, int textId) {
		Button button = new Button(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// Margins are given in dp and converted to pixels for the device density.
		params.bottomMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22f, context.getResources().getDisplayMetrics());
		int sideMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19f, context.getResources().getDisplayMetrics());
		params.leftMargin = params.rightMargin = sideMargin;
		button.setText(textId);
        switch(type){
            case GREEN:{
                button.setBackgroundResource(R.drawable.confirm_popup_ok);
                button.setTextColor(Color.WHITE);
                button.setTextSize(18);
				// A radius of 0 would remove the shadow, so the tiny positive radius keeps it
				// enabled while drawing it almost unblurred 2 px below the text.
				button.setShadowLayer(0.0001f, 0, 2, Color.rgb(128, 128, 128));
                break;
            }
            case GRAY:{
                button.setBackgroundResource(R.drawable.confirm_popup_error);
                button.setTextColor(Color.WHITE);
                button.setTextSize(18);
				button.setShadowLayer(0.0001f, 0, 2, Color.rgb(75, 71, 71));
                break;
            }
        }
		button.setOnClickListener(this);
		buttonContainer.addView(button, params);
	}


	/** 不显示二级标题 **/
	public void hideSecondTips(){
		// GONE also frees the view's layout space, unlike INVISIBLE.
		tipsView2.setVisibility(View.GONE);
	}

	public void showButtons(int okButtonText, int cancelButtonText){
		addButton(ButtonType.GREEN, okButtonText);
		addButton(ButtonType.GRAY, cancelButtonText);
	}

	public void setTips(String msg){
		tipsView.setText(msg);
	}

	@Override
	public void onClick(View v) {
		// A button at child position 2 reports 0, and one at position 3 reports 1.
		int index = buttonContainer.indexOfChild(v) - 2;
		if(listener != null){
		    listener.onButtonClick(index);
		}
		// Dismisses after the callback even with no listener.
		dismiss();
	}
}
