/*
 * Lists the goods already chosen, lets the user edit any line in a separate editor, and hands the
 * list back to the caller. refresh rebuilds every row and the grand total from items after each
 * change. Tapping a row records its position and opens the editor, and a confirmed edit replaces
 * that item in place. The back key and the back button return the list with isBack false, and the
 * confirm button returns it with isBack true.
 */
package com.example.kingnew.goodsout.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.SelectedGoodsItemBean;
import com.example.kingnew.util.dialog.GoodsOutItemEditActivity;
import com.example.kingnew.util.number.DecimalFormatter;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * 已选商品列表：点一行用 GoodsOutItemEditActivity 修改；返回时带回 selectedGoodsItemBeanList，
 * 点“选好了”另带 isBack=true（调用方接着提交）。
 */
public class GoodsoutaddlistActivity extends BaseActivity {
    /**
     * The list passed in by the caller; edits replace its elements, and the same list is sent
     * back.
     */
    private ArrayList<SelectedGoodsItemBean> items;
    private ArrayAdapter<String> adapter;
    private TextView totalTv;
    /**
     * Index of the row being edited, set on tap and read when the editor returns.
     */
    private int editPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsout_addlist);
        ((TextView) findViewById(R.id.actionbar_title)).setText("已选商品");
        // The caller must supply this extra: refresh iterates it as soon as onCreate ends.
        items = (ArrayList<SelectedGoodsItemBean>) getIntent().getSerializableExtra("selectedGoodsItemBeanList");
        totalTv = (TextView) findViewById(R.id.goods_selected_total);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = (ListView) findViewById(R.id.goods_selected_lv);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                editPosition = position;
                Intent intent = new Intent(context, GoodsOutItemEditActivity.class);
                intent.putExtra("selectedGoodsItemBean", items.get(position));
                // Both origin flags are passed through from this screen's own intent, each
                // defaulting to false.
                intent.putExtra("comefromgoodsin", getIntent().getBooleanExtra("comefromgoodsin", false));
                intent.putExtra("comefromgoodsinReturn", getIntent().getBooleanExtra("comefromgoodsinReturn", false));
                startActivityForResult(intent, 1);
            }
        });
        findViewById(R.id.goods_selected_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithList(true);
            }
        });
        refresh();
    }

    /** 每行：名称 数量单位 × 单价；底部合计 */
    private void refresh() {
        adapter.clear();
        BigDecimal total = BigDecimal.ZERO;
        for (SelectedGoodsItemBean item : items) {
            // The line amount is computed in BigDecimal from the price and quantity strings, e.g.
            // "2.5" × "4" gives 10.0, and is added to the running total without binary rounding.
            BigDecimal amount = new BigDecimal(item.getPrice()).multiply(new BigDecimal(item.getQuantity()));
            total = total.add(amount);
            adapter.add(item.getGoodsname() + "  " + DecimalFormatter.formatQuantity(item.getQuantity()) + " " + item.getOutUnit()
                    + " × " + item.getPrice() + " = " + DecimalFormatter.format(amount.toString()));
        }
        totalTv.setText("合计：" + DecimalFormatter.format(total.toString()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            // Only RESULT_OK with data replaces the item; a cancelled edit leaves the list
            // unchanged.
            items.set(editPosition, (SelectedGoodsItemBean) data.getSerializableExtra("selectedGoodsItemBean"));
            refresh();
        }
    }

    private void finishWithList(boolean submit) {
        Intent intent = new Intent();
        intent.putExtra("selectedGoodsItemBeanList", items);
        intent.putExtra("isBack", submit);
        // Every exit reports RESULT_OK, so the caller can tell confirm from back only by isBack.
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The back key still returns the list, so edits made here are kept.
        finishWithList(false);
    }

    /**
     * Layout click handler that behaves like the back key.
     */
    public void btnback(View view) {
        finishWithList(false);
    }
}
