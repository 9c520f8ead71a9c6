/*
 * Attaches the detail row holder's fields to the row's views: bind finds each required id in
 * source and casts it to its field's type, and unbind clears every field it set so the holder
 * drops the views.
 */
package com.example.kingnew.myadapter;

import android.view.View;

import butterknife.ButterKnife;

import com.example.kingnew.R;

// Hand-written in the shape ButterKnife 7.0.1's processor generates; the processor is not run.
public class DetailAdapter$MyViewHolder$$ViewBinder<T extends DetailAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing id or a view of the wrong type fails here, and the error message names the
        // field given as the last argument.
        view = finder.findRequiredView(source, R.id.item_title_id, "field 'nameTv'");
        target.nameTv = finder.castView(view, R.id.item_title_id, "field 'nameTv'");
        view = finder.findRequiredView(source, R.id.item_subtitle_id, "field 'orderDateTv'");
        target.orderDateTv = finder.castView(view, R.id.item_subtitle_id, "field 'orderDateTv'");
        view = finder.findRequiredView(source, R.id.totalAmount, "field 'totalAmountTv'");
        target.totalAmountTv = finder.castView(view, R.id.totalAmount, "field 'totalAmountTv'");
        view = finder.findRequiredView(source, R.id.goods_item_info, "field 'infoTv'");
        target.infoTv = finder.castView(view, R.id.goods_item_info, "field 'infoTv'");
        // The divider field is a plain View, so it is stored without castView.
        target.divider = finder.findRequiredView(source, R.id.divider, "field 'divider'");
        view = finder.findRequiredView(source, R.id.show_pic, "field 'picIv'");
        target.picIv = finder.castView(view, R.id.show_pic, "field 'picIv'");
    }

    @Override
    public void unbind(T target) {
        target.nameTv = null;
        target.orderDateTv = null;
        target.totalAmountTv = null;
        target.infoTv = null;
        target.divider = null;
        target.picIv = null;
    }
}
