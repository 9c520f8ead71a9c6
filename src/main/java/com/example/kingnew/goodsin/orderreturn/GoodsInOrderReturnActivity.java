/*
 * Builds a purchase-return order through two chained pickers: the supplier first, then goods
 * limited to that supplier. The chosen lines are then shown, and submit saves the return with the
 * supplier's id and name.
 */
package com.example.kingnew.goodsin.orderreturn;

import android.content.Intent;
import android.os.Bundle;

import com.example.kingnew.PlainOrderActivity;
import com.example.kingnew.basis.supplier.SupplierListActivity;
import com.example.kingnew.goodsout.order.GoodsitemSelectActivity;
import com.example.kingnew.model.Constants;

import java.util.Map;

/**
 * 进货退货开单：先选供应商（SupplierListActivity 退货模式），再选该供应商的商品（GoodsitemSelectActivity，1025），
 * 确定后保存退货单。
 */
public class GoodsInOrderReturnActivity extends PlainOrderActivity {
    private String supplierId, supplierName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The supplier picker opens at once with request code 1, before anything is shown; the
        // extra selects its return mode.
        startActivityForResult(new Intent(this, SupplierListActivity.class).putExtra("comefromgoodsinreturn", true), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel or empty result from either picker closes this screen, so a return never goes
        // on without both a supplier and goods.
        if (resultCode != RESULT_OK || data == null) {
            finish();
        } else if (requestCode == 1) {
            supplierId = data.getStringExtra("supplierId");
            // The supplier's name comes back under the storeUserName key.
            supplierName = data.getStringExtra("storeUserName");
            headerTv.setText("供应商：" + supplierName);
            // Request code 2 opens the goods picker for this supplier; its result falls to the
            // else branch below.
            startActivityForResult(new Intent(this, GoodsitemSelectActivity.class).putExtra("flag", Constants.TBMES_NUMBER_INORDER_RETURN)
                    .putExtra("comefromgoodsinReturn", true).putExtra("supplierId", supplierId), 2);
        } else {
            // Any request code other than 1 is taken as the goods result.
            showLines(data.getStringExtra("goods"));
        }
    }

    @Override
    protected void submit() {
        Map<String, Object> param = params();
        // These two fields are set only once the supplier step has returned.
        param.put("supplierId", supplierId);
        param.put("supplierName", supplierName);
        save("goodsinorderreturn", "add-goods-in-order-return", param);
    }
}
