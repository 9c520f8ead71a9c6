/*
 * Exercises staff management for a store whose VIP state is set to OPEN: the staff list, one staff
 * member's screen with its delete button, the per-staff sales totals, and that member's sales,
 * returns and collection records. setUp gives each test an owner, one store and one staff member
 * in server.data, and signs the owner in. The helpers build on each other: staffList opens home,
 * clicks the drawer row and waits for two rows; staffScreen clicks a row; records opens row 1's
 * screen and then one record button. Orders and collection entries are written into server data
 * before the screens load, so the test alone decides what each list holds.
 */
package com.example.kingnew.user.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.ServerTest;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.enums.States;
import com.example.kingnew.stub.AccountEndpoints;
import com.example.kingnew.stub.CustomerEndpoints;
import com.example.kingnew.stub.Data;
import com.example.kingnew.stub.StaffEndpoints;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.timearea.TimeAreaFormat;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Staff management of a VIP store, reached from the home screen drawer's staff row. */
@RunWith(RobolectricTestRunner.class)
public class StaffTest extends ServerTest {
    /**
     * 24 × 3600 × 1000 = 86,400,000 ms per day; the long literal makes it a long, so products such
     * as 3 * DAY are computed in long arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    /**
     * Set again in setUp before every test; staff is row 1 of the list and owner is row 0.
     */
    private JSONObject owner, staff;
    private String storeId;

    @Before
    public void setUp() throws Exception {
        owner = AccountEndpoints.addUser(server.data, "13900000001", "pw1", "王店主");
        JSONObject store = AccountEndpoints.addStore(server.data, owner, "", "王记农资");
        storeId = store.getString("storeId");
        staff = StaffEndpoints.addStaff(server, storeId, "13900000002", "pw2", "小李");
        AppTestSupport.signIn(owner, store);
    }

    /** Opens the screen started last, which must be of the type. */
    private <T extends Activity> T open(Class<T> type) throws InterruptedException {
        // AppTestSupport.next checks that the last started activity is of this type and returns
        // its Intent, which start is given so the screen sees its extras.
        return start(type, AppTestSupport.next(type));
    }

    private MainActivity home() throws Exception {
        // The home screen is started with no Intent extras.
        return start(MainActivity.class, null);
    }

    /** VIP store: the drawer's staff row opens the staff list, which loads from the stand-in. */
    private InsiderManager staffList() throws Exception {
        // The VIP state is set before home opens, and the wait that follows ensures the session
        // has read it before the drawer row is clicked.
        server.setVipState(storeId, "OPEN");
        MainActivity main = home();
        AppTestSupport.waitFor(() -> UserSession.vipState == States.OPEN);
        main.findViewById(R.id.managerinsiders).performClick();
        InsiderManager list = open(InsiderManager.class);
        ListView lv = (ListView) list.findViewById(R.id.insider_list);
        // The list is ready when it holds two rows, the owner and the one staff member added in
        // setUp.
        AppTestSupport.waitFor(() -> lv.getAdapter().getCount() == 2);
        return list;
    }

    private AssistantInfoActivity staffScreen(InsiderManager list, int row) throws InterruptedException {
        ListView lv = (ListView) list.findViewById(R.id.insider_list);
        // The row index is used as both position and id, and no view is passed.
        lv.performItemClick(null, row, row);
        return open(AssistantInfoActivity.class);
    }

    private AssistantRecordActivity records(int button) throws Exception {
        // Row 1 is the staff member, so every record screen shows 小李's records.
        AssistantInfoActivity info = staffScreen(staffList(), 1);
        info.findViewById(button).performClick();
        return open(AssistantRecordActivity.class);
    }

    private static RecyclerView list(Activity a, int id, int rows) throws Exception {
        RecyclerView rv = (RecyclerView) a.findViewById(id);
        AppTestSupport.waitFor(() -> rv.getChildCount() == rows);
        // Repeats the check as an assertion, so a mismatch fails the test and shows the actual
        // count.
        assertEquals(rows, rv.getChildCount());
        return rv;
    }

    private static String text(RecyclerView rv, int row, int id) {
        // The row index counts attached child views, so it only matches a list position while
        // every row is on screen.
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }

