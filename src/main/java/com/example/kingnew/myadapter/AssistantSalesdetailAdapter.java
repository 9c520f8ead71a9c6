/*
 * Lists sales bills in a RecyclerView grouped under sticky day headers, from a list given to the
 * constructor or replaced by setSales. getHeaderId and bindHeader both read the bill date as a
 * string of epoch milliseconds, so rows of one day share a header titled with that day. Each row
 * shows the amount, the customer and the goods names joined with "、". Rows whose order status is
 * not "1" are greyed out and show the cancel icon. Taps go to the listener with the bill fixed at
 * bind time and the position read at tap time.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.javabean.SalesDetailBean;
import com.example.kingnew.javabean.SalesGoodsBean;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.util.timearea.TimeAreaFormat;

import java.util.Date;
import java.util.List;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**销售详情*/
public class AssistantSalesdetailAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    private List<SalesDetailBean> sales;
    private Context context;
    private LayoutInflater inflater;
    private SalesdetailItemClickListener itemClickListener;


    public AssistantSalesdetailAdapter(Context context, List<SalesDetailBean> sales) {
        this.context = context;
        this.sales = sales;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // sales must be non-null whenever the list is laid out.
        return sales.size();
    }


    /**按单据日期分组：同一天的数据返回同一个标题 id（该日的 yyyyMMdd）*/
    @Override
    public long getHeaderId(int position) {
        // The id depends on the bill alone: bills of the same day share it, e.g. 20261217 for
        // 2026-12-17, whatever order the positions are asked in.
        long sectionId=0;
        // Callers must pass a position below sales.size(); negative positions and an empty or null
        // list give -1.
        if(position>= 0&& sales !=null&& sales.size()>0){
            SalesDetailBean sale = sales.get(position);

            // A bill date that is not all digits makes Long.parseLong throw NumberFormatException.
            String currentDate = TimeAreaFormat.DATE_FORMAT.format(Long.parseLong(sale.getBillDate()));
            sectionId=Long.parseLong(currentDate.replace("-", ""));
        }else{
            sectionId=-1;
        }
        return sectionId;
    }
    /**创建日期标题头*/
    public SalesdetailTitleHolder onCreateHeaderViewHolder(ViewGroup p) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_head, p, false);
        return new SalesdetailTitleHolder(view);
    }


    /**绑定标题*/
    public void bindHeader(SalesdetailTitleHolder holder, int section) {
        //这里是取出Recycler里的子view来的，用来设置悬浮标题
        if(sales !=null&& sales.size()>section){
            // section is the row position from the header library, so the title is this row's
            // date; an out-of-range position leaves the title as it was.
            SalesDetailBean sale = sales.get(section);
            holder.titleTv.setText(TimeAreaFormat.DATE_FORMAT.format(new Date(Long.parseLong(sale.getBillDate())) ));
        }
    }

    public void setOnItemClickListener(SalesdetailItemClickListener itemClickListener){
        this.itemClickListener =itemClickListener;
    }

    public interface SalesdetailItemClickListener{
        void onItemClick(View view, SalesDetailBean bean, int position);
    }



    public void setSales(List<SalesDetailBean> sales){
        this.sales = sales;
        // Only the reference changes; notifyDataSetChanged then rebinds rows and headers from the
        // new list.
        notifyDataSetChanged();
    }
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHeaderViewHolder always returns a SalesdetailTitleHolder.
        bindHeader((SalesdetailTitleHolder) holder, position);
    }

    /**创建视图*/
    public MyHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_assistant_detail, parent, false);
        return new MyHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always creates a MyHolder.
        bindItem((MyHolder) holder, position);
    }

    public void bindItem(MyHolder holder, final int position) {
        if(!CollectionUtils.isEmpty(sales)) {
            final SalesDetailBean detail = sales.get(position);
            if(detail!=null){
                holder.salesTv.setText(DecimalFormatter.format(detail.getBillAmount()));
                holder.nameTv.setText(detail.getCustomerName());
                int color;
                // "1".equals is null-safe: a null status, or any other one such as "0", takes the
                // grey branch.
                if("1".equals(detail.getOrderStatus())){
                    color =  context.getResources().getColor(R.color.black);
                    // INVISIBLE keeps the icon's space, so the row layout does not shift between
                    // states.
                    holder.cancelIv.setVisibility(View.INVISIBLE);
                }else{
                    color =  context.getResources().getColor(R.color.common_hint_color);
                    holder.cancelIv.setVisibility(View.VISIBLE);
                }

                // All four colors and the icon are set on every bind because recycled rows keep
                // the state of their previous bill.
                holder.salesTv.setTextColor(color);
                holder.nameTv.setTextColor(color);
                holder.goodsTv.setTextColor(color);
                holder.yuanTv.setTextColor(color);

                List<SalesGoodsBean> goods = detail.getGoods();
                //货物
                holder.goodsTv.setText("");
                // goodsTv was cleared just above because append would otherwise add to the
                // previous bill's goods; an empty or null goods list leaves it blank.
                if(!CollectionUtils.isEmpty(goods)){
                    for (SalesGoodsBean good:goods){
                        holder.goodsTv.append(good.getGoodsName());
                        // The separator follows every name whose first index in the list is not
                        // the last one: goods A, B, C give "A、B、C".
                        int index = goods.indexOf(good);
                        if(index!=goods.size()-1){
                            holder.goodsTv.append("、");
                        }

                    }
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // getAdapterPosition may be RecyclerView.NO_POSITION (-1) if the row
                            // is tapped while its position is not settled.
                            itemClickListener.onItemClick(view, detail,holder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }


    class MyHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_date) TextView tvDate;
        @Bind(R.id.name_tv) TextView nameTv;
        @Bind(R.id.yuan_tv) TextView yuanTv;
        @Bind(R.id.sales_tv) TextView salesTv;
        @Bind(R.id.goods_tv) TextView goodsTv;
        @Bind(R.id.cancel_iv) ImageView cancelIv;


        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

    }

    /*绑定标题头*/
    static class SalesdetailTitleHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        SalesdetailTitleHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
