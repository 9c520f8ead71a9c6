/*
 * Attaches the category row holder's text view and red sign view on bind and clears both on
 * unbind.
 */
package com.example.kingnew.myadapter;

import android.view.View;

import butterknife.ButterKnife;

import com.example.kingnew.R;

// Hand-written in the shape ButterKnife 7.0.1's processor generates; the processor is not run.
public class FirstCategoriesAdapter$MyViewHolder$$ViewBinder<T extends FirstCategoriesAdapter.MyViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.item_text_addcropcategory_list, "field 'tv'");
        target.tv = finder.castView(view, R.id.item_text_addcropcategory_list, "field 'tv'");
        view = finder.findRequiredView(source, R.id.red_sign, "field 'sign'");
        // The sign field is a plain View, so the found view is stored without a cast; a missing
        // red_sign id still fails in findRequiredView.
        target.sign = view;
    }

    @Override
    public void unbind(T target) {
        target.tv = null;
        target.sign = null;
    }
}
