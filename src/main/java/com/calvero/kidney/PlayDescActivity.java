/*
 * Shows the text description of the action passed in the intent: its title, steps, effect and,
 * when present, feeling text; the right title button closes it.
 */
package com.calvero.kidney;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.calvero.kidney.data.Action;

public class PlayDescActivity extends BaseActivity{
	@Override
	protected void onTitleRightClick() {
		super.onTitleRightClick();
		this.finish();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_desc);
        Action action = (Action) this.getIntent().getSerializableExtra("action");
        this.setTitleRightIcon(R.drawable.title_button_pic, R.drawable.title_button_icon);
        this.setTitle(action.getTitle());
        TextView stepView = (TextView) this.findViewById(R.id.tv_play_desc_step);
        TextView effectView = (TextView) this.findViewById(R.id.tv_play_desc_effect);
        TextView feelingTitleView = (TextView) this.findViewById(R.id.tv_play_desc_feeling_title);
        TextView feelingView = (TextView) this.findViewById(R.id.tv_play_desc_feeling);
        stepView.setText(action.getStep());
        effectView.setText(action.getEffect());
        // A value of -1 marks an action with no feeling text; otherwise the value is passed to
        // setText as a resource id and the feeling title is made visible.
        if(action.getFeeling() != -1){
        	feelingTitleView.setVisibility(View.VISIBLE);
        	feelingView.setText(action.getFeeling());
        }
	}
}
