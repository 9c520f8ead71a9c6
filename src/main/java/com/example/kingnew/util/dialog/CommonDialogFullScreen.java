/*
 * Reuses CommonDialog's view and click handling but swaps in a translucent full-screen theme and
 * its own layout; its setStyle runs after the parent's, so this theme is the one applied.
 */
package com.example.kingnew.util.dialog;

import android.os.Bundle;

import com.example.kingnew.R;

/** CommonDialog over a dimmed full-screen window. */
public class CommonDialogFullScreen extends CommonDialog {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
    }

    @Override
    protected int layoutId() {
        return R.layout.dialog_common_fullscreen;
    }
}
