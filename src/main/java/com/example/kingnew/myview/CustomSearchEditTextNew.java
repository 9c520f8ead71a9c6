package com.example.kingnew.myview;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;

/** Search box of the goods picker. */
public class CustomSearchEditTextNew extends ClearableEditText {

    public CustomSearchEditTextNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows a text (e.g. a scanned code) with the cursor at its end. */
    public void setTextTemporary(String text) {
        setText(text);
        setSelection(length());
    }

    public void loseFocus() {
        clearFocus();
    }

    public void addTextWatcher(TextWatcher watcher) {
        addTextChangedListener(watcher);
    }

    public void setTextHint(String hint) {
        setHint(hint);
    }
}
