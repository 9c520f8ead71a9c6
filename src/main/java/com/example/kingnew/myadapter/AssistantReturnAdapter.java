/*
 * Lists return bills in a RecyclerView grouped under sticky day headers, from a list handed to the
 * constructor or replaced through setBills. getHeaderId and bindHeader both turn a bill's date, a
 * string of epoch milliseconds, into its day, so rows of one day share one header titled with that
 * day. Each row shows the customer, the total amount and a time slice of the bill date. Taps go to
 * the registered listener with the bill and its current adapter position.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.javabean.AssistantOrderReturnBean;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.util.timearea.TimeAreaFormat;

import java.util.Date;
import java.util.List;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

/**退货*/
public class AssistantReturnAdapter  extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter {
    /**
     * getItemCount reads bills.size() directly, so bills must be non-null whenever the list is
     * laid out, including after setBills.
     */
    private List<AssistantOrderReturnBean> bills;
    private Context context;
    private LayoutInflater inflater;
    private ReturnItemClickListener itemClickListener;


    public AssistantReturnAdapter(Context context, List<AssistantOrderReturnBean> bills) {
        this.context = context;
        this.bills = bills;
        // The inflater is built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return bills.size();
    }

    /**创建视图*/
    public MyHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_assistant_detail, parent, false);
        return new MyHolder(view);
    }
    /**按单据日期分组：同一天的数据返回同一个标题 id（该日的 yyyyMMdd）*/
    @Override
    public long getHeaderId(int position) {
        long sectionId=0;
        // Callers must pass a position below bills.size(); only negative positions and an empty or
        // null list are turned into -1.
        if(position>= 0&& bills !=null&& bills.size()>0){
            AssistantOrderReturnBean sale = bills.get(position);

            // getBillDate must hold decimal digits; any other text makes Long.parseLong throw
            // NumberFormatException.
            String currentDate = TimeAreaFormat.DATE_FORMAT.format(Long.parseLong(sale.getBillDate()));
            sectionId=Long.parseLong(currentDate.replace("-", ""));
        }else{
            sectionId=-1;
        }
        return sectionId;
    }
    /**创建日期标题头*/
    public  ReturnTitleHolder onCreateHeaderViewHolder(ViewGroup p) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_head, p, false);
        return new ReturnTitleHolder(view);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is ignored.
        return createItemViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder always creates a MyHolder.
        bindItem((MyHolder) holder, position);
    }

    public void bindItem(MyHolder holder, final int position) {
        // An empty or null list binds nothing, leaving a recycled row with its old text and click
        // handler.
        if(!CollectionUtils.isEmpty(bills)) {
            final AssistantOrderReturnBean bill = bills.get(position);
            // A null entry is skipped the same way.
            if(bill!=null){
                holder.nameTv.setText(bill.getCustomerName());
                holder.salesTv.setText(DecimalFormatter.format(bill.getTotalAmount()));
                // The time shown is characters 10 to 15 of the formatted date-time, so that string
                // must be at least 16 long; if the format yields "2026-12-17 09:30:00", the row
                // shows " 09:30".
                holder.goodsTv.setText(TimeAreaFormat.dateTimeFormat.format(Long.parseLong(bill.getBillDate())).substring(10, 16));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // The bill is fixed at bind time, but the position is read on the tap
                            // and is RecyclerView.NO_POSITION (-1) when the row has no settled
                            // adapter position.
                            itemClickListener.onItemClick(view, bill,holder.getAdapterPosition());
                        }
                    }
                });
            }
        }
    }

    public void bindHeader(ReturnTitleHolder holder, int section) {
        //这里是取出Recycler里的子view来的，用来设置悬浮标题
        if(bills !=null&& bills.size()>section){
            AssistantOrderReturnBean sale = bills.get(section);
            // Uses the same epoch-millisecond parse as getHeaderId, so the title matches the day
            // id of this row.
            holder.titleTv.setText(TimeAreaFormat.DATE_FORMAT.format(new Date(Long.parseLong(sale.getBillDate())) ));
        }
    }

    public void setOnItemClickListener(ReturnItemClickListener itemClickListener){
        this.itemClickListener =itemClickListener;
    }

    public interface ReturnItemClickListener{
        public void onItemClick(View view, AssistantOrderReturnBean bill, int position);
    }

    class MyHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.tv_date) TextView tvDate;
        String dateText;
        @Bind(R.id.name_tv) TextView nameTv;
        @Bind(R.id.sales_tv) TextView salesTv;
        @Bind(R.id.goods_tv) TextView goodsTv;
        private View itemView;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.itemView = itemView;
            dateText = "";
        }

    }

    public void setBills(List<AssistantOrderReturnBean> bills){
        // The adapter keeps this reference; later edits to the list show only after another notify
        // call.
        this.bills = bills;
        // Rebinds every visible row and header so they follow the new list.
        notifyDataSetChanged();
    }
    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHeaderViewHolder always returns a ReturnTitleHolder.
        bindHeader((ReturnTitleHolder) holder, position);
    }

    /*绑定标题头*/
    static class ReturnTitleHolder extends RecyclerView.ViewHolder {
        TextView titleTv;
        ReturnTitleHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title);
        }
    }

}
