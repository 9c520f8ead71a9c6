/*
 * Shows stock-in detail rows, each a string-keyed map, through the base AdapterCallbacks.
 * createItemViewHolder inflates the row layout, and bindItemViewHolder copies name, quantity,
 * goodsCount and date into the four text views.
 */
package com.example.kingnew.myadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;

import java.util.Map;

public class GoodsInStockDeatailAdapter extends com.example.kingnew.util.adapter.AdapterCallbacks<Map<String,Object>>{

     /**
      * Row holder whose view fields are filled by ButterKnife.bind in the constructor.
      */
     class MyViewHolder extends com.example.kingnew.util.adapter.AdapterCallbacks<Map<String, Object>>.BaseViewHolder{
       @Bind(R.id.item_title_id)TextView itemTitleId;
       @Bind(R.id.item_detail_id)TextView itemDetailId;
       @Bind(R.id.item_amount_id)TextView itemAmountId;
       @Bind(R.id.item_date_id)TextView itemDateId;
       @Bind(R.id.divide_line)View divider;
       View itemView;

       public MyViewHolder(View itemView) {
           super(itemView);
           ButterKnife.bind(this, itemView);
           this.itemView = itemView;
       }
   }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position,Map<String, Object> item) {
        MyViewHolder h = (MyViewHolder) holder;
        {
            // Each field falls back to the empty string when its key is absent, so a recycled view
            // never keeps the previous row's text.
            String name = "";
            if(item.containsKey("name")){
                name = item.get("name").toString();
            }
            h.itemTitleId.setText(name);

            String quantity= "";
            if(item.containsKey("quantity")){
                quantity = item.get("quantity").toString();
            }
            h.itemDetailId.setText(quantity);

            String goodsCount = "";
            if(item.containsKey("goodsCount")){
                goodsCount = item.get("goodsCount").toString();
            }
            h.itemAmountId.setText(goodsCount);

            String date = "";
            if(item.containsKey("date")){
                date = item.get("date").toString();
            }

            h.itemDateId.setText(date);
            // The divider is shown on every row.
            h.divider.setVisibility(View.VISIBLE);
       }


    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent,viewType);
    }

    /**
     * Uses the parent's context, so the adapter needs no Context of its own. The view is not
     * attached to parent here.
     */
    public MyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_instock_list_detail_item, parent, false));
    }
}
