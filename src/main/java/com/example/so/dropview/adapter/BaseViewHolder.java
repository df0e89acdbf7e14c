/*
 * A RecyclerView holder that finds views inside its row by id; setText casts the found view to
 * TextView, so the id must name one.
 */
package com.example.so.dropview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public View getViewFromID(int id) {
        return itemView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) getViewFromID(id)).setText(text);
    }
}
