// Stand-in for the lib_zxing scanner fragment (com.uuzuche.lib_zxing.activity.CaptureFragment, not
// served by any registry). There is no camera: scan(text, format) plays the code the camera would
// read and hands it to the callback while the fragment is resumed (or on its next resume).
package com.uuzuche.lib_zxing.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CaptureFragment extends Fragment {
    private static CaptureFragment resumed;
    private static String pendingCode;
    private static int pendingFormat;
    private a_2.a_3 callback;

    public static void scan(String result, int barCodeFormat) {
        pendingCode = result;
        pendingFormat = barCodeFormat;
        if (resumed != null) resumed.c();
    }

    /** 预览尺寸 */
    public void a(int width, int height) {
    }

    public void a(a_2.a_3 callback) {
        this.callback = callback;
    }

    /** 重新开始扫描：有待读的码就交给回调 */
    public void c() {
        if (pendingCode == null || callback == null) return;
        String code = pendingCode;
        pendingCode = null;
        callback.a(null, code, pendingFormat);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getArguments() == null ? 0 : getArguments().getInt("layout_id");
        return layoutId == 0 ? new FrameLayout(inflater.getContext()) : inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = this;
        c();
    }

    @Override
    public void onPause() {
        resumed = null;
        super.onPause();
    }
}
