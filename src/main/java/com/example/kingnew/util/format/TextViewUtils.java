package com.example.kingnew.util.format;

import android.widget.TextView;

public class TextViewUtils {
    /** Sets the text when the view exists; null text shows as empty. */
    public static void setText(TextView view, String text) {
        if (view != null) view.setText(text == null ? "" : text);
    }
}
