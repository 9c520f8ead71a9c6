/*
 * Attaches the goods row holder's eight fields to the views found by id in source, casting each to
 * its field's type, and clears all eight on unbind so the holder stops referring to the row's
 * views.
 */
package com.example.kingnew.myadapter;

import android.view.View;

import butterknife.ButterKnife;

import com.example.kingnew.R;

// Hand-written in the shape ButterKnife 7.0.1's processor generates; the processor is not run.
public class GoodsItemAdapter$MyViewHolder$$ViewBinder<T extends GoodsItemAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // The same local is reused for each lookup; every lookup is required, so a layout without
        // one of these ids fails here with an error naming the field.
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
        view = finder.findRequiredView(source, R.id.packingQuantity, "field 'quantityTextView'");
        target.quantityTextView = finder.castView(view, R.id.packingQuantity, "field 'quantityTextView'");
        view = finder.findRequiredView(source, R.id.salesGuidancePrice, "field 'priceTextView'");
        target.priceTextView = finder.castView(view, R.id.salesGuidancePrice, "field 'priceTextView'");
        view = finder.findRequiredView(source, R.id.goodsimage, "field 'goodsImageView'");
        target.goodsImageView = finder.castView(view, R.id.goodsimage, "field 'goodsImageView'");
        // Beyond the four fields shared with the barcode row binder, this row also requires
        // bar_code_tv, selected_sign, iv_top and tv_quantity_tag, so those ids must exist in this
        // layout too.
        view = finder.findRequiredView(source, R.id.bar_code_tv, "field 'barCodeTv'");
        target.barCodeTv = finder.castView(view, R.id.bar_code_tv, "field 'barCodeTv'");
        view = finder.findRequiredView(source, R.id.selected_sign, "field 'selectedSign'");
        target.selectedSign = finder.castView(view, R.id.selected_sign, "field 'selectedSign'");
        view = finder.findRequiredView(source, R.id.iv_top, "field 'ivTop'");
        target.ivTop = finder.castView(view, R.id.iv_top, "field 'ivTop'");
        view = finder.findRequiredView(source, R.id.tv_quantity_tag, "field 'tvQuantityTag'");
        target.tvQuantityTag = finder.castView(view, R.id.tv_quantity_tag, "field 'tvQuantityTag'");
    }

    /**
     * Unbind must null every field that bind sets; a field added to bind but not here keeps its
     * view referenced.
     */
    @Override
    public void unbind(T target) {
        target.nameTextView = null;
        target.quantityTextView = null;
        target.priceTextView = null;
        target.goodsImageView = null;
        target.barCodeTv = null;
        target.selectedSign = null;
        target.ivTop = null;
        target.tvQuantityTag = null;
    }
}
