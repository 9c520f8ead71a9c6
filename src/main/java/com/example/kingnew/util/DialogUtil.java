package com.example.kingnew.util;

import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

/** Shows a dialog fragment once under a tag. */
public class DialogUtil {
    public static void show(FragmentManager fm, DialogFragment dialog, String tag) {
        if (fm == null || dialog == null || dialog.isAdded() || fm.isStateSaved()) return;
        dialog.show(fm, tag);
    }
}
