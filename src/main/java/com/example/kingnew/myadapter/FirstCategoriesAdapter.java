/*
 * Shows the first-level categories as a selectable list and reports the chosen index through
 * OnCategorySelectedListener. selectedPosition and selectedView carry the selection across binds
 * and clicks. On bind, the row at selectedPosition is styled white with red text and a visible
 * sign, and every other row gray. A click restores the previously highlighted view, highlights the
 * clicked one, stores its layout position and notifies the listener.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.javabean.SecondCategories;

import java.util.List;

/**
 * 一级分类列表的adapter
 */
public class FirstCategoriesAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<SecondCategories> categories;      // 数据源
    private LayoutInflater inflater;
    private ViewGroup selectedView;             // 当前选中项的布局
    private int selectedPosition;               // 当前选中项的位置，起初是第一项
    /**
     * Called on every click and on the first bind of row 0; it must not be null.
     */
    private OnCategorySelectedListener listener;
    /**
     * True until the first row has been bound once; only that bind reports category 0 to the
     * listener.
     */
    private boolean pendingSelect = true;

    public FirstCategoriesAdapter(Context context, List<SecondCategories> categories, OnCategorySelectedListener listener) {
        this.context = context;
        this.categories = categories;
        inflater = LayoutInflater.from(this.context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // categories must not be null. The adapter keeps the caller's list itself.
        return categories.size();
    }

    /**
     * 创建holder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        return createCategoryHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((MyViewHolder) holder,position);
    }

    public void bindCategory(MyViewHolder holder, int position) {
        // The row text is the category description; the styling below is reapplied on every bind
        // because views are recycled.
        holder.tv.setText(categories.get(position).getDescription());

        // 选中项（默认第一项）：白底红字并显示标记
        if (holder.getLayoutPosition() == selectedPosition) {
                // Child 0 of the row layout is taken as the TextView and child 1 as the sign; the
                // click handler relies on the same order.
                selectedView = (ViewGroup) holder.itemView;
                selectedView.setBackgroundColor(Color.WHITE);        // 代表白色
                ((TextView) selectedView.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.common_red_color));
                selectedView.getChildAt(1).setVisibility(View.VISIBLE);
            } else {
                // 复用的视图恢复未选中的样式
                holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.list_gray_color));
                holder.tv.setTextColor(0xff333333);
                holder.sign.setVisibility(View.GONE);
                // Dropping the reference keeps a later click from restyling a view that now shows
                // another category.
                if (selectedView == holder.itemView) selectedView = null;
            }
            // Only the first bind of position 0 reports category 0 to the listener, not rebinds
            // after scrolling back to the top.
            if (position == 0 && pendingSelect)
            {
                listener.onCategorySelected(0);
                pendingSelect = false;
            }

    }

    /**
     * Inflates item_categorieslist_first without attaching it to parent.
     */
    public MyViewHolder createCategoryHolder(ViewGroup parent, int viewType) {
        View   view = inflater.inflate(R.layout.item_categorieslist_first, parent, false);
        return new MyViewHolder(view);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.item_text_addcropcategory_list)
        TextView tv;
        @Bind(R.id.red_sign) View sign;
        View itemView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            // The click listener is set once per holder. getLayoutPosition at click time gives the
            // row the holder shows now, not the one it was created for.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 还原上一个选中项的样式，再高亮当前点击项
                    if (selectedView == null) {
                        // With nothing highlighted (yet, or its view was reused and restored on
                        // bind), the clicked row is taken without restoring any previous style.
                        selectedView = (ViewGroup) view;
                    } else {
                        ((TextView) selectedView.getChildAt(0)).setTextColor(0xff333333);
                        selectedView.getChildAt(1).setVisibility(View.GONE);
                        selectedView.setBackgroundColor(context.getResources().getColor(R.color.list_gray_color));
                        selectedView = (ViewGroup) view;
                    }
                    selectedView.setBackgroundColor(Color.WHITE);
                    ((TextView) selectedView.getChildAt(0)).setTextColor(context.getResources().getColor(R.color.common_red_color));
                    selectedView.getChildAt(1).setVisibility(View.VISIBLE);
                    // Storing the position lets bindCategory highlight this row again after it
                    // scrolls away and back.
                    selectedPosition = getLayoutPosition();
                    listener.onCategorySelected(getLayoutPosition());
                }
            });
        }

    }

    /*
    * 回传被点击的一级目录的position
    * */
    public interface OnCategorySelectedListener {
        /**
         * Receives a zero-based index into the categories list.
         */
        void onCategorySelected(int position);
    }
}
