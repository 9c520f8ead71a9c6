/*
 * Loads goods from AccountManager with an empty keyword, lets the user pick items or toggle all of
 * them, and writes one PNG label per picked item using BarcodeImageActivity.createLabel. The
 * selected list, the select-all icon and the confirm button are handed to the adapter. selectAll,
 * updateButton and saveLabels all work on selected. updateButton keeps the button's enabled state,
 * colour and count in step with that list.
 */
package com.example.kingnew.other.barcode;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.myadapter.BarcodeGoodsItemAdapter;
import com.example.kingnew.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import me.kingnew.dian.GoodsItemBean;

/** 生成条码标签：选商品（可全选），把每个商品的标签存为图片。 */
public class GenerateBarcodeActivity extends BaseActivity {
    /**
     * Holds the goods picked for labelling. saveLabels writes exactly these items, in this order.
     */
    private final List<GoodsItemBean> selected = new ArrayList<>();
    private List<GoodsItemBean> goods;
    private BarcodeGoodsItemAdapter adapter;
    private ImageView selectAllIv;
    private Button confirmBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_generate_barcode);
        ((TextView) findViewById(R.id.actionbar_title)).setText("生成条码标签");
        selectAllIv = (ImageView) findViewById(R.id.barcode_select_all_iv);
        confirmBtn = (Button) findViewById(R.id.barcode_confirm_btn);
        goods = AccountManager.getInstance(this).queryItemsByKeyword("");
        adapter = new BarcodeGoodsItemAdapter(this, selected, selectAllIv, false, confirmBtn);
        adapter.setData(goods);
        RecyclerView list = (RecyclerView) findViewById(R.id.barcode_goods_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.barcode_select_all_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectAll();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveLabels();
            }
        });
        updateButton();
    }

    private void selectAll() {
        // This is a toggle. If goods is non-empty and every item is already picked, the selection
        // is cleared and the icon set to unselected; otherwise every item is picked. With 3 goods
        // and 2 picked, one tap picks all 3 and a second tap clears them. With no goods the list
        // stays empty but the selected icon shows.
        boolean all = !goods.isEmpty() && selected.containsAll(goods);
        // Clearing before addAll stops items that were already picked from being added twice.
        selected.clear();
        if (!all) selected.addAll(goods);
        selectAllIv.setImageResource(all ? R.drawable.ic_radio_nor1 : R.drawable.ic_radio_sel);
        adapter.notifyDataSetChanged();
        updateButton();
    }

    private void updateButton() {
        // With zero picks the button is disabled and grey. With 3 picks it is red and its text
        // ends in (3).
        confirmBtn.setEnabled(!selected.isEmpty());
        confirmBtn.setBackgroundColor(getResources().getColor(selected.isEmpty() ? R.color.list_text_gray_color : R.color.common_red_color));
        confirmBtn.setText("生成条码标签并保存至相册(" + selected.size() + ")");
    }

    private void saveLabels() {
        // The app-specific Pictures directory on external storage.
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        int saved = 0;
        for (GoodsItemBean g : selected) {
            // Each item gets one file named from its itemId, for example barcode_1001.png. An
            // existing file with that name is overwritten, and try-with-resources closes the
            // stream.
            try (FileOutputStream out = new FileOutputStream(new File(dir, "barcode_" + g.getItemId() + ".png"))) {
                // Only labels whose PNG compress call returns true are counted; a false result
                // does not stop the loop.
                if (BarcodeImageActivity.createLabel(g).compress(Bitmap.CompressFormat.PNG, 100, out)) saved++;
            } catch (Exception e) {
                // Any exception stops the remaining items, and files already written stay on disk.
                break;
            }
        }
        // The success toast needs every picked item to be counted. With 3 picked and the second
        // failing, saved is 1 and the failure toast shows.
        ToastUtils.show(this, saved == selected.size() ? "已保存 " + saved + " 张条码标签" : "保存条码标签失败");
    }
}