    private void order(String type, String userId, long billDate, String amount, String status, String goods) throws Exception {
        // Every order gets customer 张三, profit 10, debt 20 and one goods line of quantity 2 whose
        // amount equals the bill amount; the tests below rely on these fixed values.
        StaffEndpoints.addOrder(server, new JSONObject().put("storeId", storeId).put("userId", userId).put("orderType", type)
                .put("customerName", "张三").put("billDate", billDate).put("billAmount", amount).put("profit", "10")
                .put("debt", "20").put("orderStatus", status).put("goods", new JSONArray()
                        .put(new JSONObject().put("itemId", "1").put("goodsName", goods).put("quantity", "2").put("amount", amount))));
    }

    @Test
    public void staffListShowsTheStoresStaff() throws Exception {
        ListView lv = (ListView) staffList().findViewById(R.id.insider_list);
        // Rows read name, two spaces, phone, and the owner's row adds (店主).
        assertEquals("王店主  13900000001  (店主)", lv.getAdapter().getItem(0));
        assertEquals("小李  13900000002", lv.getAdapter().getItem(1));
    }

    @Test
    public void staffScreenDeletesAStaffMemberButNotTheOwner() throws Exception {
        InsiderManager list = staffList();
        AssistantInfoActivity ownerScreen = staffScreen(list, 0);
        // The refusal is checked right after the click, so it happens without a server round trip.
        ownerScreen.findViewById(R.id.assistant_delete_btn).performClick();
        assertEquals("不能删除店主", ShadowToast.getTextOfLatestToast());

        AssistantInfoActivity info = staffScreen(list, 1);
        assertEquals("小李", ((TextView) info.findViewById(R.id.assistant_name_tv)).getText().toString());
        info.findViewById(R.id.assistant_delete_btn).performClick();
        AppTestSupport.waitFor(info::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A successful delete removes the member's storeUsers entry on the server.
        assertNull(Data.find(server.data.storeUsers, "userId", staff.getString("userId")));
    }

    @Test
    public void aDeleteTheServerRefusesHidesTheLoadingDialog() throws Exception {
        AssistantInfoActivity info = staffScreen(staffList(), 1);
        // The entry is removed behind the screen's back, so the delete request reaches a server
        // that no longer knows the member.
        server.data.storeUsers.remove(Data.find(server.data.storeUsers, "userId", staff.getString("userId")));
        info.findViewById(R.id.assistant_delete_btn).performClick();
        AppTestSupport.waitToast("店员不存在");
        // After the refusal the loading dialog must be closed and the screen stays open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(info.isFinishing());
    }

    @Test
    public void salesTotalsPerStaffMember() throws Exception {
        long now = System.currentTimeMillis();
        order("out", staff.getString("userId"), now - DAY, "100", "1", "尿素");
        order("out", staff.getString("userId"), now - DAY, "50", "0", "尿素");
        order("out", owner.getString("userId"), now - DAY, "30", "1", "钾肥");
        InsiderManager manager = staffList();
        manager.findViewById(R.id.insider_sales_total_btn).performClick();
        AssistantSalesTotalActivity totals = open(AssistantSalesTotalActivity.class);
        RecyclerView rv = list(totals, R.id.assistant_sales_list, 2);
        // Only orders with status 1 count: 100 from the staff member plus 30 from the owner gives
        // 130.00, and their profits 10 + 10 give 20.00. The staff member's 50 order with status 0
        // is left out.
        assertEquals("销售额 130.00 元   毛利 20.00 元", ((TextView) totals.findViewById(R.id.assistant_total_tv)).getText().toString());
        assertEquals("小李", text(rv, 1, R.id.name_tv));
        assertEquals("100.00", text(rv, 1, R.id.sales_tv));
        assertEquals("10.00", text(rv, 1, R.id.profit_tv));
        // The staff row shows 100.00 in sales, 10.00 in profit and the fixed debt of 20.00 from
        // its one counted order.
        assertEquals("20.00", text(rv, 1, R.id.debt_sales_tv));
    }

    @Test
    public void salesDetailGroupsOrdersByDayAndShowsOneOrder() throws Exception {
        long now = System.currentTimeMillis();
        order("out", staff.getString("userId"), now - 1000, "88", "1", "尿素");
        order("out", staff.getString("userId"), now - 2000, "12.5", "0", "钾肥");
        order("out", staff.getString("userId"), now - 3 * DAY, "40", "1", "磷肥");
        order("out", owner.getString("userId"), now - 1000, "99", "1", "农药");
        AssistantRecordActivity detail = records(R.id.assistant_sales_btn);
        // The owner's 99 order is not shown, which leaves the staff member's three orders, newest
        // first: 88, 12.5, then 40 from three days earlier.
        RecyclerView rv = list(detail, R.id.plain_list, 3);
        assertEquals("88.00", text(rv, 0, R.id.sales_tv));
        assertEquals("钾肥", text(rv, 1, R.id.goods_tv));
        // The status 0 order in row 1 shows the cancel mark.
        assertEquals(View.VISIBLE, rv.getChildAt(1).findViewById(R.id.cancel_iv).getVisibility());
        // a date header above the first row of each day only
        assertTrue(rv.getChildAt(0).getTop() > 0);
        // Rows 0 and 1 fall on the same day, so they touch with no header between them, while row
        // 2 starts a new day and sits lower.
        assertEquals(rv.getChildAt(0).getBottom(), rv.getChildAt(1).getTop());
        assertTrue(rv.getChildAt(2).getTop() > rv.getChildAt(1).getBottom());
        // A header is built and bound for position 2 by hand to check its title, since the list's
        // own headers are not plain child views.
        RecyclerView.ViewHolder header = ((com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter) rv.getAdapter())
                .onCreateHeaderViewHolder(new FrameLayout(detail));
        ((com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter) rv.getAdapter()).onBindHeaderViewHolder(header, 2);
        assertEquals(TimeAreaFormat.DATE_FORMAT.format(now - 3 * DAY),
                ((TextView) header.itemView.findViewById(R.id.title)).getText().toString());
        AppTestSupport.assertDayIds(rv, 0, 2);

        rv.getChildAt(2).performClick();
        AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // The dialog for the 40 order lists the customer and the goods line, with quantity 2 taken
        // from the order helper.
        assertTrue(shown, shown.contains("客户：张三") && shown.contains("磷肥  ×2  40.00 元"));
    }

    @Test
    public void salesReturnsOfTheStaffMember() throws Exception {
        long at = System.currentTimeMillis() - DAY;
        order("return", staff.getString("userId"), at, "15", "1", "尿素");
        order("out", staff.getString("userId"), at, "70", "1", "尿素");
        order("return", staff.getString("userId"), at - DAY, "5", "1", "尿素");
        // Only the two return orders are listed, 15 and the older 5; the 70 sale is left out.
        RecyclerView rv = list(records(R.id.assistant_returns_btn), R.id.plain_list, 2);
        assertEquals("张三", text(rv, 0, R.id.name_tv));
        assertEquals("15.00", text(rv, 0, R.id.sales_tv));
        // The returns row shows characters 10 to 15 of the formatted date-time in the goods
        // column.
        assertEquals(TimeAreaFormat.dateTimeFormat.format(at).substring(10, 16), text(rv, 0, R.id.goods_tv));
        AppTestSupport.assertDayIds(rv, 0, 1);
    }

    @Test
    public void collectionsTheStaffMemberEntered() throws Exception {
        JSONObject customer = CustomerEndpoints.addCustomer(server.data, storeId, "赵六", "13700000000", "");
        // accountDate is stored in seconds rather than milliseconds, so entries are one hour ago
        // and two days before that.
        long seconds = System.currentTimeMillis() / 1000 - 3600;
        for (long at : new long[]{seconds, seconds - 2 * DAY / 1000}) {
            server.data.table("customerAccounts").add(new JSONObject().put("customerId", customer.getString("customerId"))
                    .put("accountType", 2).put("accountAmount", "100").put("discountAmount", "5").put("accountDate", at)
                    .put("status", 0).put("userId", staff.getString("userId")));
        }
        RecyclerView rv = list(records(R.id.assistant_collec_btn), R.id.plain_list, 2);
        assertEquals("赵六", text(rv, 0, R.id.name_tv));
        assertEquals("已优惠 5.00 元", text(rv, 0, R.id.discount_tv));
        // The amount shown is after discount: 100 − 5 = 95.00.
        assertEquals("95.00 元", text(rv, 0, R.id.account_amount_tv));
        // Status 0 shows the reverted mark on the row.
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.reverted_iv).getVisibility());
        AppTestSupport.assertDayIds(rv, 0, 1);
    }
}
