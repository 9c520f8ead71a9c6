/*
 * Lists GoodsItemBean goods, each with a name, a spec or model line, a price, an optional picture,
 * and markers for selection, quantity and top placement. The display switches (imageVisible,
 * showPurchasePrice, quantityMode, showTop) and the selectedItems and candidateItems lists are
 * read in bindItemViewHolder each time a row binds. imageVisible is read once from shared
 * preferences. The other switches change only through setters that do not refresh the list, so
 * they apply on the next bind. setSelectedItems, addSelectedItem, removeSelectedItem and
 * setCandidateItems refresh the rows they affect.
 */
package com.example.kingnew.myadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.kingnew.R;
import com.example.kingnew.javabean.SelectedGoodsItemBean;
import com.example.kingnew.myview.RoundCornerTransform;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.adapter.AdapterCallbacks;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.util.picture.PictureUrlUtils;

import java.util.List;

import me.kingnew.dian.GoodsItemBean;

public class GoodsItemAdapter extends AdapterCallbacks<GoodsItemBean> {
     class MyViewHolder extends BaseViewHolder
        {
        @Bind(R.id.name)TextView nameTextView;
            @Bind(R.id.packingQuantity)TextView quantityTextView;
            @Bind(R.id.salesGuidancePrice)TextView priceTextView;
            @Bind(R. id.goodsimage)ImageView goodsImageView;
            @Bind(R.id.bar_code_tv)TextView barCodeTv;
            @Bind(R.id.selected_sign) ImageView selectedSign;
            @Bind(R.id.iv_top)  ImageView ivTop;
            @Bind(R.id.tv_quantity_tag)  TextView tvQuantityTag;
            View itemView;

