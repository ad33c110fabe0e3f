/*
 * Caches a question row's title text and checkbox so QuestionAdapter can rebind recycled rows
 * without lookups.
 */
package com.calvero.kidney;

import android.widget.CheckBox;
import android.widget.TextView;

final class QuestionViewHolder {

    final QuestionAdapter adapter;

    TextView titleView;
    CheckBox checkBox;

    QuestionViewHolder(QuestionAdapter adapter) {
        this.adapter = adapter;
    }

}
