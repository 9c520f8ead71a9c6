/*
 * Robolectric tests that drive the supplier screens through the stub server. Suppliers are created
 * by saving SupplierAddActivity as a user would, through add and save. SupplierListActivity is
 * then built from the intent the home shortcut yields and is checked through its count line, rows
 * and toasts. row(server, id) gives a test direct access to a supplier record, so it can disable
 * or delete one without the app. The picking tests start the list from an order screen's intent
 * and check what it hands back or opens, and every controller is closed by try-with-resources.
 */
package com.example.kingnew.basis.supplier;

import static com.example.kingnew.AppTestSupport.answerDialog;
import static com.example.kingnew.AppTestSupport.next;
import static com.example.kingnew.AppTestSupport.text;
import static com.example.kingnew.AppTestSupport.type;
import static com.example.kingnew.AppTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.ServerTest;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.R;
import com.example.kingnew.goodsin.order.GoodsInorderActivity;
import com.example.kingnew.goodsin.orderreturn.GoodsInOrderReturnActivity;
import com.example.kingnew.goodsout.order.GoodsitemSelectActivity;
import com.example.kingnew.stub.Data;
import com.example.kingnew.stub.StubServer;
import com.example.kingnew.util.dialog.CommonDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The supplier jobs, reached from the home screen's 供应商管理 shortcut, on suppliers added through the app. */
@RunWith(RobolectricTestRunner.class)
public class SupplierListActivityTest extends ServerTest {
    /**
     * The exact question the disable confirmation must show; answerDialog returns the dialog's
     * message so it can be compared with this.
     */
    private static final String DISABLE_ASK = "停用的供应商将不会出现在开单时的“选择供应商”页面，是否停用此供应商？";

    @Before
    public void setUp() throws Exception {
        // Every test gets a fresh owner with this phone and password; the three trailing strings
        // are passed on to addOwner as given.
        AppTestSupport.addOwner(server, "13800000001", "secret1", "shangjiaguanli", "jinhuo", "jinhuotuihuo");
        // activitySet is static and outlives a test, so it is emptied here;
        // purchaseOrderPickingOpensTheOrderAndClosesThePickingChain asserts it is empty after the
        // chain closes, which screens left over from earlier tests would spoil.
        DaggerApplication.activitySet.clear();
    }

    /**
     * The supplier-management shortcut, checked to open SupplierListActivity.
     */
    private Intent shortcutIntent() throws Exception {
        return shortcutIntent("供应商管理", SupplierListActivity.class);
    }

