/*
 * Shows the activity's questions list as checkbox rows, one per element. Each row keeps a
 * QuestionViewHolder in its tag so recycled rows skip the view lookups. The row text is the
 * question content, and the box mirrors the item's checked flag.
 */
package com.calvero.kidney;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calvero.kidney.data.QuestionItem;

final class QuestionAdapter extends BaseAdapter {

    final QuestionActivity activity;

    QuestionAdapter(QuestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() { return activity.questions.size(); }

    @Override
    public Object getItem(int position) { return null; }

    @Override
    public long getItemId(int position) { return 0; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        QuestionViewHolder holder = null;

        // A fresh row gets a holder with both views looked up once. A recycled row's tag is taken
        // as that holder, since every row inflated here sets it.
        if (null == convertView) {
            holder = new QuestionViewHolder(this);

            LayoutInflater inflator = LayoutInflater.from(parent.getContext());
            convertView = inflator.inflate(R.layout.list_item_checkbox, null);
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_list_item_text);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_list_item_checkbox);

            convertView.setTag(holder);
        } else {
            holder = (QuestionViewHolder) convertView.getTag();
        }

        // The cast requires questions to hold QuestionItem elements; any other type throws
        // ClassCastException.
        QuestionItem item = (QuestionItem) activity.questions.get(position);
        holder.titleView.setText(item.getContent());
        // A non-focusable, non-clickable checkbox lets taps reach the list row, so its state only
        // follows item.getChecked().
        holder.checkBox.setFocusable(false);
        holder.checkBox.setClickable(false);
        // Only a checked value of exactly 1 ticks the box; 0 or any other value leaves it clear.
        holder.checkBox.setChecked(item.getChecked() == 1);

        return convertView;
    }

}
