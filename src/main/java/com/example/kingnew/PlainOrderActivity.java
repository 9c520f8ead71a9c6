/*
 * Base of the order screens: it adds an order layout under the title bar, shows the picked goods
 * with their total, and posts the order on confirm. A subclass fills the lines with showLines from
 * a JSON array of picked goods, or with showItem for one item with the quantity box shown. In
 * submit it then builds its request from params() plus its own fields and passes that to save.
 * save adds the lines to the request, and once the server accepts it, finishes every screen in
 * DaggerApplication.activitySet and then this one.
 */
package com.example.kingnew;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.exception.ApiException;
import com.example.kingnew.javabean.SelectedGoodsItemBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.number.DecimalFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开单界面：标题栏下是抬头（客户、供应商或商品）、商品行（名称 数量单位 × 单价）、合计与“确定”；
 * 报损和盘点另显示数量框。确定后把单据存到服务器，关闭开单途中的界面（DaggerApplication.activitySet）。
 */
public abstract class PlainOrderActivity extends TitleBarActivity {
    protected final List<SelectedGoodsItemBean> lines = new ArrayList<>();
    protected TextView headerTv;
    protected EditText quantityEdit;
    private TextView totalTv;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate: TitleBarActivity sets activity_home_plain there, which holds
        // the home_plain_root this layout is added into, and the view lookups below only work
        // after this inflation.
        getLayoutInflater().inflate(R.layout.plain_order, (ViewGroup) findViewById(R.id.home_plain_root));
        headerTv = (TextView) findViewById(R.id.order_header);
        quantityEdit = (EditText) findViewById(R.id.order_quantity);
        totalTv = (TextView) findViewById(R.id.order_total);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ((ListView) findViewById(R.id.order_lines)).setAdapter(adapter);
        findViewById(R.id.order_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /** 确定：调用 save(...) */
    protected abstract void submit();

    /** 显示商品行（GoodsitemSelectActivity 的 "goods"：选中行的 JSON 数组）与合计 */
    protected void showLines(String goods) {
        // Replaces rather than appends. A null or empty string makes Gson return null, so lines
        // ends up empty and the total shows zero.
        lines.clear();
        List<SelectedGoodsItemBean> parsed = new Gson().fromJson(goods, new TypeToken<List<SelectedGoodsItemBean>>() {
        }.getType());
        if (parsed != null) lines.addAll(parsed);
        adapter.clear();
        BigDecimal total = BigDecimal.ZERO;
        for (SelectedGoodsItemBean item : lines) {
            // Sums price times quantity as BigDecimal. For lines of 2.5 × 4 and 1 × 3 the total is
            // 10.0 + 3 = 13.0 before DecimalFormatter formats it.
            total = total.add(new BigDecimal(item.getPrice()).multiply(new BigDecimal(item.getQuantity())));
            adapter.add(item.getGoodsname() + "  " + DecimalFormatter.formatQuantity(item.getQuantity()) + " " + item.getOutUnit()
                    + " × " + item.getPrice());
        }
        totalTv.setText("合计：" + DecimalFormatter.format(total.toString()));
    }

    /** 报损、盘点：抬头显示交来的商品（"goodmes"）并显示数量框；商品行就是这一件。返回该商品 */
    protected JSONObject showItem() {
        try {
            // Any failure here, such as a missing or malformed goodmes extra, lands in the catch,
            // which returns an empty JSONObject so that callers' optString reads give empty
            // strings.
            JSONObject item = new JSONObject(getIntent().getStringExtra("goodmes"));
            // Maps the item's itemId, name, primaryUnit and salesGuidancePrice onto the bean's
            // itemId, goodsname, outUnit and price. No quantity is set, because save takes it from
            // the box.
            lines.add(new Gson().fromJson(new JSONObject().put("itemId", item.optString("itemId")).put("goodsname", item.optString("name"))
                    .put("outUnit", item.optString("primaryUnit")).put("price", item.optString("salesGuidancePrice")).toString(),
                    SelectedGoodsItemBean.class));
            headerTv.setText(item.optString("name"));
            quantityEdit.setVisibility(View.VISIBLE);
            return item;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** 单据的公共参数：店铺与商品组 */
    protected Map<String, Object> params() {
        Map<String, Object> param = new HashMap<>();
        param.put("storeId", UserSession.storeId);
        param.put("groupId", UserSession.groupId);
        return param;
    }

    /** 检查后把 param 加上商品行（数量框显示时取其数量）存到 service/method，成功后关闭开单途中的界面 */
    protected void save(String service, String method, Map<String, Object> param) {
        String quantity = quantityEdit.getText().toString().trim();
        // Checks run before any request: first an empty quantity box (only when it is shown), then
        // an empty line list, each stopping with a toast.
        if (quantityEdit.getVisibility() == View.VISIBLE && TextUtils.isEmpty(quantity)) {
            ToastUtils.show(this, "请输入数量");
            return;
        }
        if (lines.isEmpty()) {
            ToastUtils.show(this, "请选择商品");
            return;
        }
        JSONArray goods = new JSONArray();
        try {
            for (SelectedGoodsItemBean item : lines) {
                // Renames bean fields to the request's keys (goodsname to goodsName, outUnit to
                // unit). When the box is shown its text becomes every line's quantity; otherwise
                // each line keeps its own.
                goods.put(new JSONObject().put("itemId", item.getItemId()).put("goodsName", item.getGoodsname())
                        .put("unit", item.getOutUnit()).put("price", item.getPrice())
                        .put("quantity", quantityEdit.getVisibility() == View.VISIBLE ? quantity : item.getQuantity()));
            }
        } catch (Exception e) {
            return;
        }
        // Writes the goods into the caller's own map, so the map passed in is changed too.
        param.put("goods", goods);
        showLoading();
        ApiRequest.send(service, method, param, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                dismissLoading();
                try {
                    // checkResponse throws on a server-reported error, and the catch sends that
                    // message through onError, so a failed save leaves every screen open.
                    ApiException.checkResponse(response, mContext);
                    ToastUtils.show(mContext, "保存成功");
                    // Finishes the screens collected on the way to this order, then empties the
                    // shared set so a later order starts with none.
                    for (Activity a : new ArrayList<>(DaggerApplication.activitySet)) a.finish();
                    DaggerApplication.activitySet.clear();
                    finish();
                } catch (Exception e) {
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                ToastUtils.show(mContext, ToastUtils.errorMessage(error, mContext, "保存失败"));
            }
        });
    }
}
