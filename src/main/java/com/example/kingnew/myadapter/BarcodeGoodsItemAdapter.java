/*
 * Shows goods as selectable rows for barcode label printing, keeping the selection in a list owned
 * by the caller and changed in place. Each bind and each tap rechecks membership in that list and
 * refreshes the caller's select-all icon through updateSelectAllState. Taps also enable or disable
 * the caller's confirm button and put the selected count on it. Tapping a goods image opens
 * BarcodeImageActivity for that item instead of toggling it.
 */
package com.example.kingnew.myadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.other.barcode.BarcodeImageActivity;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.adapter.AdapterCallbacks;
import com.example.kingnew.util.number.DecimalFormatter;

import java.util.List;

import me.kingnew.dian.GoodsItemBean;

/**
 * Adapter for the list of goods to print barcode labels for.
 */
public class BarcodeGoodsItemAdapter extends AdapterCallbacks<GoodsItemBean> {

    private Context context;
    private ImageView selectAllIv;
    /**
     * Mirrors whether every selected good is among the current items; rewritten by
     * updateSelectAllState.
     */
    private boolean allSelected;
    /**
     * Shared with the caller and mutated here, so it must be a non-null list that supports add and
     * remove.
     */
    private List<GoodsItemBean> selectedGoods;
    private Button confirmButton;
    public BarcodeGoodsItemAdapter(Context context, List<GoodsItemBean> selectedGoods, ImageView selectAllIv, boolean allSelected, Button confirmButton){
        this.context=context;
        this.selectedGoods=selectedGoods;
        this.selectAllIv=selectAllIv;
        this.allSelected=allSelected;
        this.confirmButton=confirmButton;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView= LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_barcodegoodsitemliststyle, parent, false);
        return new MyViewHolder(itemView);
    }

    private void updateSelectAllState(){
        // Select-all holds only when the selection is non-empty, at least as large as items and
        // made wholly of listed goods: items [A, B] with selection [A, B] gives true, [A] fails on
        // size and [A, C] stops at C.
        if(CollectionUtils.isEmpty(selectedGoods)||selectedGoods.size()<items.size()){
            allSelected=false;
        }else{
            int count=0;
            for(GoodsItemBean goods:selectedGoods){
                if(items.contains(goods)){
                    count++;
                }else{
                    allSelected=false;
                    break;
                }

            }
            // After a break, count is below the selection size, so this yields false; a full pass
            // yields true.
            allSelected=count==selectedGoods.size();
        }
        if(allSelected){
            selectAllIv.setImageResource(R.drawable.ic_radio_sel);
        }else{
            selectAllIv.setImageResource(R.drawable.ic_radio_nor1);
        }
    }

    class MyViewHolder extends AdapterCallbacks<GoodsItemBean>.BaseViewHolder {

        @Bind(R.id.name) TextView nameTextView;
        @Bind(R.id.packingQuantity) TextView quantityTextView;
        @Bind(R.id.salesGuidancePrice) TextView priceTextView;
        @Bind(R.id.goodsimage) ImageView goodsImageView;
        @Bind(R.id.check_iv) ImageView checkIv;
        View itemView;
        public MyViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            ButterKnife.bind(this, itemView);
        }
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position, final GoodsItemBean goods) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder cHolder = (MyViewHolder) holder;
            cHolder.nameTextView.setText(goods.getName());
            // getPackingQuantity and getPrimaryUnit must be non-null, since equals is called on
            // them.
            if(goods.getPackingQuantity().equals("")){
                // With no packing quantity, the primary unit is shown as the model, or "未填写" when
                // it is empty too.
                if(goods.getPrimaryUnit().equals("")){
                    cHolder.quantityTextView.setText("型号: 未填写");
                }else{
                    cHolder.quantityTextView.setText("型号: "+goods.getPrimaryUnit());
                }
            }else{
                // Otherwise the spec reads quantity, accessory unit, then "/" and the primary
                // unit.
                cHolder.quantityTextView.setText("规格: " + DecimalFormatter.formatQuantity(goods.getPackingQuantity()) + " " + goods.getAccessoryUnit() + "/" + goods.getPrimaryUnit());
            }
            cHolder.priceTextView.setText("条码："+ BarcodeImageActivity.getBarcode(goods));
            // contains compares with equals, so a good counts as selected if an equal bean is in
            // the list.
            if(!CollectionUtils.isEmpty(selectedGoods)&&selectedGoods.contains(goods)){
                cHolder.checkIv.setImageResource(R.drawable.ic_radio_sel);
            }else{
                cHolder.checkIv.setImageResource(R.drawable.ic_radio_nor1);
            }
            // Rechecked on each bind so the icon follows the current items as rows are shown.
            updateSelectAllState();
            cHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty selection cannot contain the good, so that case simply adds it.
                    if(!CollectionUtils.isEmpty(selectedGoods)){
                        if(selectedGoods.contains(goods)){
                            selectedGoods.remove(goods);
                            cHolder.checkIv.setImageResource(R.drawable.ic_radio_nor1);
                        }else{
                            selectedGoods.add(goods);
                            cHolder.checkIv.setImageResource(R.drawable.ic_radio_sel);
                        }
                    }else{
                        selectedGoods.add(goods);
                        cHolder.checkIv.setImageResource(R.drawable.ic_radio_sel);
                    }

                    updateSelectAllState();

                    // The button is enabled only while something is selected; with three goods
                    // chosen the label ends in "(3)".
                    if(!CollectionUtils.isEmpty(selectedGoods)){
                        confirmButton.setEnabled(true);
                        confirmButton.setBackgroundColor(context.getResources().getColor(R.color.common_red_color));
                    }else{
                        confirmButton.setEnabled(false);
                        confirmButton.setBackgroundColor(context.getResources().getColor(R.color.list_text_gray_color));
                    }
                    confirmButton.setText("生成条码标签并保存至相册("+selectedGoods.size()+")");

                }
            });
            // Always the default picture, replacing any image from a previous row.
            cHolder.goodsImageView.setImageResource(R.drawable.im_lab_default);
            cHolder.goodsImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context,
                            BarcodeImageActivity.class);
                    // The whole bean travels in the intent extra "goods".
                    intent.putExtra("goods", goods);
                    context.startActivity(intent);
                }
            });
        }
    }

}
