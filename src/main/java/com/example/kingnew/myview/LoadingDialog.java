/*
 * Modal dialog with a fixed message; setCancelable(false) stops back presses from closing it, so
 * its owner must dismiss it.
 */
package com.example.kingnew.myview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.example.kingnew.R;

/** Small modal progress dialog with a message. */
public class LoadingDialog extends Dialog {
    private final String message;

    public LoadingDialog(Context context, String message) {
        super(context, R.style.CustomDialog);
        this.message = message;
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The text set at construction is applied once the layout is inflated on first show.
        setContentView(R.layout.dialog_loading);
        ((TextView) findViewById(R.id.loading_message)).setText(message);
    }
}