    /** The intent the home screen's shortcut starts, once the stored account is logged in. */
    private Intent shortcutIntent(String name, Class<?> screen) throws Exception {
        // openShortcut yields the intent the home screen would start; the assertion stops a test
        // early if the named shortcut leads to another screen.
        Intent intent = AppTestSupport.openShortcut(name);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Fills and saves the add/edit screen; answers its result intent. */
    private Intent save(Intent intent, String name, String contact, String phone) throws Exception {
        // The add screen's controller is closed when the block ends, so each save runs on a fresh
        // screen.
        try (ActivityController<SupplierAddActivity> c = Robolectric.buildActivity(SupplierAddActivity.class, intent).setup()) {
            SupplierAddActivity a = c.get();
            // An intent that carries supplierId edits an existing supplier whose fields load
            // asynchronously; waiting for the name first keeps that load from overwriting what is
            // typed next.
            if (intent.hasExtra("supplierId")) AppTestSupport.waitFor(() -> text(a, R.id.supplier_add_name).length() > 0);
            type(a, R.id.supplier_add_name, name);
            type(a, R.id.supplier_add_contact, contact);
            type(a, R.id.supplier_add_phone, phone);
            a.findViewById(R.id.supplier_add_save).performClick();
            // Saving goes through the server, so the screen finishes only after the reply, and the
            // result is read only then.
            AppTestSupport.waitFor(a::isFinishing);
            assertTrue(a.isFinishing());
            ShadowActivity s = shadowOf(a);
            // A successful save ends with RESULT_OK; the intent returned is what a calling screen
            // would get back as its result.
            assertEquals(Activity.RESULT_OK, s.getResultCode());
            return s.getResultIntent();
        }
    }

    /**
     * A bare intent without supplierId makes the add screen create a new supplier, and the new id
     * comes back in the result.
     */
    private String add(String name, String contact, String phone) throws Exception {
        return save(new Intent(RuntimeEnvironment.getApplication(), SupplierAddActivity.class), name, contact, phone)
                .getStringExtra("supplierId");
    }

    private static ListView list(Activity a) {
        return (ListView) a.findViewById(R.id.supplierlistview);
    }

    /**
     * Builds the row view from the adapter with no view to reuse, so no layout pass is needed;
     * tests read and click views inside this detached row.
     */
    private static View row(Activity a, int position) {
        return list(a).getAdapter().getView(position, null, list(a));
    }

    /**
     * The count line signals that a load has finished; the assertion repeats the check so a
     * failure shows the expected and actual text.
     */
    private static void reloaded(SupplierListActivity a, String count) throws Exception {
        AppTestSupport.waitFor(() -> text(a, R.id.supplier_account).equals(count));
        assertEquals(count, text(a, R.id.supplier_account));
    }

    /**
     * Looks a supplier up in the stub data by id; tests change or remove what it returns to alter
     * server state directly, for example putting status 0 to disable one.
     */
    private static JSONObject row(StubServer server, String id) {
        return Data.find(server.data.suppliers, "supplierId", id);
    }

    @Test
    public void listsSearchesFiltersAndCountsTheStoresSuppliers() throws Exception {
        Intent intent = shortcutIntent();
        try (ActivityController<SupplierListActivity> c = Robolectric.buildActivity(SupplierListActivity.class, intent).setup()) {
            SupplierListActivity a = c.get();
            // A new store has no suppliers, so the count is 0 and the empty view is shown.
            reloaded(a, "供应商数量：0 个");
            assertEquals(View.VISIBLE, a.findViewById(R.id.supplierwushuju).getVisibility());

            add("李四农资", "王五", "13900000001");
            add("东村种业", "赵六", "13900000002");
            // The third supplier is disabled on the server only, after the app has saved it.
            row(server, add("西村化肥", "钱七", "13900000003")).put("status", 0);
            // Pausing and then resuming makes the list reload from the server.
            c.pause().resume();
            // The supplier set to status 0 is left out by default, so 3 stored suppliers give 2
            // listed.
            reloaded(a, "供应商数量：2 个");
            assertEquals(View.GONE, a.findViewById(R.id.supplierwushuju).getVisibility());
            View first = row(a, 0);
            // A row shows the contact and the phone joined by a colon and two spaces.
            assertEquals("王五:  13900000001", text(first.findViewById(R.id.account)));

            EditText search = (EditText) a.findViewById(R.id.supplier_list_search);
            // Search filters the loaded rows at once, since the count is read without waiting for
            // a reload; the next three steps show it matches name, contact and phone.
            search.setText("东村");          // name
            assertEquals("供应商数量：1 个", text(a, R.id.supplier_account));
            assertEquals("东村种业", text(row(a, 0).findViewById(R.id.username)));
            search.setText("王五");          // contact
            assertEquals("李四农资", text(row(a, 0).findViewById(R.id.username)));
            // "0003" appears only in the disabled supplier's phone, so nothing matches while only
            // enabled suppliers are loaded.
            search.setText("0003");          // phone of the disabled one: hidden while enabled-only
            assertEquals("供应商数量：0 个", text(a, R.id.supplier_account));

            // filter: show disabled suppliers too; the keyword stays
            a.findViewById(R.id.goodsoutlistselect).performClick();
            // Toggling the filter and confirming reloads with disabled suppliers included; the
            // keyword 0003 is kept, so the count becomes 1, the disabled supplier.
            a.findViewById(R.id.supplier_toggle_btn).performClick();
            a.findViewById(R.id.confirm_btn).performClick();
            reloaded(a, "供应商数量：1 个");
            assertEquals("西村化肥", text(row(a, 0).findViewById(R.id.username)));
            // Clearing the keyword shows all three suppliers, enabled and disabled.
            a.findViewById(R.id.delete_input_supplier).performClick();
            assertEquals("供应商数量：3 个", text(a, R.id.supplier_account));

            search.setText("东村");
            // recreate destroys and rebuilds the screen; the keyword typed before must be restored
            // and applied to the reload, so only 东村种业 is counted.
            c.recreate();                    // the keyword comes back before the list loads
            SupplierListActivity b = c.get();
            reloaded(b, "供应商数量：1 个");
            assertEquals("东村种业", text(row(b, 0).findViewById(R.id.username)));
        }
    }

    @Test
    public void disablingAsksFirstAndEnablingDoesNot() throws Exception {
        Intent home = shortcutIntent();
        String id = add("李四农资", "王五", "13900000001");
        try (ActivityController<SupplierListActivity> c = Robolectric.buildActivity(SupplierListActivity.class, home).setup()) {
            SupplierListActivity a = c.get();
            reloaded(a, "供应商数量：1 个");
            View swipeRow = row(a, 0);
            // Measures the detached row at an exact width of 480 px and any height, so the toggle
            // button gets a measured width.
            swipeRow.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            TextView toggle = (TextView) swipeRow.findViewById(R.id.btnenable);
            // The toggle is 80 dp wide, converted with the screen density; at density 1.5,
            // Math.round(80 * 1.5) = 120 px.
            assertEquals(Math.round(80 * a.getResources().getDisplayMetrics().density), toggle.getMeasuredWidth());
            assertEquals("停用", toggle.getText().toString());

            // Disabling asks first, and answering no leaves the supplier enabled, with status 1 on
            // the server.
            toggle.performClick();
            assertEquals(DISABLE_ASK, answerDialog(a, false));
            assertEquals(1, row(server, id).getInt("status"));

            toggle.performClick();
            // Answering yes sends the change; after the 已停用 toast the record has status 0 and the
            // default list, which hides disabled suppliers, is empty.
            assertEquals(DISABLE_ASK, answerDialog(a, true));
            waitToast("已停用");
            assertEquals(0, row(server, id).getInt("status"));
            assertEquals("供应商数量：0 个", text(a, R.id.supplier_account));
            assertEquals(View.VISIBLE, a.findViewById(R.id.supplierwushuju).getVisibility());

            a.findViewById(R.id.goodsoutlistselect).performClick();
            // Including disabled suppliers brings the row back, now labelled 启用.
            a.findViewById(R.id.supplier_toggle_btn).performClick();
            a.findViewById(R.id.confirm_btn).performClick();
            reloaded(a, "供应商数量：1 个");
            toggle = (TextView) row(a, 0).findViewById(R.id.btnenable);
            assertEquals("启用", toggle.getText().toString());
            // Enabling needs no confirmation: no CommonDialog fragment is present, and the server
            // status is back to 1.
            toggle.performClick();
            waitToast("已启用");
            assertNull(a.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG));
            assertEquals(1, row(server, id).getInt("status"));

            // The record is removed from the stub only, so the app still holds the row; the
            // confirmed request then fails and the user sees 供应商不存在.
            server.data.suppliers.remove(row(server, id));   // gone on the server meanwhile
            toggle.performClick();
            answerDialog(a, true);
            waitToast("供应商不存在");
        }
    }

