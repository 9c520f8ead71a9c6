/*
 * Drives each order screen from its home shortcut to a saved order under Robolectric. setUp
 * registers an owner, signs in, and seeds one goods item in the store's group, so row 0 of every
 * goods list is that item. Each test starts, one after another, the screens the app launches, read
 * with next(). Results are handed back through receiveResult, and the order is saved through
 * save(). The test then checks the last order recorded on `server` and the stock row that stock()
 * reads from the 库存查询 screen.
 */
package com.example.kingnew.goodsout;

import static com.example.kingnew.AppTestSupport.next;
import static com.example.kingnew.AppTestSupport.text;
import static com.example.kingnew.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.ServerTest;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerSelectActivity;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.basis.supplier.SupplierAddActivity;
import com.example.kingnew.basis.supplier.SupplierListActivity;
import com.example.kingnew.goodsin.order.GoodsInorderActivity;
import com.example.kingnew.goodsin.orderreturn.GoodsInOrderReturnActivity;
import com.example.kingnew.goodsout.order.GoodsitemSelectActivity;
import com.example.kingnew.goodsout.order.GoodsoutListActivity;
import com.example.kingnew.goodsout.order.GoodsoutorderActivity;
import com.example.kingnew.repertory.reportedloss.GoodsfrmlossAddActivity;
import com.example.kingnew.repertory.stocktake.GoodsAllStockActivity;
import com.example.kingnew.repertory.stocktake.GoodsstocktakeAddActivity;
import com.example.kingnew.repertory.stocktake.GoodsstocktakeListActivity;
import com.example.kingnew.stub.CustomerEndpoints;
import com.example.kingnew.stub.Data;
import com.example.kingnew.stub.GoodsEndpoints;
import com.example.kingnew.stub.StaffEndpoints;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/** Each order flow from its home shortcut to an order saved on the stand-in, on goods and parties of the new store. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowsTest extends ServerTest {
    /**
     * Set in setUp. Tests read `storeId` and `groupId` from store and `itemId` from goods.
     */
    private JSONObject store, goods;

    @Before
    public void setUp() throws Exception {
        // The phone and password are the owner's login, and the trailing keys go to addOwner with
        // them. The same phone is looked up again in signIn here and in save().
        store = AppTestSupport.addOwner(server, "13900000001", "pw1", "kaidan", "jinhuo", "xiaoshoutuihuo", "jinhuotuihuo", "baosun", "pandianliushui");
        // signed in on an earlier start, so the home screen downloads the goods
        AppTestSupport.signIn(Data.find(server.data.users, "screenName", "13900000001"), store);
        // The only item of the store. Its name and its unit 袋 appear in every order line and stock
        // row, and its guidance price 120 is the price the sales return picks.
        goods = GoodsEndpoints.addItem(server.data, new JSONObject().put("groupId", store.getString("groupId")).put("name", "尿素")
                .put("salesGuidancePrice", "120").put("primaryUnit", "袋"));
        // Empties the app's static activity set so it holds only what this test starts.
        DaggerApplication.activitySet.clear();
    }

    /** Taps the home shortcut (once the goods are downloaded) and starts the screen it opens. */
    private <T extends Activity> T shortcut(String name, Class<T> cls) throws Exception {
        Intent intent = AppTestSupport.openShortcut(name);
        // The download is finished once the local database answers exactly one item for the empty
        // keyword, so the picker opened next has the goods to show.
        waitFor(() -> AccountManager.getInstance(RuntimeEnvironment.getApplication()).queryItemsByKeyword("").size() == 1);
        // Checks that the shortcut leads to the expected screen before that screen is started with
        // the same intent.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    private static String line(Activity a, int i) {
        // The adapter item's toString is the line text the tests compare, in the form name, two
        // spaces, quantity, unit, × price.
        return ((ListView) a.findViewById(R.id.order_lines)).getAdapter().getItem(i).toString();
    }

    /** Taps 确定 and waits for the saved order; answers it. */
    private JSONObject save(Activity a) throws Exception {
        // Clears earlier toasts so waitToast can only match the toast of this save.
        ShadowToast.reset();
        a.findViewById(R.id.order_ok).performClick();
        AppTestSupport.waitToast("保存成功");
        assertTrue(a.isFinishing());
        // The newest order on the server is the one this click saved; the next check ties it to
        // the signed-in owner's userId.
        JSONObject order = server.data.orders.get(server.data.orders.size() - 1);
        assertEquals(Data.find(server.data.users, "screenName", "13900000001").getString("userId"), order.getString("userId"));
        return order;
    }

    /** A supplier added on the app's add screen; answers its id. */
    private String supplier(String name) throws Exception {
        SupplierAddActivity a = start(SupplierAddActivity.class, new Intent());
        AppTestSupport.type(a, R.id.supplier_add_name, name);
        a.findViewById(R.id.supplier_add_save).performClick();
        // The add screen finishes only after the save succeeded, and the id is read from its
        // result intent.
        waitFor(a::isFinishing);
        return shadowOf(a).getResultIntent().getStringExtra("supplierId");
    }

    /** Waits for the supplier list and taps its first row. */
    private SupplierListActivity tapSupplier(Intent intent) throws Exception {
        SupplierListActivity a = start(SupplierListActivity.class, intent);
        // The count text reaching one supplier shows the list has loaded, and with one supplier
        // row 0 is it.
        waitFor(() -> text(a, R.id.supplier_account).equals("供应商数量：1 个"));
        ListView lv = (ListView) a.findViewById(R.id.supplierlistview);
        // Row 0 is built fresh through the adapter rather than taken from the ListView's children,
        // then its customerstylellid layout is clicked as a tap on the row would be.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.customerstylellid).performClick();
        return a;
    }

    /** Picks the goods in the picker started for a result by screen and hands the lines back; answers the picker. */
    private GoodsitemSelectActivity pickFor(Activity screen, String price, String quantity) throws Exception {
        // The intent the screen launched for the picker; it is reused below so the result matches
        // the request.
        Intent intent = next(GoodsitemSelectActivity.class);
        GoodsitemSelectActivity picker = start(GoodsitemSelectActivity.class, intent);
        waitFor(() -> GoodsPickTest.list(picker).getAdapter().getItemCount() == 1);
        GoodsPickTest.pick(picker, 0, price, quantity);
        picker.findViewById(R.id.addgoodsarrbtn).performClick();
        // Feeds the picker's result intent back to the screen as if the picker had returned, which
        // puts the lines on that screen.
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        return picker;
    }

    /** 库存查询's row of the goods: stock and latest goods-in date. */
    private String stock() throws Exception {
        RecyclerView list = (RecyclerView) start(GoodsAllStockActivity.class, new Intent()).findViewById(R.id.plain_list);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // findViewHolderForAdapterPosition finds only rows that are bound, so the list is laid out
        // first.
        View row = AppTestSupport.laidOut(list).findViewHolderForAdapterPosition(0).itemView;
        // Stock text and date text joined by a space. With no goods-in order the date is empty and
        // the string ends in a space, as in "库存：1 袋 ".
        return text(row.findViewById(R.id.item_detail_id)) + " " + text(row.findViewById(R.id.item_date_id));
    }

    @Test
    public void salesOrderSellsThePickedGoodsToTheTappedCustomer() throws Exception {
        CustomerEndpoints.addCustomer(server.data, store.getString("storeId"), "王五", "13900000002", "");
        // Ten units come in on a fixed bill date, so stock starts at 10 and that bill date is the
        // latest goods-in date the stock row shows.
        StaffEndpoints.addOrder(server, new JSONObject().put("storeId", store.getString("storeId")).put("userId", "1").put("orderType", "in")
                .put("billDate", 1700049600000L).put("goods", new JSONArray().put(new JSONObject().put("itemId", goods.get("itemId")).put("quantity", "10"))));
        GoodsitemSelectActivity picker = shortcut("销售开单", GoodsitemSelectActivity.class);
        // Row 0 at price 100 and quantity 2.
        GoodsPickTest.pick(picker, 0, "100", "2");
        picker.findViewById(R.id.addgoodsarrbtn).performClick();
        // Confirming the pick launches the customer chooser; it is started with that intent.
        CustomerSelectActivity customers = start(CustomerSelectActivity.class, next(CustomerSelectActivity.class));
        // The count text is empty until the customers have loaded.
        waitFor(() -> !text(customers, R.id.khaccount).isEmpty());
        ListView lv = (ListView) customers.findViewById(R.id.customerlistview);
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.customerstylellid).performClick();
        GoodsoutorderActivity order = start(GoodsoutorderActivity.class, next(GoodsoutorderActivity.class));
        assertEquals("客户：王五", text(order, R.id.order_header));
        assertEquals("尿素  2 袋 × 100", line(order, 0));
        // 2 × 100 = 200, shown with two decimals.
        assertEquals("合计：200.00", text(order, R.id.order_total));
        JSONObject saved = save(order);
        assertEquals("out", saved.getString("orderType"));
        assertEquals("王五", saved.getString("customerName"));
        // Saving the order also finishes the picker that began the flow.
        assertTrue(picker.isFinishing());
        // 10 in minus 2 sold leaves 8. The date is the seeded order's bill date.
        assertEquals("库存：8 袋 2023-11-15", stock());
    }

    @Test
    public void purchaseOrderBuysThePickedGoodsFromTheTappedSupplier() throws Exception {
        // Added on the app's own screen, so the id checked on the saved order is the one the app
        // received.
        String supplierId = supplier("李四农资");
        GoodsitemSelectActivity picker = shortcut("进货开单", GoodsitemSelectActivity.class);
        GoodsPickTest.pick(picker, 0, "90", "5");
        picker.findViewById(R.id.addgoodsarrbtn).performClick();
        tapSupplier(next(SupplierListActivity.class));
        GoodsInorderActivity order = start(GoodsInorderActivity.class, next(GoodsInorderActivity.class));
        assertEquals("供应商：李四农资", text(order, R.id.order_header));
        assertEquals("尿素  5 袋 × 90", line(order, 0));
        // 5 × 90 = 450.00.
        assertEquals("合计：450.00", text(order, R.id.order_total));
        JSONObject saved = save(order);
        assertEquals("in", saved.getString("orderType"));
        assertEquals(supplierId, saved.getString("supplierId"));
        // Stock goes from 0 to 5, and the latest goods-in date is the day of this save, formatted
        // like the row.
        assertEquals("库存：5 袋 " + new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date()), stock());
    }

    @Test
    public void salesReturnSavesTheReturnedGoods() throws Exception {
        // The sales return shortcut opens the list screen, and its title names the mode.
        GoodsoutListActivity ret = shortcut("销售退货开单", GoodsoutListActivity.class);
        assertEquals("销售退货开单", text(ret, R.id.actionbar_title));
        // Picks one unit at the guidance price 120.
        pickFor(ret, "120", "1");
        assertEquals("尿素  1 袋 × 120", line(ret, 0));
        assertEquals("return", save(ret).getString("orderType"));
        // 0 plus 1 returned gives 1. No goods-in order exists, so the date part is empty.
        assertEquals("库存：1 袋 ", stock());
    }

    @Test
    public void purchaseReturnSendsBackGoodsBoughtFromTheTappedSupplier() throws Exception {
        String supplierId = supplier("李四农资");
        // Ten units bought from this supplier at 80, so a purchase return has goods and a price to
        // refer to.
        StaffEndpoints.addOrder(server, new JSONObject().put("storeId", store.getString("storeId")).put("userId", "1").put("orderType", "in")
                .put("supplierId", supplierId).put("billDate", 1700049600000L)
                .put("goods", new JSONArray().put(new JSONObject().put("itemId", goods.get("itemId")).put("quantity", "10").put("price", "80"))));
        GoodsInOrderReturnActivity ret = shortcut("进货退货开单", GoodsInOrderReturnActivity.class);
        Intent suppliers = next(SupplierListActivity.class);
        // The supplier tapped in the list is handed back to the return screen, which fills its
        // header from it.
        shadowOf(ret).receiveResult(suppliers, Activity.RESULT_OK, shadowOf(tapSupplier(suppliers)).getResultIntent());
        assertEquals("供应商：李四农资", text(ret, R.id.order_header));
        // The picker shows this supplier's purchase price 80.00 from the seeded order, not the
        // guidance price, while the line is picked at 90.
        assertEquals("进货价：80.00 元", text(GoodsPickTest.list(pickFor(ret, "90", "2")).getChildAt(0).findViewById(R.id.salesGuidancePrice)));
        assertEquals("尿素  2 袋 × 90", line(ret, 0));
        JSONObject saved = save(ret);
        assertEquals("inreturn", saved.getString("orderType"));
        assertEquals(supplierId, saved.getString("supplierId"));
        // 10 bought minus 2 returned leaves 8. The date stays the seeded order's bill date.
        assertEquals("库存：8 袋 2023-11-15", stock());
    }

    @Test
    public void lossSavesTheTappedGoodsWithItsQuantity() throws Exception {
        GoodsitemSelectActivity picker = shortcut("报损开单", GoodsitemSelectActivity.class);
        // Tapping a row returns the intent it launched, which opens the loss screen for that
        // goods.
        GoodsfrmlossAddActivity loss = start(GoodsfrmlossAddActivity.class, GoodsPickTest.tapRow(picker, 0));
        assertEquals("尿素", text(loss, R.id.order_header));
        // Confirming with no quantity only toasts 请输入数量; save() below still finds the screen open.
        loss.findViewById(R.id.order_ok).performClick();
        assertEquals("请输入数量", ShadowToast.getTextOfLatestToast());
        AppTestSupport.type(loss, R.id.order_quantity, "3");
        assertEquals("loss", save(loss).getString("orderType"));
        // From 0, a loss of 3 gives −3. Nothing came in, so the date is empty.
        assertEquals("库存：-3 袋 ", stock());
    }

    @Test
    public void stocktakeCountsTheTappedGoods() throws Exception {
        GoodsstocktakeListActivity list = shortcut("库存盘点明细", GoodsstocktakeListActivity.class);
        ArrayList<View> found = new ArrayList<>();
        // The add button is found by its text anywhere in the window, then clicked.
        list.getWindow().getDecorView().findViewsWithText(found, "新增盘点", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        GoodsitemSelectActivity picker = start(GoodsitemSelectActivity.class, next(GoodsitemSelectActivity.class));
        GoodsstocktakeAddActivity take = start(GoodsstocktakeAddActivity.class, GoodsPickTest.tapRow(picker, 0));
        // The header's stock figure is filled asynchronously, so the test waits for it before
        // asserting.
        waitFor(() -> text(take, R.id.order_header).equals("尿素  库存：0 袋"));
        assertEquals("尿素  库存：0 袋", text(take, R.id.order_header));
        AppTestSupport.type(take, R.id.order_quantity, "7");
        assertEquals("stocktake", save(take).getString("orderType"));
        // The count of 7 replaces the stock of 0 rather than adding to it.
        assertEquals("库存：7 袋 ", stock());
    }
}
