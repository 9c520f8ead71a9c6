/*
 * Renders a goods label as a bitmap and shows it. onCreate reads the serialized goods extra and
 * puts the result of createLabel into the image view. createLabel picks the code through
 * getBarcode, draws the name, copies a Code 128 matrix onto the bitmap cell by cell, then draws
 * the code as text. GenerateBarcodeActivity reuses createLabel to save labels as files.
 */
package com.example.kingnew.other.barcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import me.kingnew.dian.GoodsItemBean;

/** 一个商品的条码标签（extra "goods"）：名称、Code 128 条码与号码。 */
public class BarcodeImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_barcode_image);
        ((TextView) findViewById(R.id.actionbar_title)).setText("条码标签");
        // createLabel reads goods without a null check, so the caller must supply this extra.
        GoodsItemBean goods = (GoodsItemBean) getIntent().getSerializableExtra("goods");
        ((ImageView) findViewById(R.id.barcode_label_iv)).setImageBitmap(createLabel(goods));
    }

    /** 商品条码；没有条码的商品用其编号。 */
    public static String getBarcode(GoodsItemBean goods) {
        // isEmpty is true for both null and an empty string, so a goods with no barCode and itemId
        // 1001 gets 1001.
        return TextUtils.isEmpty(goods.getBarCode()) ? goods.getItemId() : goods.getBarCode();
    }

    /** 标签图：上方商品名，中间条码，下方号码。 */
    public static Bitmap createLabel(GoodsItemBean goods) {
        String code = getBarcode(goods);
        // The canvas is 480 by 260, and 240 is its horizontal centre, so with CENTER alignment
        // both text lines sit in the middle.
        Bitmap label = Bitmap.createBitmap(480, 260, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(label);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(28);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(goods.getName(), 240, 44, paint);
        try {
            // The matrix is asked for at 440 by 140. With an x offset of 20 it leaves 20 px on
            // each side, and its rows 64 to 203 fall between the name baseline at 44 and the code
            // baseline at 240.
            BitMatrix m = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, 440, 140);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    // Only dark cells are painted; light cells keep the white from drawColor. Cell
                    // (0,0) lands on pixel (20,64).
                    if (m.get(x, y)) label.setPixel(20 + x, 64 + y, Color.BLACK);
                }
            }
        } catch (WriterException | IllegalArgumentException ignored) {
            // 空号码或不可编码的字符：只印名称与号码
        }
        // This is drawn outside the try, so the code text still appears when the bars could not be
        // encoded.
        canvas.drawText(code, 240, 240, paint);
        return label;
    }
}