    @Test
    public void detailShowsEditsAndCallsTheSupplier() throws Exception {
        Intent home = shortcutIntent();
        String id = add("李四农资", "王五", "13900000001");
        Intent detail;
        try (ActivityController<SupplierListActivity> c = Robolectric.buildActivity(SupplierListActivity.class, home).setup()) {
            reloaded(c.get(), "供应商数量：1 个");
            // Tapping the row body starts the detail screen; its intent is taken before the list
            // is closed.
            row(c.get(), 0).findViewById(R.id.customerstylellid).performClick();
            detail = shadowOf(c.get()).getNextStartedActivity();
        }
        // The supplierId extra tells the detail screen which supplier to show.
        assertEquals(id, detail.getStringExtra("supplierId"));
        try (ActivityController<SupplierMessageActivity> c = Robolectric.buildActivity(SupplierMessageActivity.class, detail).setup()) {
            SupplierMessageActivity a = c.get();
            // Details load asynchronously, and the name appearing marks the load as done.
            AppTestSupport.waitFor(() -> text(a, R.id.suppliername).equals("李四农资"));
            assertEquals("李四农资", text(a, R.id.suppliername));
            assertEquals("王五", text(a, R.id.username));
            assertEquals("13900000001", text(a, R.id.telphone));
            assertEquals("已启用", text(a, R.id.supplier_status_tv));

            // phone call: confirm, CALL_PHONE is asked for, then the call starts
            a.findViewById(R.id.calltow).performClick();
            // Calling asks for confirmation first and shows the number in the question.
            assertEquals("确定拨打 : 13900000001", answerDialog(a, true));
            // After confirming, CALL_PHONE is requested; Robolectric records the request as a
            // started REQUEST_PERMISSIONS activity.
            ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
            assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
            Intent request = shadowOf(a).getNextStartedActivity();
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", request.getAction());
            shadowOf(a).receiveResult(request, Activity.RESULT_CANCELED, null);   // the user dismissed the request
            // A cancelled request counts as refused, and the app shows 权限被拒绝.
            assertEquals("权限被拒绝", ShadowToast.getTextOfLatestToast());
            // Runs the tasks queued on the main looper so the refusal is fully handled before the
            // second attempt.
            shadowOf(Looper.getMainLooper()).idle();
            a.findViewById(R.id.calltow).performClick();
            answerDialog(a, true);
            asked = shadowOf(a).getLastRequestedPermission();
            // Drops the second permission-request intent so that the next started activity read
            // below is the call itself.
            shadowOf(a).getNextStartedActivity();
            // The grant is recorded on the application before the result arrives, so a permission
            // check made while handling it passes.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
            // Delivers the grant straight to the activity with the request code it asked with.
            a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
            Intent call = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            // The call goes out as ACTION_CALL on a tel: URI made from the supplier's phone.
            assertEquals("tel:13900000001", call.getDataString());

            // edit: the add screen opens on this supplier, saves, and the detail screen closes
            a.findViewById(R.id.id_editsupplier).performClick();
            // The edit intent carries supplierId, so save waits for the fields to load before
            // retyping them.
            Intent edit = next(SupplierAddActivity.class);
            Intent result = save(edit, "李四农资", "王五", "13900000009");
            // Handing the add screen's OK result back makes the detail screen finish.
            shadowOf(a).receiveResult(edit, Activity.RESULT_OK, result);
            assertTrue(a.isFinishing());
            // The new phone is stored in the record's screenName field.
            assertEquals("13900000009", row(server, id).getString("screenName"));
        }
    }

