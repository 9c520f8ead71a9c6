/*
 * Shows rows of string-keyed maps as a list with sticky day headers. setGroups and appendGroups
 * flatten DayGroup lists, in order, into the inherited items list. createItemViewHolder and
 * bindItemViewHolder then fill each row from its map. getHeaderId turns a row's "date" value into
 * a numeric id. For each position, the sticky-header library asks for that id and builds or binds
 * a header through onCreateHeaderViewHolder and onBindHeaderViewHolder, which show the raw "date"
 * text of that row.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.adapter.AdapterCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**
 * 按日期分组显示的单据列表adapter
 */
public class DetailAdapter extends AdapterCallbacks<Map<String,Object>> implements StickyRecyclerHeadersAdapter {
    /**
     * Kept so that inflateHeader can inflate header views with the same context the adapter was
     * built with.
     */
    private Context context;
    private LayoutInflater inflater;
    /**
     * Text color for infoTv on rows that are not revoked; revoked rows use grayColor for it
     * instead.
     */
    private int infoColor;
    private int grayColor;
    private int normalColor;


   /**
    * Holds the views of one order row; the divider is made visible once here and is not touched
    * again on bind.
    */
   class MyViewHolder extends RecyclerView.ViewHolder{
                @Bind(R.id.item_title_id)TextView nameTv;
                @Bind(R.id.item_subtitle_id)TextView orderDateTv;
                @Bind(R.id.totalAmount)TextView totalAmountTv;
                @Bind(R.id.goods_item_info)TextView infoTv;
                @Bind(R.id.divider)View divider;
                @Bind(R.id.show_pic)ImageView picIv;
                View itemView;

                public MyViewHolder(View itemView) {
                    super(itemView);
                    ButterKnife.bind(this, itemView);
                    this.itemView = itemView;
                    divider.setVisibility(View.VISIBLE);
                }
            }

