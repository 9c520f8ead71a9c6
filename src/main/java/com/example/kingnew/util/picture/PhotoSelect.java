/*
 * Opens the system chooser for an image, copies the picked content into the static
 * PictureUrlUtils.imageBytes and answers RESULT_OK. The caller then reads the bytes from that
 * field.
 */
package com.example.kingnew.util.picture;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.kingnew.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Picks a picture from the gallery; leaves its bytes in PictureUrlUtils.imageBytes and returns
 * RESULT_OK with an Intent.
 */
public class PhotoSelect extends Activity {
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated activity is already waiting for the chooser's answer, so the chooser starts
        // only on first creation.
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
            startActivityForResult(Intent.createChooser(pick, "选择图片"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                // Reads 8192-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                PictureUrlUtils.imageBytes = out.toByteArray();
                // RESULT_OK is set only after the bytes are stored, so a cancelled pick or a read
                // error finishes without it.
                setResult(RESULT_OK, new Intent());
            } catch (Exception e) {
                ToastUtils.show(this, "读取图片失败");
            }
        }
        finish();
    }
}