            public MyViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                ButterKnife.bind(this, itemView);
            }
        }
    private Context context;
    private List<SelectedGoodsItemBean> selectedItems;    // 记录已选中的商品
    /**
     * Goods offered as candidates; a row whose itemId matches one of them also gets the selected
     * sign.
     */
    private List<GoodsItemBean> candidateItems;

    private boolean imageVisible = true;        // 为true时显示商品图片
    private boolean showPurchasePrice = false;
    private boolean quantityMode=false;         // 数量模式
    private boolean showTop = false;
    /**
     * Read from an integer resource and passed to RoundCornerTransform for every picture loaded.
     */
    private  int cornerRadius;

    public  GoodsItemAdapter(Context context){
        this.context = context;
        cornerRadius =  context.getResources().getInteger(R.integer.round_corner_dp);
        // The preference is read only here, so a later change to it takes effect only in a newly
        // built adapter.
        SharedPreferences sp = context.getSharedPreferences("basic_pref",Context.MODE_PRIVATE);
        // "isHided" is true when photos are hidden; unset counts as hidden, as in KingnewSetting.
        imageVisible = !sp.getBoolean("isHided", true);
    }


    @Override
    @SuppressLint("SetTextI18n")
    public void bindItemViewHolder(RecyclerView.ViewHolder holder, int position,GoodsItemBean model) {
        // Holders of any other type are left unbound.
        if (holder instanceof MyViewHolder) {
            MyViewHolder h = (MyViewHolder) holder;
            {
                h.nameTextView.setText(model.getName());
                // Example: packing quantity 12 with accessory unit A and primary unit B shows "规格:
                // ", then formatQuantity of 12, then " A/B".
                if (!model.getPackingQuantity().equals("")) {
                    h.quantityTextView.setText("规格: " + DecimalFormatter.formatQuantity(model.getPackingQuantity()) + " " + model.getAccessoryUnit() + "/" + model.getPrimaryUnit());
                } else {
                    // With no packing quantity, the primary unit is shown as the model, or "未填写"
                    // when that is empty too.
                    if (!model.getPrimaryUnit().equals("")) h.quantityTextView.setText("型号: " + model.getPrimaryUnit());
                    else h.quantityTextView.setText("型号: " + "未填写");
                }
                // The purchase label shows getPrice, the sales label getSalesGuidancePrice.
                if(showPurchasePrice) { // 进货价
                    h.priceTextView.setText("进货价：" + DecimalFormatter.format(model.getPrice()) + " 元");
                } else {
                    h.priceTextView.setText("售价：" + DecimalFormatter.format(model.getSalesGuidancePrice()) + " 元");
                }
                // Both markers are hidden first, so a recycled view drops them unless this item
                // matches below.
                h.selectedSign.setVisibility(View.GONE);

                h.tvQuantityTag.setVisibility(View.GONE);
                // Matching is by itemId equality. selectedItems wins, and candidateItems is
                // checked only when selectedItems is null or empty.
                if(!quantityMode){  // 已选商品显示选中标记
                    if (selectedItems != null && selectedItems.size() > 0) {
                        for (SelectedGoodsItemBean item : selectedItems) {
                            if (model.getItemId().equals(item.getItemId())) {
                                h.selectedSign.setVisibility(View.VISIBLE);
                            }
                        }

                    }else if(!CollectionUtils.isEmpty(candidateItems)){
                        for (GoodsItemBean  item : candidateItems){
                            if(model.getItemId().equals(item.getItemId())){
                                h.selectedSign.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }else{              // 数量模式下显示已选数量和单位
                    // If several selected entries share the itemId, the last one's quantity and
                    // out unit are shown.
                    if (selectedItems != null && selectedItems.size() > 0) {
                        for (SelectedGoodsItemBean item : selectedItems) {
                            if (model.getItemId().equals(item.getItemId())) {
                                h.tvQuantityTag.setText(DecimalFormatter.formatQuantity(item.getQuantity())+" "+item.getOutUnit());
                                h.tvQuantityTag.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

                // The top marker appears only when showTop is on and topNum is positive. INVISIBLE
                // keeps its space, so the row layout does not shift.
                if(model.getTopNum() > 0 && showTop){
                    h.ivTop.setVisibility(View.VISIBLE);
                }else{
                    h.ivTop.setVisibility(View.INVISIBLE);
                }
                if(imageVisible) {
                    h.goodsImageView.setVisibility(View.VISIBLE);
                    // Uses the first non-empty of the three image URLs, checked in the order one,
                    // two, three.
                    String goodImagePath = "";
                    if(!TextUtils.isEmpty(model.getOneImageUrl())){
                        goodImagePath =model.getOneImageUrl();
                    }else if(!TextUtils.isEmpty(model.getTwoImageUrl())){
                        goodImagePath =model.getTwoImageUrl();
                    }else if(!TextUtils.isEmpty(model.getThreeImageUrl())){
                        goodImagePath =model.getThreeImageUrl();
                    }
                    // The path is passed through PictureUrlUtils.getPictureUrl. Glide then shows
                    // no_goodimage while loading, center-crops the picture and rounds its corners.
                    if (!TextUtils.isEmpty(goodImagePath)) {
                        goodImagePath = PictureUrlUtils.getPictureUrl(goodImagePath);
                        Glide.with(context)
                                .load(goodImagePath)
                                .placeholder(R.drawable.no_goodimage)
                                .centerCrop()
                                .transform(new RoundCornerTransform(context, cornerRadius))
                                .into(h.goodsImageView);
                    } else {
                        // Without any URL, the no_goodimage drawable is set directly.
                        h.goodsImageView.setImageResource(R.drawable.no_goodimage);
                    }
                } else {
                    h.goodsImageView.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Does nothing until setSelectedItems has supplied a non-null list. The item is added to that
     * list, and only the given position is refreshed.
     */
    public void addSelectedItem(SelectedGoodsItemBean item,int position) {
        if (selectedItems != null) {
            selectedItems.add(item);
            notifyItemChanged(position);
        }
    }
    /**
     * The list is kept as passed, not copied, so addSelectedItem and removeSelectedItem change the
     * caller's list too.
     */
    public void setSelectedItems(List<SelectedGoodsItemBean> items){
        selectedItems = items;
        notifyDataSetChanged();
    }
    public void setShowPurchasePrice(boolean show) {
        this.showPurchasePrice = show;
    }
    /**
     * targetItem becomes the passed item once any selected entry has the same itemId. Only then
     * does List.remove(item) run, matching by equals, and the given position is refreshed.
     */
    public void removeSelectedItem(SelectedGoodsItemBean item, int position) {
        if (selectedItems != null && selectedItems.size() > 0) {
            SelectedGoodsItemBean  targetItem = null;
            for (SelectedGoodsItemBean selectedGoodsItemBean : selectedItems) {
                targetItem = selectedGoodsItemBean.getItemId().equals(item.getItemId())?item:targetItem;
            }
            if (targetItem != null) {
                selectedItems.remove(item);
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Replaces the candidate list and rebinds every row.
     */
    public void setCandidateItems(List<GoodsItemBean> items){
        candidateItems = items;
        notifyDataSetChanged();
    }

    /**
     * Takes effect on the next bind; no refresh is triggered here.
     */
    public void setQuantityMode(boolean quantityMode){
        this.quantityMode = quantityMode;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_goodsitemliststyle,
                parent, false);
        return new MyViewHolder(view);
    }
    public void setShowTop(boolean showTop){
        this.showTop =showTop;
    }
    /**
     * Returns the inherited items list itself.
     */
    public List<GoodsItemBean> getItems(){
        return items;
    }
}
