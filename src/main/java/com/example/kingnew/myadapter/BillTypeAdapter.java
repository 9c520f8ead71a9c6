/*
 * Shows bill types as a single-choice list where each BillTypeBean carries its own selected flag.
 * onBindViewHolder paints that flag as the view's selected state and as red or normal text. A tap
 * rewrites every flag so only the tapped item stays selected, refreshes the list and reports the
 * choice to the optional listener.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.BillTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 账款类型单选网格：点击一项即选中它并通知监听者。
 */
public class BillTypeAdapter extends RecyclerView.Adapter<BillTypeAdapter.Holder> {

    public interface OnBillTypeSelectedListener {
        void onBillTypeSelected(int index, BillTypeBean bean);
    }

    private LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is zero before setData; setData keeps the caller's list
     * itself, so selection flags are written into the caller's beans.
     */
    private List<BillTypeBean> data = new ArrayList<>();
    private OnBillTypeSelectedListener listener;
    private int selectedColor;
    private int normalColor;

    public BillTypeAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Colours are resolved once here and reused on every bind.
        selectedColor = context.getResources().getColor(R.color.common_red_color);
        normalColor = context.getResources().getColor(R.color.list_text_normal_color);
    }

    public void setOnBillTypeSelectedListener(OnBillTypeSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(List<BillTypeBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_bill_type, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        BillTypeBean bean = data.get(position);
        holder.name.setText(bean.getName());
        holder.name.setSelected(bean.isSelected());
        holder.name.setTextColor(bean.isSelected() ? selectedColor : normalColor);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time rather than the bound position, so the index
                // stays right after items move without a rebind.
                int index = holder.getAdapterPosition();
                // Example: with three items and a tap on index 2, the flags become false, false,
                // true.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setSelected(i == index);
                }
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onBillTypeSelected(index, data.get(index));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView name;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.bill_type_name);
        }
    }
}
