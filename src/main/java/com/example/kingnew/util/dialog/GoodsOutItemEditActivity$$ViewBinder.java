/*
 * Copies the views with ids title and title_Unit from the inflated layout into the activity's
 * package-visible fields on bind, and sets both back to null on unbind. findRequiredView fails,
 * naming the field, if either id is absent.
 */
package com.example.kingnew.util.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.kingnew.R;

public class GoodsOutItemEditActivity$$ViewBinder<T extends GoodsOutItemEditActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.title = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.titleUnit = (TextView) finder.castView((View)finder.findRequiredView(source, R.id.title_Unit, "field 'titleUnit'"), R.id.title_Unit, "field 'titleUnit'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.titleUnit = null;
    }
}
