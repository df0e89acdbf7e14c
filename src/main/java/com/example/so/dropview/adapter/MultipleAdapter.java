/*
 * Adapts a list of items to RecyclerView rows using delegates. getItemViewType returns the index
 * of the first delegate that accepts an item, onCreateViewHolder inflates that delegate's layout,
 * and onBindViewHolder hands the holder back to the same delegate to fill. Delegates must be added
 * before any row is shown, and their order decides which one wins when several accept an item.
 */
package com.example.so.dropview.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter whose rows are made by delegates: each item takes the first delegate
 * that says it is for it.
 */
public class MultipleAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private final Context mContext;
    private final List<ItemViewDelegate<T>> mDelegates = new ArrayList<>();
    private final List<T> mItems = new ArrayList<>();

    public MultipleAdapter(Context context) {
        mContext = context;
    }

    public void addItemViewDelegate(ItemViewDelegate<T> delegate) {
        mDelegates.add(delegate);
    }

    /**
     * Copies the items into the adapter's own list, then redraws every row.
     */
    public void setAll(List<T> items) {
        mItems.clear();
        mItems.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Delegates [A, B] that both accept an item give type 0, so A's layout and convert are
        // used.
        for (int i = 0; i < mDelegates.size(); i++) {
            if (mDelegates.get(i).isForViewType(mItems.get(position), position)) {
                return i;
            }
        }
        throw new IllegalArgumentException("no delegate for position " + position);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(LayoutInflater.from(mContext)
                .inflate(mDelegates.get(viewType).getItemViewLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        mDelegates.get(holder.getItemViewType()).convert(holder, mItems.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
