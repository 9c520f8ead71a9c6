/*
 * Holds a list of items and leaves row creation and binding to subclasses through two abstract
 * methods, while handling taps itself. setData replaces the list, with null becoming an empty
 * list, and appendData adds to it; both redraw every row. onBindViewHolder attaches a click
 * handler when a listener is set, then passes the row's item to bindItemViewHolder.
 */
package com.example.kingnew.util.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T: subclasses create and bind the rows; a tap on a row goes
 * to the ItemClickListener.
 */
public abstract class AdapterCallbacks<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface ItemClickListener {
        void onItemClick(int position, Object item);
    }

    /** Plain holder for a row view. */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    protected List<T> items = new ArrayList<>();
    private ItemClickListener itemClickListener;

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, T item);

    public void setData(List<T> data) {
        // Keeps the caller's list itself, not a copy, so appendData later adds to that same list.
        items = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void appendData(List<T> data) {
        if (data != null) items.addAll(data);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only rows bound while a listener is set get a click handler; rows bound before
        // setOnItemClickListener get one on their next bind.
        if (itemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time, so a row that moved since binding reports
                    // its current index; NO_POSITION, as for a removed row, is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && itemClickListener != null) {
                        itemClickListener.onItemClick(pos, items.get(pos));
                    }
                }
            });
        }
        bindItemViewHolder(holder, position, items.get(position));
    }
}
