/*
 * Exercises the customer list screen and the screens it starts, against the per-test server.
 * Customers are either seeded with the base class's customer helper or added through the app's own
 * add screen. Each test opens the list with openList, passing null or an intent whose isFromSelect
 * extra switches on select mode, and drives views with the shared click and type helpers. When a
 * screen starts another, the test takes the recorded intent with next() and starts it itself.
 * Results are handed back with receiveResult, because Robolectric does not pass them between
 * screens. Assertions check both the displayed texts and the server's data tables, since the app
 * writes every change through the server.
 */
package com.example.kingnew.basis.customer;

import static com.example.kingnew.AppTestSupport.answerDialog;
import static com.example.kingnew.AppTestSupport.laidOut;
import static com.example.kingnew.AppTestSupport.next;
import static com.example.kingnew.AppTestSupport.text;
import static com.example.kingnew.AppTestSupport.type;
import static com.example.kingnew.AppTestSupport.waitToast;
import static com.example.kingnew.AppTestSupport.visibility;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.R;
import com.example.kingnew.other.message.MessageSendActivity;
import com.example.kingnew.stub.Data;
import com.example.kingnew.util.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CustomerListActivityTest extends CustomerTestBase {

    @Test
    public void listShowsCountTotalsWalkInFirstAndSearches() throws Exception {
        // The last argument is the account: positive is debt, negative is balance. The row with
        // phone "ls" is the walk-in customer. Setting status 0 stops a customer, which hides it
        // from the default list, so the count is 3.
        customer("王五", "13900000001", "东村", "120.5");
        customer("赵六", "13900000002", "西村", "-30");
        customer("零散客户", "ls", "", "0.00");
        customer("孙七", "13900000003", "东村", "50").put("status", 0);
        CustomerListActivity a = openList(null);
        assertEquals("客户数量：3 个", text(a, R.id.khaccount));
        // Debt total adds the positive accounts of listed customers, here only 120.5. Balance
        // total adds the negative accounts as magnitudes, giving 30. The stopped customer's 50 is
        // left out of both.
        assertEquals("120.5", text(a, R.id.totalarrears));
        assertEquals("30", text(a, R.id.totalbalance));
        // The walk-in customer sorts first; the debtor and the customer with a balance follow as
        // rows 1 and 2, each with the action text matching its account.
        assertEquals("零散客户", rowText(a, 0, R.id.username));
        assertEquals("欠款：120.5 元", rowText(a, 1, R.id.account));
        assertEquals("客户还款", rowText(a, 1, R.id.add_account));
        assertEquals("余额：30 元", rowText(a, 2, R.id.account));
        assertEquals("预收/退款", rowText(a, 2, R.id.add_account));
        // The search matches name or phone, so "0002" leaves only the second customer and hides
        // the line with both totals.
        type(a, R.id.customer_list_search, "0002"); // name or phone
        assertEquals("客户数量：1 个", text(a, R.id.khaccount));
        assertEquals(View.GONE, visibility(a, R.id.doubleaccounttv));
        type(a, R.id.customer_list_search, "王");
        assertEquals("王五", rowText(a, 0, R.id.username));
        // Clearing the search brings back all three, and the add-walk-in button stays hidden
        // because a walk-in customer already exists.
        click(a, R.id.delete_input);
        assertEquals("客户数量：3 个", text(a, R.id.khaccount));
        assertEquals(View.GONE, visibility(a, R.id.scattered_customer));
    }

    @Test
    public void filterPanelAppliesStoppedDebtBalanceAndAddressOnConfirm() throws Exception {
        customer("王五", "13900000001", "东村", "120");
        customer("赵六", "13900000002", "西村", "-30");
        customer("孙七", "13900000003", "东村", "50").put("status", 0);
        CustomerListActivity a = openList(null);
        click(a, R.id.goodsoutlistselect);
        assertEquals(View.VISIBLE, visibility(a, R.id.shaixuanpop));
        // Ticking debt-only changes nothing until confirm; the count stays 2 because the stopped
        // customer is still hidden.
        click(a, R.id.showarrears);
        assertEquals("客户数量：2 个", text(a, R.id.khaccount)); // not applied before confirm
        click(a, R.id.btn_confirm);
        // Once confirmed, only debtors are listed, and the single summary line shows their total
        // of 120.
        assertEquals("欠款总金额：120元", text(a, R.id.singleaccounttv));
        // Adding stopped customers to the debt filter lists both debtors: 120 + 50 = 170 across
        // two customers.
        click(a, R.id.goodsoutlistselect, R.id.showstop, R.id.btn_confirm);
        assertEquals("客户数量：2 个", text(a, R.id.khaccount));
        assertEquals("欠款总金额：170元", text(a, R.id.singleaccounttv));
        // Choosing balance-only clears debt-only, which leaves the one customer with a negative
        // account.
        click(a, R.id.goodsoutlistselect, R.id.showbalance, R.id.btn_confirm); // balance-only turns debt-only off
        assertEquals("赵六", rowText(a, 0, R.id.username));
        // Clean resets the filters. The address keyword then matches two customers, but one of
        // them is stopped, so only one is listed.
        click(a, R.id.goodsoutlistselect, R.id.btn_clean);
        type(a, R.id.address_keyword, "东");
        click(a, R.id.btn_confirm);
        assertEquals("客户数量：1 个", text(a, R.id.khaccount));
        assertEquals("王五", rowText(a, 0, R.id.username));
    }

    @Test
    public void addChecksFieldsAndInSelectModeReturnsTheNewCustomer() throws Exception {
        // The extra is the string "true". In select mode the list returns the customer chosen or
        // newly added to its caller.
        CustomerListActivity a = openList(new Intent().putExtra("isFromSelect", "true"));
        click(a, R.id.id_addcustomer);
        Intent intent = next(CustomerAddActivity.class);
        CustomerAddActivity add = start(CustomerAddActivity.class, intent);
        // Saving with no name and then with a five-digit phone each fails with its own toast; the
        // valid phone and address then save and close the add screen.
        click(add, R.id.customer_add_confirm);
        waitToast("请输入客户名称");
        type(add, R.id.customer_add_name, "周八");
        type(add, R.id.customer_add_phone, "12345");
        click(add, R.id.customer_add_confirm);
        waitToast("请输入正确的手机号");
        type(add, R.id.customer_add_phone, "13900000008");
        type(add, R.id.customer_add_address, "南村");
        click(add, R.id.customer_add_confirm);
        AppTestSupport.waitFor(add::isFinishing);
        // The server keeps the phone number as screenName.
        JSONObject made = server.data.customers.get(0);
        assertEquals("13900000008", made.getString("screenName"));
        assertEquals("南村", made.getString("address"));
        // The add screen's result is handed to the list, which finishes with the new customer as
        // its own result: account "0.00", and isAccountCSQK "0" inside the JSON record.
        shadowOf(a).receiveResult(intent, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("周八", result.getStringExtra("storeUserName"));
        assertEquals(made.getString("customerId"), result.getStringExtra("customerId"));
        assertEquals("0.00", result.getStringExtra("accountval"));
        assertEquals("0", new JSONObject(result.getStringExtra("customermessage")).getString("isAccountCSQK"));
    }

    @Test
    public void walkInCustomerIsAddedAfterConfirmAndListedFirst() throws Exception {
        customer("王五", "13900000001", "", "0");
        CustomerListActivity a = openList(null);
        // The add-walk-in button shows only while no walk-in customer exists.
        assertEquals(View.VISIBLE, visibility(a, R.id.scattered_customer));
        click(a, R.id.scattered_customer);
        // The prompt text is checked and the dialog accepted; the button hides once the server has
        // stored the new customer.
        assertEquals("是否新增零散客户？", answerDialog(a, true));
        AppTestSupport.waitFor(() -> visibility(a, R.id.scattered_customer) == View.GONE);
        assertEquals("零散客户", rowText(a, 0, R.id.username));
        // The walk-in customer is stored after the seeded one, with "ls" as its phone.
        assertEquals("ls", server.data.customers.get(1).getString("screenName"));
    }

    @Test
    public void disablingAsksFirstAndEnablingDoesNot() throws Exception {
        JSONObject c = customer("王五", "13900000001", "", "0");
        CustomerListActivity a = openList(null);
        View row = row(a, 0);
        row.findViewById(R.id.btnenable).performClick();
        // Declining the stop prompt leaves status 1 unchanged.
        answerDialog(a, false);
        assertEquals(1, c.getInt("status"));
        row.findViewById(R.id.btnenable).performClick();
        // The accepted prompt stops the customer, setting status 0 and removing it from the
        // default list, so the count drops to 0.
        assertTrue(answerDialog(a, true).contains("是否停用此客户"));
        waitToast("已停用");
        assertEquals(0, c.getInt("status"));
        assertEquals("客户数量：0 个", text(a, R.id.khaccount));
        // The stopped customer is shown only with the stopped filter. There its button reads as
        // enable, and enabling happens straight away with no prompt.
        click(a, R.id.goodsoutlistselect, R.id.showstop, R.id.btn_confirm);
        row = row(a, 0);
        assertEquals("启用", text(row.findViewById(R.id.btnenable)));
        row.findViewById(R.id.btnenable).performClick();
        waitToast("已启用");
        assertEquals(1, c.getInt("status"));
    }

    @Test
    public void accountListIsGroupedByDay() throws Exception {
        JSONObject c = customer("王五", "13900000001", "东村", "0");
        CustomerListActivity a = openList(null);
        long day = 1765900800L; // 2025-12-16 16:00 UTC
        // Three collections of 10 (accountType 2) are posted through the API client: two a minute
        // apart on one day, one three days later.
        for (long date : new long[]{day, day + 60, day + 3 * 86400}) {
            UserSession.apiClient.request("goodsoutaccount", "add-goods-out-account-with-discount", new JSONObject()
                    .put("customerId", c.getString("customerId")).put("accountAmount", "10").put("accountType", 2)
                    .put("accountDate", date));
        }
        row(a, 0).findViewById(R.id.btn_mingxi).performClick();
        CustomerGetGroupaccountListActivity list = start(CustomerGetGroupaccountListActivity.class,
                next(CustomerGetGroupaccountListActivity.class));
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.customer_account_list);
        // The account screen loads asynchronously, so the test waits for all three items before
        // laying out the recycler.
        AppTestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 3);
        laidOut(rv);
        assertEquals("收款", text(rv.getChildAt(0).findViewById(R.id.item_title_id)));
        assertEquals("10.00 元", text(rv.getChildAt(0).findViewById(R.id.totalAmount)));
        RecyclerView.LayoutManager lm = rv.getLayoutManager();
        // a date header above the first row of each day: newest day, then the two entries of the older day
        assertTrue(lm.getTopDecorationHeight(rv.getChildAt(0)) > 0);
        assertTrue(lm.getTopDecorationHeight(rv.getChildAt(1)) > 0);
        assertEquals(0, lm.getTopDecorationHeight(rv.getChildAt(2)));
        AppTestSupport.assertDayIds(rv, 1, 0);
    }

    @Test
    public void selectModeReturnsTheTappedCustomer() throws Exception {
        customer("王五", "13900000001", "", "12");
        // Select mode retitles the screen and hides the enable buttons. Tapping a row finishes the
        // list with that customer: name, account "12" and the full record as JSON.
        CustomerListActivity a = openList(new Intent().putExtra("isFromSelect", "true"));
        assertEquals("选择客户", text(a, R.id.actionbar_title));
        assertEquals(View.GONE, row(a, 0).findViewById(R.id.btnenable).getVisibility());
        row(a, 0).findViewById(R.id.customerstylellid).performClick();
        assertTrue(a.isFinishing());
        Intent result = shadowOf(a).getResultIntent();
        assertEquals("王五", result.getStringExtra("storeUserName"));
        assertEquals("12", result.getStringExtra("accountval"));
        assertEquals("13900000001", new JSONObject(result.getStringExtra("customermessage")).getString("screenName"));
    }

    @Test
    public void rowOpensTheDetailOfACustomerMadeInTheApp() throws Exception {
        CustomerListActivity a = openList(null);
        // Added through the add screen, so the detail shows the fields typed there and a zero
        // balance of "0.00".
        addInApp(a, "王五", "13900000001", "东村");
        row(a, 0).findViewById(R.id.customerstylellid).performClick();
        CustomerMessageActivity detail = start(CustomerMessageActivity.class, next(CustomerMessageActivity.class));
        assertEquals("客户详情", text(detail, R.id.actionbar_title));
        assertEquals("王五", text(detail, R.id.customer_message_name));
        assertEquals("13900000001", text(detail, R.id.customer_message_phone));
        assertEquals("东村", text(detail, R.id.customer_message_address));
        assertEquals("余额：0.00 元", text(detail, R.id.customer_message_account));
    }

    @Test
    public void sendSmsChoosesRecipientsInTheListAndSpendsCredit() throws Exception {
        CustomerListActivity list = openList(null);
        addInApp(list, "王五", "13900000001", "");
        addInApp(list, "赵六", "13900000002", "");
        click(list, R.id.scattered_customer);
        answerDialog(list, true);
        // The send screen is opened from its home shortcut, and sending before choosing recipients
        // is refused.
        MessageSendActivity send = start(MessageSendActivity.class, AppTestSupport.openShortcut("发短信"));
        click(send, R.id.message_send);
        waitToast("请选择收信人");
        click(send, R.id.message_select_receiver);
        Intent choose = next(CustomerListActivity.class);
        CustomerListActivity a = start(CustomerListActivity.class, choose);
        // An empty count text means the list has not loaded yet, so rows are read only after it
        // fills.
        AppTestSupport.waitFor(() -> !text(a, R.id.khaccount).isEmpty());
        assertEquals("选择收信人", text(a, R.id.actionbar_title));
        assertEquals("王五", rowText(a, 0, R.id.username)); // the walk-in customer is left out
        type(a, R.id.customer_list_search, "赵");
        row(a, 0).findViewById(R.id.customerstylellid).performClick();
        // In recipient mode a row tap toggles selection, and the confirm button shows how many are
        // chosen.
        assertEquals("确定(1)", text(a, R.id.id_addcustomer));
        controllers.get(controllers.size() - 1).pause().resume(); // a reload under a keyword drops the choice
        AppTestSupport.waitFor(() -> text(a, R.id.id_addcustomer).equals("确定(0)"));
        assertEquals("确定(0)", text(a, R.id.id_addcustomer));
        click(a, R.id.delete_input);
        // The earlier toast has the same text, so toasts are reset to make the wait see only the
        // new one.
        ShadowToast.reset();
        click(a, R.id.id_addcustomer);
        waitToast("请选择收信人");
        // Select-all ticks two, not three, since the walk-in customer is not listed; tapping the
        // second row takes it out again.
        click(a, R.id.select_all_cb);
        assertEquals("确定(2)", text(a, R.id.id_addcustomer));
        row(a, 1).findViewById(R.id.customerstylellid).performClick(); // unticks 赵六
        assertEquals("确定(1)", text(a, R.id.id_addcustomer));
        click(a, R.id.id_addcustomer);
        // The list's result is handed to the send screen, which shows the one chosen name.
        shadowOf(send).receiveResult(choose, Activity.RESULT_OK, shadowOf(a).getResultIntent());
        assertEquals("王五", text(send, R.id.message_receivers));
        click(send, R.id.message_send);
        waitToast("请输入短信内容");
        type(send, R.id.message_content, "新到化肥");
        click(send, R.id.message_send);
        // With no SMS credit the send is refused. After the credit is set to 5 the send succeeds,
        // one message is recorded for the first customer, and the credit drops to 4.
        waitToast("短信不足，请充值");
        server.setSmsQuantity(storeId, 5);
        click(send, R.id.message_send);
        waitToast("发送成功");
        assertTrue(send.isFinishing());
        List<JSONObject> sent = server.data.table("smsSent");
        assertEquals(1, sent.size());
        assertEquals(server.data.customers.get(0).getString("customerId"), sent.get(0).getString("customerId"));
        assertEquals("新到化肥", sent.get(0).getString("content"));
        assertEquals(4, Data.find(server.data.stores, "storeId", storeId).getInt("smsQuantity"));
    }

    @Test
    public void reminderButtonTextsCustomersInDebt() throws Exception {
        // Only the customer with a positive account is in debt, so the prompt counts one and the
        // single reminder goes to that customer.
        JSONObject debtor = customer("王五", "13900000001", "", "12");
        customer("赵六", "13900000002", "", "-5");
        server.setSmsQuantity(storeId, 5);
        CustomerListActivity a = openList(null);
        assertEquals(View.VISIBLE, visibility(a, R.id.reminders_btn));
        click(a, R.id.reminders_btn);
        assertEquals("有1位客户欠款，是否发短信提醒？", answerDialog(a, true));
        waitToast("发送成功");
        List<JSONObject> sent = server.data.table("smsSent");
        assertEquals(1, sent.size());
        assertEquals(debtor.getString("customerId"), sent.get(0).getString("customerId"));
    }
}
