/*
 * Covers the account entry screen opened from a list row's repay button. The tests check which
 * bill types it offers for a customer's account, its validation messages, and how each type
 * changes the account on the server. They also cover receipt printing over a simulated Bluetooth
 * printer, the optional SMS after saving, and the date picker. Helpers open the entry screen
 * through the list, then read and tap bill types in the laid-out recycler and submit while waiting
 * for the toast. They reload the list by pausing and resuming its controller until the row shows
 * the expected text.
 */
package com.example.kingnew.basis.customer;

import static com.example.kingnew.AppTestSupport.laidOut;
import static com.example.kingnew.AppTestSupport.next;
import static com.example.kingnew.AppTestSupport.text;
import static com.example.kingnew.AppTestSupport.type;
import static com.example.kingnew.AppTestSupport.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ToggleButton;

import com.example.kingnew.AppTestSupport;
import com.example.kingnew.R;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.dialog.DatePickDialog;
import com.example.kingnew.util.timearea.TimeAreaFormat;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class CustomerReturnaccountAddActivityTest extends CustomerTestBase {

    /** The account entry screen, opened with the row's repay button as the list does. */
    private CustomerReturnaccountAddActivity entry(CustomerListActivity list, int row) throws InterruptedException {
        // The button press only records the intent; next() takes it and start() opens the screen,
        // which is then closed after the test.
        row(list, row).findViewById(R.id.add_account).performClick();
        return start(CustomerReturnaccountAddActivity.class, next(CustomerReturnaccountAddActivity.class));
    }

    private static List<String> typeNames(CustomerReturnaccountAddActivity a) {
        // The recycler is laid out first so its children exist, and the names are read in display
        // order.
        RecyclerView rv = laidOut(a.findViewById(R.id.billType_list));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) names.add(text(rv.getChildAt(i).findViewById(R.id.bill_type_name)));
        return names;
    }

    private static void pick(CustomerReturnaccountAddActivity a, String name) {
        // A name that is not offered gives index -1, and the click then fails the test with an
        // exception.
        int i = typeNames(a).indexOf(name);
        laidOut(a.findViewById(R.id.billType_list)).getChildAt(i).performClick();
    }

    private static void submit(CustomerReturnaccountAddActivity a, String toast) throws InterruptedException {
        click(a, R.id.customerreturnadd);
        waitToast(toast);
    }

    /** Reloads the list (as on return from the entry screen) until the row shows the account text. */
    private void reload(CustomerListActivity list, int row, String account) throws InterruptedException {
        // listController is the list's controller from the base class; pausing and resuming
        // reloads the list, which is then polled until the row text matches.
        listController.pause().resume();
        AppTestSupport.waitFor(() -> rowText(list, row, R.id.account).equals(account));
        assertEquals(account, rowText(list, row, R.id.account));
    }

    @Test
    public void billTypesFollowTheBalanceAndTheOpeningFlags() throws Exception {
        // A debt of 100 offers repayment plus both opening types. A zero account with the
        // opening-balance flag set offers only prepayment. A balance of 30 offers prepayment,
        // refund and both opening types.
        customer("王五", "13900000001", "", "100");
        customer("赵六", "13900000002", "", "0.00").put("isAccountCSYE", "1");
        customer("孙七", "13900000003", "", "-30");
        CustomerListActivity list = openList(null);
        CustomerReturnaccountAddActivity a = entry(list, 0);
        assertEquals("欠款 100.00 元", text(a, R.id.accounttitle));
        assertEquals(List.of("客户还款", "初始欠款", "初始余额"), typeNames(a));
        assertEquals(List.of("预收"), typeNames(entry(list, 1)));
        a = entry(list, 2);
        assertEquals("余额 30.00 元", text(a, R.id.accounttitle));
        assertEquals(List.of("预收", "退款", "初始欠款", "初始余额"), typeNames(a));
    }

    @Test
    public void eachValidationMessage() throws Exception {
        customer("王五", "13900000001", "", "100");
        customer("赵六", "13900000002", "", "-30");
        CustomerListActivity list = openList(null);
        CustomerReturnaccountAddActivity a = entry(list, 0);
        // Checks run in order: no type picked, then 150 over the debt of 100, then a discount of
        // 90 over the 80 collected, then an empty amount. For the customer with a balance, a
        // refund of 50 over the balance of 30 is refused and the account stays -30.
        submit(a, "请选择账款类型");
        pick(a, "客户还款");
        type(a, R.id.accountAmount, "150");
        submit(a, "应收欠款金额应小于等于欠款金额");
        type(a, R.id.accountAmount, "80");
        type(a, R.id.preferentialAmount, "90");
        submit(a, "优惠金额应小于等于应收欠款金额");
        pick(a, "初始欠款");
        type(a, R.id.accountAmount, "");
        submit(a, "请输入金额");
        a = entry(list, 1);
        pick(a, "退款");
        type(a, R.id.accountAmount, "50");
        submit(a, "退款金额应小于等于账户余额");
        assertEquals("-30", server.data.customers.get(1).getString("account"));
    }

    @Test
    public void collectionWithDiscountLowersTheDebtOnTheServerAndPrintsTheReceipt() throws Exception {
        JSONObject c = customer("王五", "13900000001", "东村", "100");
        CustomerListActivity list = openList(null);
        // The location permission and an enabled adapter let the print path run, and printerOutput
        // captures what is sent to that printer address.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        UserSession.isPrint = true;
        UserSession.printerAddress = "00:11:22:33:AA:BB";
        Supplier<String> printed = AppTestSupport.printerOutput(UserSession.printerAddress);
        CustomerReturnaccountAddActivity a = entry(list, 0);
        pick(a, "客户还款");
        type(a, R.id.accountAmount, "80");
        type(a, R.id.preferentialAmount, "5");
        type(a, R.id.note, "年底结清");
        // The received amount is 80 − 5 = 75.00. The debt drops by the full 80, from 100 to 20.00,
        // so the discount counts as cleared debt.
        assertEquals("75.00", text(a, R.id.amount));
        submit(a, "收款成功");
        // The wait is for the receipt's closing line, so the whole text has arrived before each
        // line is checked.
        AppTestSupport.waitFor(() -> printed.get().contains("店管家，农资店的记账专家"));
        String receipt = printed.get();
        for (String line : new String[]{"张三农资店收款单", "客户名:王五", "手机号:13900000001", "地址:东村", "应收欠款:80.00元",
                "优惠金额:5.00元", "实收金额:75.00元", "您累计欠款总金额为:20.00 元", "年底结清", "店名:张三农资店"}) {
            assertTrue(line + " in\n" + receipt, receipt.contains(line));
        }
        AppTestSupport.waitFor(a::isFinishing);
        assertTrue(a.isFinishing());
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra("issuccess", false));
        assertEquals("20.00", c.getString("account"));
        JSONObject saved = server.data.table("customerAccounts").get(0);
        // The entry is saved as type 2 with discount 5.00, and the reloaded row shows the debt
        // without decimals.
        assertEquals(2, saved.getInt("accountType"));
        assertEquals("5.00", saved.getString("discountAmount"));
        reload(list, 0, "欠款：20 元");
    }

    @Test
    public void openingBalancePrepaymentRefundAndOpeningDebt() throws Exception {
        JSONObject c = customer("王五", "13900000001", "", "0.00");
        JSONObject d = customer("赵六", "13900000002", "", "0.00");
        CustomerListActivity list = openList(null);
        CustomerReturnaccountAddActivity a = entry(list, 0);
        pick(a, "初始余额");
        // Opening balance hides the print option and sets the isAccountCSYE flag. The balance then
        // goes 50, +20 prepayment = 70, −70 refund = 0.00. An opening debt of 30 gives the other
        // customer "30.00".
        assertEquals(View.GONE, a.findViewById(R.id.print_ll).getVisibility());
        type(a, R.id.accountAmount, "50");
        submit(a, "初始余额成功");
        assertEquals("1", c.getString("isAccountCSYE"));
        reload(list, 0, "余额：50 元");
        a = entry(list, 0);
        pick(a, "预收");
        type(a, R.id.accountAmount, "20");
        submit(a, "收款成功");
        reload(list, 0, "余额：70 元");
        a = entry(list, 0);
        pick(a, "退款");
        type(a, R.id.accountAmount, "70");
        submit(a, "退款成功");
        reload(list, 0, "余额：0.00 元");
        a = entry(list, 1);
        pick(a, "初始欠款");
        type(a, R.id.accountAmount, "30");
        submit(a, "初始欠款成功");
        assertEquals("30.00", d.getString("account"));
    }

    @Test
    public void refundSmsNeedsCreditThenReportsTheBalanceAfterTheRefund() throws Exception {
        // The balance is 50. The first refund of 20 is saved, but its SMS is refused for lack of
        // credit, and credit is then set to 10. The second refund of 10 sends one SMS of type 3
        // that reports 50 − 20 − 10 = 20 left, stored as -20.00.
        JSONObject c = customer("王五", "13900000001", "", "-50");
        CustomerListActivity list = openList(null);
        for (String refund : new String[]{"20", "10"}) {
            CustomerReturnaccountAddActivity a = entry(list, 0);
            pick(a, "退款");
            ((ToggleButton) a.findViewById(R.id.sendtogglebtn)).setChecked(true);
            type(a, R.id.accountAmount, refund);
            submit(a, "退款成功");
            AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog(); // a new user confirms each SMS
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            waitToast(refund.equals("20") ? "开单成功，短信不足，请充值" : "发送成功");
            // The screen closes after the toast, so the looper is advanced 500 ms before
            // isFinishing is checked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            assertTrue(a.isFinishing());
            server.setSmsQuantity(storeId, 10);
            reload(list, 0, refund.equals("20") ? "余额：30 元" : "余额：20 元");
        }
        assertEquals("-20.00", c.getString("account"));
        List<JSONObject> sent = server.data.table("smsSent");
        assertEquals(1, sent.size());
        assertEquals(3, sent.get(0).getInt("templateType"));
        assertEquals("尊敬的王五，已为您退款10.00元，您当前余额20.00元。", sent.get(0).getString("content"));
    }

    @Test
    public void tappingTheDatePicksTheEntryDate() throws Exception {
        CustomerListActivity list = openList(null);
        addInApp(list, "王五", "13900000001", "");
        CustomerReturnaccountAddActivity a = entry(list, 0);
        click(a, R.id.datatimeselect);
        Intent pick = next(DatePickDialog.class);
        DatePickDialog d = start(DatePickDialog.class, pick);
        ((DatePicker) d.findViewById(R.id.date_pick)).updateDate(2025, 11, 1);
        click(d, R.id.date_pick_confirm);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(d).getResultIntent());
        assertEquals("2025-12-01", text(a, R.id.datatimeselect));
        pick(a, "预收");
        type(a, R.id.accountAmount, "20");
        submit(a, "收款成功");
        // accountDate is stored in seconds and turned into milliseconds for Date.
        long saved = server.data.table("customerAccounts").get(0).getLong("accountDate") * 1000;
        assertEquals("2025-12-01", TimeAreaFormat.DATE_FORMAT.format(new Date(saved)));
    }

    @Test
    public void smsToACustomerWithoutPhoneIsSkippedAndTheScreenCloses() throws Exception {
        CustomerListActivity list = openList(null);
        // The customer has no phone. The SMS prompt is accepted but the message is skipped with a
        // toast; the entry is still saved once and the screen closes.
        addInApp(list, "赵六", "", "");
        CustomerReturnaccountAddActivity a = entry(list, 0);
        pick(a, "预收");
        ((ToggleButton) a.findViewById(R.id.sendtogglebtn)).setChecked(true);
        type(a, R.id.accountAmount, "20");
        submit(a, "收款成功");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitToast("手机号码不规范，短信未发送");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(a.isFinishing());
        assertEquals(1, server.data.table("customerAccounts").size());
    }
}