    @Test
    public void addsASupplierAndTheListShowsIt() throws Exception {
        try (ActivityController<SupplierListActivity> c = Robolectric.buildActivity(SupplierListActivity.class, shortcutIntent()).setup()) {
            SupplierListActivity a = c.get();
            reloaded(a, "供应商数量：0 个");
            // The add button starts the add screen with an intent that has no supplierId.
            a.findViewById(R.id.addsupplier_btn).performClick();
            Intent intent = shadowOf(a).getNextStartedActivity();
            // The list is paused while the add screen is in front, as on a device.
            c.pause();
            Intent result = save(intent, "李四农资", "王五", "13900000001");
            // The result is delivered while the list is paused, and the resume that follows
            // reloads it so the new supplier shows.
            shadowOf(a).receiveResult(intent, Activity.RESULT_OK, result);
            c.resume();
            reloaded(a, "供应商数量：1 个");
            assertEquals("李四农资", text(row(a, 0).findViewById(R.id.username)));
            // Outside picking mode, adding a supplier does not close the list.
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void refusedSavesAndAFailedLoadAreToldToTheUser() throws Exception {
        Intent home = shortcutIntent();
        add("李四农资", "王五", "13900000001");
        // An add screen built with no intent extras creates a new supplier.
        try (ActivityController<SupplierAddActivity> c = Robolectric.buildActivity(SupplierAddActivity.class).setup()) {
            SupplierAddActivity a = c.get();
            // An empty name is rejected on the screen at once, before anything is sent.
            a.findViewById(R.id.supplier_add_save).performClick();
            assertEquals("请输入供应商名称", ShadowToast.getTextOfLatestToast());
            type(a, R.id.supplier_add_name, "李四农资");
            // A name already in use is refused by the server: the toast is awaited, the screen
            // stays open and the stub still holds one supplier.
            a.findViewById(R.id.supplier_add_save).performClick();
            waitToast("供应商名称已存在");
            assertFalse(a.isFinishing());
        }
        assertEquals(1, server.data.suppliers.size());

        // With the server stopped the list load fails, and the user gets 获取列表失败 and the empty
        // view.
        server.stop();
        try (ActivityController<SupplierListActivity> c = Robolectric.buildActivity(SupplierListActivity.class, home).setup()) {
            waitToast("获取列表失败");
            assertEquals(View.VISIBLE, c.get().findViewById(R.id.supplierwushuju).getVisibility());
        }
    }

    @Test
    public void goodsInReturnPickingHandsTheEnabledChoiceBack() throws Exception {
        // The 进货退货开单 shortcut opens the goods-in return order screen, from which the supplier
        // picker is reached.
        Intent goodsInReturn = shortcutIntent("进货退货开单", GoodsInOrderReturnActivity.class);
        String id = add("李四农资", "王五", "13900000001");
        // A disabled supplier is added to show that picking lists only the enabled one, giving a
        // count of 1.
        row(server, add("西村化肥", "钱七", "13900000003")).put("status", 0);
        // The return screen is set up first, and the list is then built from the intent that next
        // returns for SupplierListActivity.
        try (ActivityController<GoodsInOrderReturnActivity> r = Robolectric.buildActivity(GoodsInOrderReturnActivity.class, goodsInReturn).setup();
             ActivityController<SupplierListActivity> c = Robolectric.buildActivity(SupplierListActivity.class, next(SupplierListActivity.class)).setup()) {
            SupplierListActivity a = c.get();
            reloaded(a, "供应商数量：1 个");
            // In picking mode the title reads 选择供应商 and the add button is hidden.
            assertEquals("选择供应商", text(a, R.id.actionbar_title));
            assertEquals(View.GONE, a.findViewById(R.id.addsupplier_btn).getVisibility());
            // Tapping a row picks it: the list finishes at once with RESULT_OK and returns
            // supplierId and the name under storeUserName.
            row(a, 0).findViewById(R.id.customerstylellid).performClick();
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
            assertEquals(id, shadowOf(a).getResultIntent().getStringExtra("supplierId"));
            assertEquals("李四农资", shadowOf(a).getResultIntent().getStringExtra("storeUserName"));
        }
    }

    @Test
    public void purchaseOrderPickingOpensTheOrderAndClosesThePickingChain() throws Exception {
        // The 进货开单 shortcut opens the goods picker, and the supplier list is started from its
        // button.
        Intent goodsIn = shortcutIntent("进货开单", GoodsitemSelectActivity.class);
        String id = add("李四农资", "王五", "13900000001");
        try (ActivityController<GoodsitemSelectActivity> g = Robolectric.buildActivity(GoodsitemSelectActivity.class, goodsIn).setup()) {
            Activity goodsPicker = g.get();
            // The intent started by this button puts the supplier list into the purchase-order
            // picking flow.
            goodsPicker.findViewById(R.id.addgoodsarrbtn).performClick();
            Intent intent = shadowOf(goodsPicker).getNextStartedActivity();
            try (ActivityController<SupplierListActivity> c = Robolectric.buildActivity(SupplierListActivity.class, intent).setup()) {
                SupplierListActivity a = c.get();
                reloaded(a, "供应商数量：1 个");
                // Picking a supplier here starts GoodsInorderActivity instead of returning a
                // result, with the supplier in the getgoodsinmes extra as a JSON string.
                row(a, 0).findViewById(R.id.customerstylellid).performClick();
                Intent order = next(GoodsInorderActivity.class);
                JSONObject mes = new JSONObject(order.getStringExtra("getgoodsinmes"));
                assertEquals(id, mes.getString("supplierId"));
                assertEquals("李四农资", mes.getString("supplierName"));
                // The goods picker and the list both finish, and activitySet, cleared in setUp, is
                // empty again once the chain closes.
                assertTrue(goodsPicker.isFinishing());
                assertTrue(DaggerApplication.activitySet.isEmpty());
                assertTrue(a.isFinishing());
            }
        }
    }
}
