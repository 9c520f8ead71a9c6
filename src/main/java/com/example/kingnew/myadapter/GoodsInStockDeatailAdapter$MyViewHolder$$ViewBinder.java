/*
 * Fills the five view fields of a GoodsInStockDeatailAdapter.MyViewHolder from its row view and
 * clears them again.
 */
package com.example.kingnew.myadapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.kingnew.R;

public class GoodsInStockDeatailAdapter$MyViewHolder$$ViewBinder<T extends GoodsInStockDeatailAdapter.MyViewHolder>
        implements ButterKnife.ViewBinder<T> {
    /**
     * Each view is looked up by id with findRequiredView, which fails with the quoted field name
     * when the id is absent. The four text fields are then cast to TextView, while the divider
     * stays a plain View.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        T t = target;
        Object s = source;
        t.itemTitleId = (TextView) finder.castView((View) finder.findRequiredView(s,
                R.id.item_title_id, "field 'itemTitleId'"), R.id.item_title_id, "field 'itemTitleId'");
        t.itemDetailId = (TextView) finder.castView((View) finder.findRequiredView(s,
                R.id.item_detail_id, "field 'itemDetailId'"), R.id.item_detail_id, "field 'itemDetailId'");
        t.itemAmountId = (TextView) finder.castView((View) finder.findRequiredView(s,
                R.id.item_amount_id, "field 'itemAmountId'"), R.id.item_amount_id, "field 'itemAmountId'");
        t.itemDateId = (TextView) finder.castView((View) finder.findRequiredView(s,
                R.id.item_date_id, "field 'itemDateId'"), R.id.item_date_id, "field 'itemDateId'");
        t.divider = (View) finder.findRequiredView(s,
                R.id.divide_line, "field 'divider'");
    }

    /**
     * Sets every bound field back to null so that the holder keeps no references to the row's
     * views.
     */
    @Override
    public void unbind(T target) {
        T t = target;
        t.itemTitleId = null;
        t.itemDetailId = null;
        t.itemAmountId = null;
        t.itemDateId = null;
        t.divider = null;
    }
}
