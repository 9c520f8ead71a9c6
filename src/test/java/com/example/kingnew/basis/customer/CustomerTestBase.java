/*
 * Shared setup for customer-screen tests. Before each test an owner with one store is added to the
 * stub server and its storeId is kept. Subclasses can then seed customers straight into the server
 * data with customer, or open the list through the home screen's 客户管理 shortcut with openList and
 * add customers through the app with addInApp. openList must run before addInApp, because addInApp
 * reloads the list by pausing and resuming the controller that openList stored in listController.
 * row and rowText read list rows by building a view from the list's adapter.
 */
package com.example.kingnew.basis.customer;

import static com.example.kingnew.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.ServerTest;
import com.example.kingnew.R;
import com.example.kingnew.stub.CustomerEndpoints;

import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

/** A new user with one store, logged in on the home screen that holds the 客户管理 shortcut. */
public abstract class CustomerTestBase extends ServerTest {
    /**
     * Store id of the owner added in setUp; customer seeds records under it.
     */
    protected String storeId;
    /**
     * Controller of the list screen opened last by openList; it is null until openList runs, so
     * addInApp needs openList first.
     */
    protected ActivityController<?> listController;

    @Before
    public void setUp() throws Exception {
        // Runs before every subclass test, so each test starts with this owner and its store;
        // getString throws if the returned object has no storeId.
        storeId = AppTestSupport.addOwner(server, "13800000001", "secret1", "kehuguanli", "faduanxin").getString("storeId");
    }

    /**
     * Seeds a customer directly in the server data without going through the screens, sets account
     * on the object addCustomer returns and hands that object back.
     */
    protected JSONObject customer(String name, String phone, String address, String account) throws Exception {
        return CustomerEndpoints.addCustomer(server.data, storeId, name, phone, address).put("account", account);
    }

    /** Logs in from the home screen, taps 客户管理 and waits until the list has loaded. */
    protected CustomerListActivity openList(Intent extras) throws Exception {
        // The shortcut must lead to CustomerListActivity; the assertion stops the test early if it
        // leads anywhere else.
        Intent intent = AppTestSupport.openShortcut("客户管理");
        assertEquals(CustomerListActivity.class.getName(), intent.getComponent().getClassName());
        // Extras are merged into the shortcut intent, so a subclass can pass options without
        // rebuilding it; null means none.
        if (extras != null) intent.putExtras(extras);
        CustomerListActivity list = start(CustomerListActivity.class, intent);
        // Takes the last entry of controllers as the list's controller, so no other screen may be
        // started between start and this line.
        listController = controllers.get(controllers.size() - 1);
        // The list counts as loaded once the khaccount text is non-empty; asserting rows before
        // that would read an empty adapter.
        AppTestSupport.waitFor(() -> !text(list, R.id.khaccount).isEmpty());
        return list;
    }

    /** Adds a customer on the list's 新增客户 screen, as a user does, and waits for the list to show it. */
    protected void addInApp(CustomerListActivity list, String name, String phone, String address) throws Exception {
        click(list, R.id.id_addcustomer);
        // The add screen is built from the intent that next returns for CustomerAddActivity once
        // the list's button has asked for it.
        CustomerAddActivity add = start(CustomerAddActivity.class, AppTestSupport.next(CustomerAddActivity.class));
        AppTestSupport.type(add, R.id.customer_add_name, name);
        AppTestSupport.type(add, R.id.customer_add_phone, phone);
        AppTestSupport.type(add, R.id.customer_add_address, address);
        click(add, R.id.customer_add_confirm);
        // Finishing marks the save as done, but the list does not reload by itself.
        AppTestSupport.waitFor(add::isFinishing);
        // Pausing and resuming the list runs its resume path, which reloads it; without this the
        // new customer would not appear.
        listController.pause().resume();
        ListView lv = (ListView) list.findViewById(R.id.customerlistview);
        // The wait ends when the adapter count equals every customer in server.data, so customers
        // seeded with customer count too; two seeded plus one added waits for 3.
        AppTestSupport.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == server.data.customers.size());
    }

    /**
     * Clicks each id in the given order; with no ids it does nothing, and an id missing from the
     * layout throws.
     */
    protected static void click(Activity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    /**
     * Builds a fresh row view from the adapter with no view to reuse, so the ListView need not be
     * laid out; position must be below the adapter count.
     */
    protected static View row(Activity a, int position) {
        ListView lv = (ListView) a.findViewById(R.id.customerlistview);
        return lv.getAdapter().getView(position, null, lv);
    }

    /**
     * Text of the view with the given id inside the row that row builds.
     */
    protected static String rowText(Activity a, int position, int id) {
        return text(row(a, position).findViewById(id));
    }
}
