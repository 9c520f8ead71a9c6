// Stand-in for the obfuscated CodeUtils of the lib_zxing scanner (com.uuzuche.lib_zxing, not served by
// any registry): a(fragment, layout) sets the scan screen's layout, a(boolean) the flashlight (no-op:
// no camera), a_3 is the scan callback (a(bitmap, text, format): 1 barcode, 2 QR code, 3 unknown; a() failed).
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

public class a_2 {
    public interface a_3 {
        void a(Bitmap bitmap, String result, int barCodeFormat);

        void a();
    }

    public static void a(CaptureFragment fragment, int layoutId) {
        Bundle bundle = new Bundle();
        bundle.putInt("layout_id", layoutId);
        fragment.setArguments(bundle);
    }

    public static void a(boolean enable) {
    }
}
