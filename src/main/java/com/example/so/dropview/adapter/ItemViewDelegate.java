package com.example.so.dropview.adapter;

/**
 * One kind of row of a MultipleAdapter: its layout, how it is bound, and which items it takes.
 */
public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();

    void convert(BaseViewHolder holder, T item, int position);

    boolean isForViewType(T item, int position);
}
