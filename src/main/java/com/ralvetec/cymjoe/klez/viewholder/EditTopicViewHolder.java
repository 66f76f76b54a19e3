/*
 * Wraps a row whose only cached child is an EditText, fetched once so the adapter can read or set
 * its text.
 */
package com.ralvetec.cymjoe.klez.viewholder;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ralvetec.cymjoe.klez.R;

public class EditTopicViewHolder extends RecyclerView.ViewHolder {
    public EditText et;

    public EditTopicViewHolder(View itemView) {
        super(itemView);
        et = itemView.findViewById(R.id.et);
    }
}
