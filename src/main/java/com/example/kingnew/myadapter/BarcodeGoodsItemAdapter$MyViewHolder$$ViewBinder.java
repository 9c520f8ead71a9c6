/*
 * Connects the barcode goods row's holder to its row views: bind looks up each id in the source
 * view, casts it to the field's type and stores it, and unbind drops the same five references so
 * the holder no longer keeps the row's views alive.
 */
package com.example.kingnew.myadapter;

import butterknife.ButterKnife;

import com.example.kingnew.R;

// Hand-written in the shape ButterKnife 7 generates (no processor runs).
public class BarcodeGoodsItemAdapter$MyViewHolder$$ViewBinder<T extends BarcodeGoodsItemAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids, or holding a view of another
   * type, fails here with an error naming the field.
   */
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.nameTextView = finder.castView(finder.findRequiredView(source, R.id.name, "field 'nameTextView'"), R.id.name, "field 'nameTextView'");
    target.quantityTextView = finder.castView(finder.findRequiredView(source, R.id.packingQuantity, "field 'quantityTextView'"), R.id.packingQuantity, "field 'quantityTextView'");
    target.priceTextView = finder.castView(finder.findRequiredView(source, R.id.salesGuidancePrice, "field 'priceTextView'"), R.id.salesGuidancePrice, "field 'priceTextView'");
    target.goodsImageView = finder.castView(finder.findRequiredView(source, R.id.goodsimage, "field 'goodsImageView'"), R.id.goodsimage, "field 'goodsImageView'");
    target.checkIv = finder.castView(finder.findRequiredView(source, R.id.check_iv, "field 'checkIv'"), R.id.check_iv, "field 'checkIv'");
  }

  @Override public void unbind(T target) {
    target.nameTextView = null;
    target.quantityTextView = null;
    target.priceTextView = null;
    target.goodsImageView = null;
    target.checkIv = null;
  }
}
