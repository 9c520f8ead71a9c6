/*
 * Shows one summary row per user in a RecyclerView, from a list given to the constructor or
 * swapped in by setUsers. Each row gets a color dot picked from the colors array by position, plus
 * formatted sales, profit and the SXE figure. Taps are forwarded to the registered listener.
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
import com.example.kingnew.javabean.UserSalesInfoBean;
import com.example.kingnew.myview.PointView;
import com.example.kingnew.util.number.DecimalFormatter;

import java.util.List;

/**协助业务汇总*/
public class AssistantSalesInfoAdapter extends RecyclerView.Adapter {
    private List<UserSalesInfoBean> users;
    private Context context;
    private LayoutInflater inflater;
    private int[] colors;
    private SalesInfoItemClickListener itemClickListener;

    public AssistantSalesInfoAdapter(Context context, int[] colors, List<UserSalesInfoBean> users) {
        this.context = context;
        this.colors = colors;
        this.users = users;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // users must be non-null whenever the list is laid out.
        return users.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MyHolder, through
        // createItemViewHolder.
        bindItem((MyHolder) holder, position);
    }
    public void bindItem(MyHolder holder,  final int position) {
        // An empty or null list skips the text but still reaches the click handler below.
        if (users!=null&&users.size()>0) {
            final UserSalesInfoBean bean = users.get(position);
            holder.nameTv.setText(bean.getUserName());

            // Colors repeat by position modulo the array length: with 5 colors, position 7 takes
            // colors[2]. colors must not be empty, or the modulo throws ArithmeticException.
            holder.pointView.setColor(this.colors[position%this.colors.length]);
            holder.salesTv.setText(DecimalFormatter.format(bean.getAllUsersale()));
            holder.profitTv.setText(DecimalFormatter.format(bean.getAllUserprofit()));
            holder.debtSalesTv.setText(DecimalFormatter.format(bean.getSXE()));
        }
        // The handler is attached on every bind, replacing the one from the row's previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    // Both the bean and the position are looked up from the holder at click time.
                    // They therefore follow the list as it is when clicked, not when bound. A click
                    // while the position is unknown (list replaced, not yet laid out) is ignored.
                    itemClickListener.onItemClick(view, users.get(holder.getAdapterPosition()),holder.getAdapterPosition());
                }
            }
        });
    }
    public void setOnItemClickListener(SalesInfoItemClickListener itemClickListener){
        this.itemClickListener =itemClickListener;
    }

    public interface SalesInfoItemClickListener{
        void onItemClick(View view, UserSalesInfoBean bean, int position);
    }

    public void setUsers(List<UserSalesInfoBean> users){
        // Only the reference is replaced; the adapter reads this same list later, including at tap
        // time.
        this.users = users;
        notifyDataSetChanged();
    }
    /**创建视图*/
    public MyHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the constructor's inflater and attachToRoot false.
        View view = inflater.inflate(R.layout.item_bussiness_report, parent, false);
        return new MyHolder(view);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.assistant_color_iv) PointView pointView;
        @Bind(R.id.name_tv) TextView nameTv;
        @Bind(R.id.debt_sales_tv) TextView debtSalesTv;
        @Bind(R.id.sales_tv) TextView salesTv;
        @Bind(R.id.profit_tv) TextView profitTv;

        public  MyHolder(View itemView){
            super(itemView);
            this.itemView = itemView;
           ButterKnife.bind(this, itemView);
        }


        private View itemView;
    }
}
