/*
 * Displays collection records in a RecyclerView with sticky day headers, reading rows from the
 * items list kept by AdapterCallbacks. The sticky header library asks getHeaderId for each
 * position and starts a new header wherever the id changes. It builds that header with
 * onCreateHeaderViewHolder and fills it with onBindHeaderViewHolder, which writes the date of the
 * row at that position. Each row shows the customer, a marker for status 0 and the amount with its
 * sign flipped, net of any discount. Taps go to the listener set through setOnItemClickListener.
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
import com.example.kingnew.javabean.CollecDetailBean;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.adapter.AdapterCallbacks;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.util.timearea.TimeAreaFormat;

import java.util.Date;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**收款*/
public class AssistantCollecAdapter extends AdapterCallbacks<CollecDetailBean> implements StickyRecyclerHeadersAdapter{
    private Context context;
    private CollecItemClickListener itemClickListener;
    public AssistantCollecAdapter(Context context){
        this.context = context;
    }


    /**按日期分组：同一天的数据返回同一个标题 id（该日的 yyyyMMdd）*/
    @Override
    public long getHeaderId(int position) {
        long sectionId=0;
        // A negative position or an empty list gives -1, a position past the end 0.
        if(position>= 0&& !CollectionUtils.isEmpty(items)){
            if(position> items.size()-1){
                sectionId=0;
            }else{
                CollecDetailBean sale = items.get(position);
                // The id depends on the row alone: an item dated 2026-12-17 gives 20261217.
                String currentDate = TimeAreaFormat.DATE_FORMAT.format(sale.getAccountDate());
                sectionId=Long.parseLong(currentDate.replace("-", ""));
            }
        }else{
            sectionId=-1;
        }
        return sectionId;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the parent supply layout params while
        // RecyclerView adds the view itself.
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collec_item,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, CollecDetailBean item) {
        // Holders not made by createItemViewHolder are left unbound.
        if(holder instanceof MyHolder){
            MyHolder cHolder = (MyHolder) holder;
            cHolder.nameTv.setText(item.getCustomerName());
            // Any status other than 0 hides the marker; both branches are needed because recycled
            // rows keep the visibility of their last item.
            if(item.getStatus()==0){
                cHolder.revertedIv.setVisibility(View.VISIBLE);
            }else{
                cHolder.revertedIv.setVisibility(View.GONE);
            }
            //状态0已反结算，1未反结算
            if(DecimalFormatter.parseDouble(item.getDiscountAmount())>0){
                // The discount line is shown only when the discount parses above zero; zero or
                // less takes the plain branch and hides it.
                cHolder.discountTv.setVisibility(View.VISIBLE);
                cHolder.discountTv.setText("已优惠 "+DecimalFormatter.format(item.getDiscountAmount())+" 元");
                // The amount is negated and then reduced by the discount: an account amount of
                // -150 with discount "10" gives 150 - 10 = 140, shown as the formatted 140 plus "
                // 元".
                cHolder.accountAmountTv.setText(DecimalFormatter.format(""+
                        (-item.getAccountAmount()- DecimalFormatter.parseDouble(item.getDiscountAmount())))+" 元");
            }else{
                cHolder.discountTv.setVisibility(View.GONE);
                // Without a discount the amount is only negated, so -150 shows as 150.
                cHolder.accountAmountTv.setText(DecimalFormatter.format("" + (-item.getAccountAmount())) + " 元");
            }

            cHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener field is read on each tap, so a listener set after binding
                    // still receives it.
                    if(itemClickListener!=null){
                        // The item passed is the one captured at bind time, not re-read from the
                        // list.
                        itemClickListener.onItemClick(view,item);
                    }
                }
            });
        }
    }
    class MyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.account_amount_tv)
        TextView accountAmountTv;
        @Bind(R.id.discount_tv)
        TextView discountTv;
        @Bind(R.id.reverted_iv)
        ImageView revertedIv;


        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**绑定标题*/
    public void bindHeader(CollecTitleHolder holder, int section) {
        //这里是取出Recycler里的子view来的，用来设置悬浮标题
        if(items!=null&& items.size()>section){
            // The library passes the row position as section, so the title is the date of that
            // row; a position outside the list leaves the header's text unchanged.
            CollecDetailBean sale = items.get(section);
            holder.titleTv.setText(TimeAreaFormat.DATE_FORMAT.format(new Date(sale.getAccountDate()) ));
        }
    }
    /**
     * Passing null stops click callbacks, because each tap checks for null.
     */
    public void setOnItemClickListener(CollecItemClickListener itemClickListener){
        this.itemClickListener =itemClickListener;
    }
    public interface CollecItemClickListener{
        public void onItemClick(View view, CollecDetailBean item);
    }
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHeaderViewHolder always returns a CollecTitleHolder.
        bindHeader((CollecTitleHolder) holder, position);
    }
    public CollecTitleHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Inflated from the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_head, parent, false);
        return new CollecTitleHolder(view);
    }
    /*绑定标题头*/
    static class CollecTitleHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        CollecTitleHolder(View itemView) {
            super(itemView);
            // Looked up with findViewById rather than ButterKnife, so a layout without R.id.title
            // leaves titleTv null.
            titleTv = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