    public DetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        grayColor = context.getResources().getColor(R.color.list_text_gray_color);
        normalColor = context.getResources().getColor(R.color.list_text_normal_color);
        // Set from an ARGB literal rather than read from resources, unlike the other two colors.
        infoColor = 0xff999999;
    }

     /**
      * 返回position所在分组的id：同一日期（yyyy-MM-dd）的行都得到该日的 yyyyMMdd
      */
    @Override
    public long getHeaderId(int position) {
        // Stays -1 for a negative position or an empty items list. Parsing a date with every '-'
        // removed cannot yield -1.
        long code = -1;
        if (position >= 0 && !CollectionUtils.isEmpty(items)) {
            if (position > items.size() - 1) {
                // Positions past the end of the list get 0.
                code = 0;
            } else {
                // Example: a "date" value of "12-3-4" becomes the string "1234" and the id 1234.
                try {
                    Map<String, Object> data = items.get(position);
                    if (data != null && data.containsKey("date")) {
                        String date = data.get("date").toString();
                        // The id depends on the row alone, not on call order: dates A, A, B, A
                        // give A's, A's, B's and A's id again.
                        code = Long.parseLong(date.replace("-", ""));
                    } else {
                        // Rows without a "date" key, or whose lookup or date throws, get 0.
                        code = 0;
                    }

                } catch (Exception e) {
                    code = 0;
                }
            }
        }
        return code;
    }

    /**
     * 创建头部ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Every header uses one layout; the row position only matters when the header is bound.
        return inflateHeader(parent);
    }

    /**
     * 绑定头部信息
     */
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder headerViewHolder, int position) {
        // The cast holds because onCreateHeaderViewHolder only returns HeaderViewHolder instances.
        bindHeader((HeaderViewHolder) headerViewHolder, position);
    }

    /**
     * 创建item ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching it to parent; the RecyclerView attaches it itself.
        return new MyViewHolder(inflater.inflate(R.layout.activity_goodsoutliststyle, parent, false));
    }

    /**
     * 绑定主体item数据
     */
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position,Map<String, Object> data) {
        // A null map leaves the recycled views showing whatever they last held.
        if (data != null) {
            MyViewHolder h = (MyViewHolder) holder;
            {
                // Each field is set only when its key is present, so a missing key keeps the text
                // this view showed for its previous row.
                if (data.containsKey("totalAmount")) {
                    h.totalAmountTv.setText(data.get("totalAmount").toString());
                }

                if (data.containsKey("Name")) {
                    h.nameTv.setText(data.get("Name").toString());
                }
                if (data.containsKey("orderDate")) {
                    h.orderDateTv.setText(data.get("orderDate").toString());
                }
                if (data.containsKey("show_pic")) {
                    // The value must be a boxed Integer drawable id; it picks the icon and also
                    // which color set the four text views get.
                    int id = (int) data.get("show_pic");
                    h.picIv.setImageResource(id);
                    if (id == R.drawable.yichexiao){    // 已撤销的单据显示为灰色
                        h.totalAmountTv.setTextColor(grayColor);
                        h.nameTv.setTextColor(grayColor);
                        h.orderDateTv.setTextColor(grayColor);
                        h.infoTv.setTextColor(grayColor);
                    }else {
                        // Resets the normal colors so that a view recycled from a revoked row
                        // loses its gray.
                        h.totalAmountTv.setTextColor(normalColor);
                        h.nameTv.setTextColor(normalColor);
                        h.orderDateTv.setTextColor(normalColor);
                        h.infoTv.setTextColor(infoColor);
                    }
                }
                // A missing key and a null value both end as the empty string, which hides infoTv
                // and shows orderDateTv instead.
                String goodsinfo = "";
                if (data.containsKey("goodsInfo")) {
                    if (data.get("goodsInfo") != null) {
                        goodsinfo = data.get("goodsInfo").toString();
                    }
                }

                // 有商品信息时显示商品信息，否则显示日期
                h.infoTv.setText(goodsinfo);
                if (TextUtils.isEmpty(goodsinfo)) {
                    h.infoTv.setVisibility(View.GONE);
                    h.orderDateTv.setVisibility(View.VISIBLE);
                }else {
                    h.infoTv.setVisibility(View.VISIBLE);
                    h.orderDateTv.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 绑定头部信息
     */
    public void bindHeader(HeaderViewHolder holder, int position) {
        // A position at or past the end is ignored and the header keeps its old title. The title
        // is the raw date text, not the numeric id.
        if (items != null && items.size() > position) {
            Map<String, Object> data = items.get(position);
                    if (data.containsKey("date")) {
                    holder.titleTv.setText(data.get("date").toString());
        }
        }
    }

    /**
     * Header holder that finds its single title view by id rather than through binding
     * annotations.
     */
    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title);
        }
    }

    public HeaderViewHolder inflateHeader(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_head,
                parent, false);
        return new DetailAdapter.HeaderViewHolder(view);
    }

    /**
     * Flattens each day's items, in group order, into one list that replaces the shown data. A
     * null or empty groups list is ignored and the previous rows stay.
     */
    public void setGroups(List<DayGroup> groups) {
        if (groups != null && groups.size() > 0) {
            List<Map<String,Object>> items = new ArrayList<>();
            for (DayGroup dayGroup : groups) {
                items.addAll(dayGroup.getItems());
            }
            setData(items);
        }
    }

    /**
     * Same flattening as setGroups, but the rows go after the existing ones through appendData.
     */
    public void appendGroups(List<DayGroup> groups) {
        if (groups != null && groups.size() > 0) {
            List<Map<String, Object>> items = new ArrayList<>();
            for (DayGroup dayGroup : groups) {
                items.addAll(dayGroup.getItems());
            }
            appendData(items);
        }
    }

    /**
     * Passes the list on unchanged to the base implementation.
     */
    @Override
    public  void  setData(List<Map<String,Object>> data) {
        super.setData(data);
    }
}
