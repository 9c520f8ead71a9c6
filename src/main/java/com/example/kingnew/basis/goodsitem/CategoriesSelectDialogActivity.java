/*
 * Two-pane category picker. A RecyclerView lists the second-level categories from the serialized
 * firstCategories extra, and choosing one refills the right-hand ListView with that category's
 * third-level descriptions. A third-level row or the select-all button finishes with RESULT_OK;
 * the back button finishes without setting a result. Every exit turns off the transition
 * animation.
 */
package com.example.kingnew.basis.goodsitem;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.FirstCategories;
import com.example.kingnew.javabean.SecondCategories;
import com.example.kingnew.javabean.ThridCategories;
import com.example.kingnew.myadapter.FirstCategoriesAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类选择：左边二级分类（extra firstCategories 的子分类），右边所选二级分类的三级分类。
 * 点三级分类返回 selectedCategoty，点“全部商品”返回 selectAll。
 */
public class CategoriesSelectDialogActivity extends BaseActivity {
    /**
     * Kept in step with thirdAdapter's rows: row i shows the description of
     * thirdCategories.get(i), and the click handler depends on that to return the right object.
     */
    private List<ThridCategories> thirdCategories = new ArrayList<>();
    private ArrayAdapter<String> thirdAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_select);
        ((TextView) findViewById(R.id.actionbar_title)).setText("选择分类");
        // The extra is required: if firstCategories is missing or of another type, onCreate
        // throws.
        final List<SecondCategories> seconds = ((FirstCategories) getIntent().getSerializableExtra("firstCategories")).getSubCategorys();
        thirdAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView thirdList = (ListView) findViewById(R.id.categories_third_lv);
        thirdList.setAdapter(thirdAdapter);
        thirdList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list stays empty until a second-level category is chosen, so this cannot run
                // against the initial empty list.
                finishWith(new Intent().putExtra("selectedCategoty", thirdCategories.get(position)));
            }
        });
        RecyclerView firstList = (RecyclerView) findViewById(R.id.categories_first_rv);
        firstList.setLayoutManager(new LinearLayoutManager(this));
        firstList.setAdapter(new FirstCategoriesAdapter(this, seconds, new FirstCategoriesAdapter.OnCategorySelectedListener() {
            @Override
            public void onCategorySelected(int position) {
                // A null child list is replaced by an empty one, so the loop below and later
                // position lookups see zero rows.
                thirdCategories = seconds.get(position).getSubCategorys() == null
                        ? new ArrayList<ThridCategories>() : seconds.get(position).getSubCategorys();
                // Clearing first keeps the adapter matched to the newly assigned list;
                // ArrayAdapter by default notifies the ListView on clear and on each add.
                thirdAdapter.clear();
                for (ThridCategories third : thirdCategories) thirdAdapter.add(third.getDescription());
            }
        }));
        findViewById(R.id.categories_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(new Intent().putExtra("selectAll", true));
            }
        });
    }

    private void finishWith(Intent data) {
        setResult(RESULT_OK, data);
        finish();
        overridePendingTransition(0, 0);
    }

    public void btnback(View view) {
        finish();
        overridePendingTransition(0, 0);
    }
}
