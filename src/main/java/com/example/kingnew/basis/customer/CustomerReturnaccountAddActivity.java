/*
 * Records one entry against a single customer's account: a collection or prepayment, a refund of
 * prepaid money, or a first-time arrears or balance record. After a successful save it can also
 * send an SMS and print a receipt. onCreate binds the views, reads the customer JSON passed in the
 * intent and builds the bill-type grid. Picking a type runs resolveAccountType and
 * showAccountTypeLayout, which set accountType and decide which rows are shown. Submitting
 * validates the input and sends the request on a background task. On success it chains
 * sendSmsIfNeeded, printOrFinish and printReceipt, and the static handler carries the step that
 * follows an SMS.
 */
package com.example.kingnew.basis.customer;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.d.a.b_2;
import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.BillTypeBean;
import com.example.kingnew.myadapter.BillTypeAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.other.message.SmsSender;
import com.example.kingnew.user.print.BluetoothPrinter;
import com.example.kingnew.user.print.ReceiptBuilder;
import com.example.kingnew.util.dialog.DatePickDialog;
import com.example.kingnew.util.AsyncLoadTask;
import com.example.kingnew.util.ScatteredNameUtils;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.permission.PermissionCallback;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.util.timearea.TimeAreaFormat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerReturnaccountAddActivity extends BaseActivity implements
        BillTypeAdapter.OnBillTypeSelectedListener {
    /**
     * Static so the SMS callbacks can post to it. Each onCreate replaces it with a handler that
     * holds the new activity weakly; message 2 continues to printOrFinish.
     */
    private static CustomerReturnaccountAddActivity.ActivityHandler handler;
    /**
     * Colours for the balance title: red when the customer owes money, gray otherwise.
     */
    private int redColor;
    private int grayColor;
    /**
     * 选中的账款类型
     */
    private BillTypeBean selectedBillType;
    private BillTypeAdapter billTypeAdapter;
    private TextView customerNameText;
    private TextView accountTitleText;
    private EditText dateEdit;
    private EditText noteEdit;
    private EditText amountEdit;
    private TextView accountNameText;
    private Button submitButton;
    /**
     * Discount input, shown only for a collection while the customer owes money. Its value is
     * subtracted in the amount label and sent as discountAmount.
     */
    @Bind(R.id.preferentialAmount)
    ClearableEditText preferentialAmount;
    /**
     * The visibility of this row is what the rest of the class reads to tell an arrears collection
     * from a plain prepayment, in validation, SMS text and the receipt.
     */
    @Bind(R.id.preferential_ll)
    LinearLayout preferentialLl;
    /**
     * Its starting state comes from UserSession.isPrint.
     */
    private ToggleButton printToggle;
    private LinearLayout accountLayout;
    /**
     * Visible only for collections and refunds; printOrFinish prints only while it is visible.
     */
    private RelativeLayout printLayout;
    @Bind(R.id.sendSMS_divide)
    View sendSMSDivide;
    @Bind(R.id.sendSMS_Layout)
    RelativeLayout sendSMSLayout;

    // 发送短信的 toggle
    @Bind(R.id.sendtogglebtn)
    ToggleButton sendtogglebtn;

    /**
     * The customer's screenName from the intent JSON. It is passed to
     * ScatteredNameUtils.isScattered to decide whether the SMS row appears, and sendSms uses it as
     * the phone number.
     */
    private String screenName;
    /**
     * 业务类型布局
     */
    @Bind(R.id.billType_list)
    RecyclerView billTypeList;
    /**
     * 顾客Id
     */
    private String customerId;
    /**
     * 账款时间
     */
    private long accountTime;
    /**
     * Set by requestAddAccount on the background thread, then read and cleared in onPostExecute.
     * Null or empty means the request succeeded.
     */
    private String errorMessage;
    /**
     * Kept after submitting because buildPrintContent reads the date, amounts and note back from
     * it.
     */
    private JSONObject requestJson;
    /**
     * Parsed from the customermes extra; it stays null when the extra is missing or cannot be
     * parsed.
     */
    private JSONObject customerJson;
    /**
     * 账款类型 Index
     */
    private int billTypeIndex = 0;
    private ArrayList<BillTypeBean> billTypes = new ArrayList<>();
    private List<String> billTypeNames;
    /**
     * True when the customer already has an initial arrears record (isAccountCSQK) or initial
     * balance record (isAccountCSYE). If either flag is set, neither initial entry is offered.
     */
    private boolean initialArrearsSet = false;
    private boolean initialBalanceSet = false;
    /**
     * 账款类型 accountType
     */
    private int accountType = 2;
    /**
     * The customer's account from the JSON. Above 0 the customer owes that much; below 0 the
     * customer has that much paid in advance. It stays 0 when nothing was loaded.
     */
    private double accountBalance = 0;
    /**
     * Disables the button first so a second tap cannot submit twice. Each rejection re-enables it,
     * and on the accepted path submitAccount re-enables it once the request returns. Checks run in
     * this order: a type is chosen, an amount is present, the amount is not negative, a refund
     * fits the prepaid money, a collection fits the debt, then the discount limits.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitButton.setEnabled(false);

            if (selectedBillType == null) {
                ToastUtils.show(CustomerReturnaccountAddActivity.this, "请选择账款类型");
                submitButton.setEnabled(true);
            } else if (amountEdit.getText().toString().equals("")
                    || amountEdit.getText().toString().equals(".")) {//判断金额是否为空
                // A lone "." counts as empty. The message names arrears when the discount row is
                // shown.
                submitButton.setEnabled(true);
                if (preferentialLl.getVisibility() != View.VISIBLE) {
                    ToastUtils.show(CustomerReturnaccountAddActivity.this, "请输入金额");
                } else {
                    ToastUtils.show(CustomerReturnaccountAddActivity.this, "请输入应收欠款金额");
                }
            } else if (DecimalFormatter.parseDouble(amountEdit.getText().toString()) < 0) {//判断输入的金额是否小于0
                ToastUtils.show(CustomerReturnaccountAddActivity.this, "金额不能为负");
                submitButton.setEnabled(true);
            } else if (accountType == 8 &&
                    DecimalFormatter.parseDouble(amountEdit.getText().toString()) > -accountBalance ){
                // Refund limit. With accountBalance -50 the customer holds 50 in advance, so an
                // entry of 60 exceeds -(-50) = 50 and is refused, while 50 passes.
                ToastUtils.show(CustomerReturnaccountAddActivity.this, "退款金额应小于等于账户余额");
                submitButton.setEnabled(true);
            } else if(preferentialLl.getVisibility() == View.VISIBLE && DecimalFormatter.parseDouble(amountEdit.getText().toString()) > accountBalance){
                // With the discount row visible, accountBalance is the debt: owing 150, an entry
                // of 200 is refused.
                ToastUtils.show(CustomerReturnaccountAddActivity.this, "应收欠款金额应小于等于欠款金额");
                submitButton.setEnabled(true);
            } else {
                // The discount is checked only while its row is shown, and empty or "." counts as
                // 0. Example: an amount of 100 with a discount of 120 is refused; a discount of
                // 100 passes and leaves a net of 0.
                if (preferentialLl.getVisibility() == View.VISIBLE) {
                    String discountText = preferentialAmount.getText().toString();
                    if (discountText.equals("") || discountText.equals(".")) {//判断金额是否为空
                        discountText = "0";
                    }
                    if (DecimalFormatter.parseDouble(discountText) < 0) {
                        ToastUtils.show(CustomerReturnaccountAddActivity.this, "优惠金额应大于等于0");
                        submitButton.setEnabled(true);
                        return;
                    }
                    if (DecimalFormatter.parseDouble(discountText) > DecimalFormatter.parseDouble(amountEdit.getText().toString())) {
                        ToastUtils.show(CustomerReturnaccountAddActivity.this, "优惠金额应小于等于应收欠款金额");
                        submitButton.setEnabled(true);
                        return;
                    }
                }
                submitAccount();
            }
        }
    };
    /**
     * Recomputes the net amount label only while the discount row is visible, passing "0" for an
     * empty field. It always recolours the submit button.
     */
    private TextWatcher amountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String amountText = amountEdit.getText().toString();
            if (!amountText.equals("")) {
                if (preferentialLl.getVisibility() == View.VISIBLE) {
                    String discountText = preferentialAmount.getText().toString();
                    if (!discountText.equals("")) {
                        updateAmountText(amountText, discountText);
                    } else {
                        updateAmountText(amountText, "0");
                    }
                }
            } else {
                if (preferentialLl.getVisibility() == View.VISIBLE) {
                    String discountText = preferentialAmount.getText().toString();
                    if (!discountText.equals("")) {
                        updateAmountText("0", discountText);
                    } else {
                        updateAmountText("0", "0");
                    }
                }
            }
            updateSubmitButton();
        }
    };
    /**
     * Counterpart of amountWatcher for the discount field. It always recomputes the label, passing
     * "0" for empty fields, but leaves the submit button colour alone.
     */
    private TextWatcher discountWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String discountText = preferentialAmount.getText().toString();
            String amountText = amountEdit.getText().toString();
            if (!discountText.equals("")) {
                if (!amountText.equals("")) {
                    updateAmountText(amountText, discountText);
                } else {
                    updateAmountText("0", discountText);
                }
            } else {
                if (!amountText.equals("")) {
                    updateAmountText(amountText, "0");
                } else {
                    updateAmountText("0", "0");
                }
            }
        }
    };
    @Bind(R.id.amount)
    TextView amount;
    /**
     * Created and connected in printReceipt, then written to by buildPrintContent.
     */
    private BluetoothPrinter printer = null;
    /**
     * Receipt text built in buildPrintContent. It is reset after the title so the title can be
     * sent with its own printer commands.
     */
    private StringBuffer printBuffer = null;

    /**
     * 根据账款类型返回失败信息
     */
    private String getFailMessage() {
        // The codes are the accountType values this screen sends: 2 collection, 3 initial arrears,
        // 8 refund, 7 initial balance. Any other value keeps the generic text.
        String message = "请求失败";
        switch (accountType) {
            case 2:
                message = "收款失败";
                break;
            case 3:
                message = "初始欠款失败";
                break;
            case 8:
                message = "退款失败";
                break;
            case 7:
                message = "初始余额失败";
                break;
            default:
                break;
        }
        return message;
    }

    /**
     * Translates the grid index into a layout state. The grid lists one entry for a non-negative
     * balance and two (prepay, refund) for a negative one, so the same index means different
     * things depending on the sign. Example: balance -30 gives [预收, 退款, 初始欠款, 初始余额], so index 1
     * gives state 2 (refund) and index 3 gives state 4. Balance 100 gives [客户还款, 初始欠款, 初始余额], so
     * index 1 gives state 3. Index 0 with no selection hides the form.
     */
    private void resolveAccountType() {
        switch (billTypeIndex) {
            case 0:
                if (selectedBillType == null) {
                    showAccountTypeLayout(0);
                } else {
                    showAccountTypeLayout(1);
                }
                break;

            case 1:
                if (accountBalance < 0) {
                    accountType = 2;
                } else {
                    accountType = 3;
                }
                // The value assigned here is only the state number. showAccountTypeLayout sets the
                // real type; for example, state 4 stores 7.
                showAccountTypeLayout(accountType);
                break;
            case 2:
                if (accountBalance < 0) {
                    accountType = 3;
                } else {
                    accountType = 4;
                }
                showAccountTypeLayout(accountType);
                break;
            case 3:
                showAccountTypeLayout(4);
                break;
        }
    }

    /**
     * 根据业务分类刷新UI 和修改账款type
     */
    private void showAccountTypeLayout(int state) {
        // State 0 hides the form. State 1 is a collection (type 2), state 2 a refund (type 8),
        // state 3 initial arrears (type 3) and state 4 initial balance (type 7). The two initial
        // entries hide both printing and SMS. updateSendSmsVisibility runs after accountType is
        // set because it picks the toggle default from that type.
        switch (state) {
            case 0:
                accountLayout.setVisibility(View.GONE);
                preferentialLl.setVisibility(View.GONE);
                break;
            case 1:
                accountLayout.setVisibility(View.VISIBLE);
                accountType = 2;
                // A debt means this payment settles arrears, so the discount row appears.
                // Otherwise the money is taken in advance and no discount applies.
                if (accountBalance > 0) {
                    b_2.a(context, "080705");
                    accountNameText.setText("应收欠款");
                    amountEdit.setHint("请输入应收欠款金额");
                    preferentialLl.setVisibility(View.VISIBLE);
                } else {
                    b_2.a(context, "080703");
                    accountNameText.setText("预收金额");
                    amountEdit.setHint("请输入预收金额");
                    preferentialLl.setVisibility(View.GONE);
                }
                printLayout.setVisibility(View.VISIBLE);
                updateSendSmsVisibility(!ScatteredNameUtils.isScattered(screenName));
                break;
            // 预收退款
            case 2:
                accountLayout.setVisibility(View.VISIBLE);
                preferentialLl.setVisibility(View.GONE);
                b_2.a(context, "080704");
                accountType = 8;
                accountNameText.setText("退款金额");
                amountEdit.setHint("请输入退款金额");
                printLayout.setVisibility(View.VISIBLE);
                updateSendSmsVisibility(!ScatteredNameUtils.isScattered(screenName));
                break;
            //初始欠款
            case 3:
                b_2.a(context, "080701");
                accountLayout.setVisibility(View.VISIBLE);
                preferentialLl.setVisibility(View.GONE);
                accountType = 3;
                accountNameText.setText("初始欠款");
                amountEdit.setHint("请输入初始欠款金额");
                printLayout.setVisibility(View.GONE);
                updateSendSmsVisibility(false);
                break;
            //初始余额
            case 4:
                b_2.a(context, "080702");
                accountLayout.setVisibility(View.VISIBLE);
                preferentialLl.setVisibility(View.GONE);
                accountType = 7;
                accountNameText.setText("初始余额");
                amountEdit.setHint("请输入初始账户余额");
                printLayout.setVisibility(View.GONE);
                updateSendSmsVisibility(false);
                break;
        }
    }

    /**
     * 更新显示 欠款金额
     *
     * @param amountText   应收欠款金额
     * @param discountText 优惠金额
     */
    @SuppressLint("SetTextI18n")
    private void updateAmountText(String amountText, String discountText) {
        // Shows the entered amount minus the discount; callers pass "0" for empty fields. Example:
        // "100" and "20" give 80; an amount of "0" with a discount of "20" gives "-20"; a "0"
        // discount shows the amount text unchanged.
        if (!discountText.equals("0")) {
            if (amountText.equals("0")) {
                amount.setText("-" + DecimalFormatter.format(discountText));
            } else {
                amount.setText(DecimalFormatter.format("" + (DecimalFormatter.parseDouble(amountText) -
                        DecimalFormatter.parseDouble(discountText))));
            }
        } else {
            if (amountText.equals("0")) {
                amount.setText("0");
            } else {
                amount.setText(amountText);
            }
        }
    }

    private void updateSendSmsVisibility(boolean show) {
        // Resets the toggle to the user's stored default for collections or refunds; for any other
        // type it keeps its current state. The row and its divider are then shown or hidden
        // together.
        if (accountType == 2) {
            sendtogglebtn.setChecked(UserSession.smsOnCollection);
        } else if (accountType == 8) {
            sendtogglebtn.setChecked(UserSession.smsOnRefund);
        }
        if (show) {
            sendSMSDivide.setVisibility(View.VISIBLE);
            sendSMSLayout.setVisibility(View.VISIBLE);
        } else {
            sendSMSDivide.setVisibility(View.GONE);
            sendSMSLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 构建带有余额、欠款的提示内容
     */
    private String buildBalanceHint(boolean isCollection) {
        // Works out the customer's position after this entry and prefixes it with one of two
        // string resources, chosen by its sign. Collection against a debt: balance 100, entry 50,
        // discount 10, label 40 gives 100 - 40 - 10 = 50. Prepayment: balance 0, entry 30 gives
        // -30, shown as 30 after the second resource. A refund adds: -80 + 30 = -50. A result of
        // exactly 0 uses the second resource.
        double balance;
        if (isCollection) {
            if (accountBalance > 0 || preferentialLl.getVisibility() == View.VISIBLE) {
                if (!TextUtils.isEmpty(preferentialAmount.getText())) {
                    balance = accountBalance - DecimalFormatter.parseDouble(amount.getText().toString())
                            - DecimalFormatter.parseDouble(preferentialAmount.getText().toString());
                } else {
                    balance = accountBalance - DecimalFormatter.parseDouble(amount.getText().toString());
                }
            } else {
                balance = accountBalance - DecimalFormatter.parseDouble(amountEdit.getText().toString());
            }
        } else {
            balance = accountBalance + DecimalFormatter.parseDouble(amountEdit.getText().toString());
        }
        if (balance > 0) {
            return getString(R.string.sms_reminders_content13) + DecimalFormatter.format(balance
                    + "");
        } else {
            return getString(R.string.sms_reminders_content14) + DecimalFormatter.format(-balance
                    + "");
        }
    }

    private void bindViews() {
        customerNameText = (TextView) findViewById(R.id.customerName);
        dateEdit = (EditText) findViewById(R.id.datatimeselect);
        noteEdit = (EditText) findViewById(R.id.note);
        amountEdit = (EditText) findViewById(R.id.accountAmount);
        submitButton = (Button) findViewById(R.id.customerreturnadd);
        printToggle = (ToggleButton) findViewById(R.id.printtogglebtn);
        accountTitleText = (TextView) findViewById(R.id.accounttitle);
        accountNameText = (TextView) findViewById(R.id.accountname);
        accountLayout = (LinearLayout) findViewById(R.id.account_Layout);
        printLayout = (RelativeLayout) findViewById(R.id.print_ll);
    }

    private void bindListeners() {
        //提交按钮
        submitButton.setOnClickListener(submitClickListener);
        // Each edit of the amount recomputes the net label and the button colour.
        amountEdit.addTextChangedListener(amountWatcher);
        // 选日期，结果按请求 2 回到 onActivityResult
        dateEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(context, DatePickDialog.class).putExtra("timelong", accountTime), 2);
            }
        });
        // The discount watcher relies on amountEdit already being bound, since it reads both
        // fields.
        preferentialAmount.addTextChangedListener(discountWatcher);
        // Both amount fields only accept text that DecimalFormatter.DECIMAL_INPUT_FILTER lets
        // through.
        amountEdit.setFilters(new InputFilter[]{DecimalFormatter.DECIMAL_INPUT_FILTER});
        preferentialAmount.setFilters(new InputFilter[]{DecimalFormatter.DECIMAL_INPUT_FILTER});
    }

    /**
     * Fills in today's date, colours and the print default, then loads the customer from the
     * customermes extra.
     */
    @SuppressLint("SetTextI18n")
    private void initData() {
        Date date = new Date();
        dateEdit.setText(TimeAreaFormat.DATE_FORMAT.format(date));
        // accountTime is kept in milliseconds; requestAddAccount divides it by 1000 for the
        // server.
        accountTime = date.getTime();
        redColor = getResources().getColor(R.color.common_red_color);
        grayColor = getResources().getColor(R.color.textcolor_gray_normal);
        printToggle.setChecked(UserSession.isPrint);
        /**
         * 获取activity传递的对象，jsonobject类型
         */
        Intent intent = getIntent();
        if (intent.hasExtra("customermes")) {
            try {
                customerJson = new JSONObject(intent.getStringExtra("customermes"));
                customerNameText.setText(customerJson.getString("customerName"));
                screenName = customerJson.getString("screenName");
                customerId = customerJson.getString("customerId");
                // Any value other than "0" means the initial record already exists.
                initialArrearsSet = !customerJson.getString("isAccountCSQK").equals("0");
                initialBalanceSet = !customerJson.getString("isAccountCSYE").equals("0");
                accountBalance = DecimalFormatter.parseDouble(customerJson.getString("account"));
                String accountString;
                // A positive balance shows as debt in red; zero or a negative balance shows as
                // money held in gray. For example, -25 reads as 余额 25.
                if (accountBalance > 0) {
                    accountString = "欠款 " + DecimalFormatter.format(accountBalance + "");
                    accountTitleText.setTextColor(redColor);
                } else if (accountBalance == 0) {
                    accountString = "余额 0.00";
                    accountTitleText.setTextColor(grayColor);
                } else {
                    accountString = "余额 " + DecimalFormatter.format(-accountBalance + "");
                    accountTitleText.setTextColor(grayColor);
                }
                accountTitleText.setText(accountString + " 元");
            } catch (JSONException e) {
                // After a JSON error the fields keep their defaults, so the balance stays 0 and
                // screenName may be null.
                if (e.toString().contains("java.net.ConnectException")) {
                    ToastUtils.show(CustomerReturnaccountAddActivity.this,
                            "网络异常");
                } else {
                    ToastUtils.show(CustomerReturnaccountAddActivity.this,
                            "获取用户信息错误");
                }
            }
        }
        // Runs even when no customer was loaded.
        updateSendSmsVisibility(!ScatteredNameUtils.isScattered(screenName));
        updateSubmitButton();
    }

    /**
     * Runs the request off the main thread. errorMessage is the only result channel, so
     * onPostExecute judges success by whether it is empty.
     */
    private void submitAccount() {
        new AsyncLoadTask(this) {
            @Override
            protected Object doInBackground(Object... params) {
                requestAddAccount();
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                submitButton.setEnabled(true);
                //根据请求状态弹出对应的操作信息
                if (!TextUtils.isEmpty(errorMessage)) {
                    // The generic ToastUtils.DEFAULT_ERROR is replaced with a failure text for the
                    // current type. errorMessage is cleared so a retry starts fresh.
                    if (!errorMessage.equals(ToastUtils.DEFAULT_ERROR)) {
                        ToastUtils.show(CustomerReturnaccountAddActivity.this,
                                errorMessage);
                    } else {
                        ToastUtils.show(CustomerReturnaccountAddActivity.this,
                                getFailMessage());
                    }
                    errorMessage = null;
                } else {
                    ToastUtils.show(CustomerReturnaccountAddActivity.this, getSuccessMessage());
                    // Only collections and refunds go on to SMS and printing. Initial arrears and
                    // initial balance close at once, without calling setResult.
                    switch (accountType) {
                        case 2:
                        case 8:
                            if (!ScatteredNameUtils.isScattered(screenName) && sendtogglebtn.isChecked()) {
                                sendSmsIfNeeded();
                            } else {
                                printOrFinish();
                            }
                            break;
                        default:
                            finish();
                            break;
                    }
                }
            }
        }.execute();
    }

    /**
     * Builds the add-account request from the form. Any exception, from building the JSON or from
     * the API call, becomes errorMessage. The JSON stays in requestJson for the receipt.
     */
    private void requestAddAccount() {
        try {
            requestJson = new JSONObject();
            requestJson.put("groupId", UserSession.groupId);
            requestJson.put("orderId", 0);
            requestJson.put("customerId", customerId);
            requestJson.put("customerName", customerNameText.getText().toString());
            requestJson.put("accountAmount", DecimalFormatter.format(amountEdit.getText().toString()));
            // A discount is sent only while its row is shown; when hidden, empty or ".", 0 is
            // sent.
            if (preferentialLl.getVisibility() == View.VISIBLE) {
                if (preferentialAmount.getText().toString().equals("")
                        || preferentialAmount.getText().toString().equals(".")) {
                    requestJson.put("discountAmount", 0);
                } else {
                    requestJson.put("discountAmount", DecimalFormatter.format(preferentialAmount.getText().toString()));
                }
            } else {
                requestJson.put("discountAmount", 0);
            }
            requestJson.put("accountType", accountType);
            requestJson.put("status", 1);
            // Milliseconds become seconds; for example, 90500 ms becomes 90.
            requestJson.put("accountDate", accountTime / 1000);
            requestJson.put("note", noteEdit.getText().toString());
            requestJson.put("serviceContext", "{}");
            UserSession.apiClient.request("goodsoutaccount", "add-goods-out-account-with-discount",
                    requestJson);

        } catch (Exception e) {
            Log.i("AccountAdd", "addgoodsoutaccount: e = " + e.toString());
            errorMessage = ToastUtils.getErrorMessage(e.getMessage(), this);
        }
    }

    /**
     * 根据输入框内容更新提交按钮背景色
     */
    private void updateSubmitButton() {
        // Changes the colour only. The button stays clickable, and the click handler does the real
        // checks.
        if (amountEdit.getText().toString().equals("")) {
            submitButton.setBackgroundResource(R.color.list_text_gray_color);
        } else {
            submitButton.setBackgroundResource(R.color.common_red_color);
        }
    }

    /**
     * Checks in turn that Bluetooth is on, that a printer address is saved and that the connection
     * succeeds, showing the connect prompt at the first failure. The receipt prints only when all
     * three pass. The screen finishes with success in every case.
     */
    private void printReceipt() {
        b_2.a(context, "080707");
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            ToastUtils.show(context, "您尚未连接蓝牙打印机");
            BluetoothPrinter.showConnectPrompt(CustomerReturnaccountAddActivity.this, true);

        } else if (TextUtils.isEmpty(UserSession.printerAddress)) {
            ToastUtils.show(context, "请先在设置中连接打印机");

            BluetoothPrinter.showConnectPrompt(CustomerReturnaccountAddActivity.this, true);
        } else {
            printer = new BluetoothPrinter(this, UserSession.printerAddress);
            if (!printer.connect()) {
                ToastUtils.show(context, "蓝牙打印机连接失败");

                BluetoothPrinter.showConnectPrompt(CustomerReturnaccountAddActivity.this, true);
            } else {
                buildPrintContent();
            }
        }
        this.finishWithSuccess();
    }

    private void initBillTypes() {
        // Clears the SMS toggle before any type is chosen.
        sendtogglebtn.setChecked(false);
        // 初始化账款类型
        billTypeNames = new ArrayList<>();
        // The entries depend on the balance sign, and resolveAccountType relies on this exact
        // order.
        if (accountBalance > 0) {
            billTypeNames.add("客户还款");
        } else if (accountBalance == 0) {
            billTypeNames.add("预收");
        } else if (accountBalance < 0) {
            billTypeNames.add("预收");
            billTypeNames.add("退款");
        }
        // 设置初始欠款是否可以使用
        if (!initialArrearsSet && !initialBalanceSet) {
            billTypeNames.add("初始欠款");
            billTypeNames.add("初始余额");
        }
        //隐藏所有布局
        showAccountTypeLayout(0);
        //初始化为选择类型
        BillTypeBean billTypeBean = new BillTypeBean(billTypeNames.get(0), false);
        billTypes.add(billTypeBean);
        for (int i = 1; i < billTypeNames.size(); i++) {
            billTypeBean = new BillTypeBean(billTypeNames.get(i), false);
            billTypes.add(billTypeBean);
        }
        // Three-column grid. The adapter reports taps through onBillTypeSelected.
        GridLayoutManager billTypeLayoutManager = new GridLayoutManager(context, 3, GridLayoutManager.VERTICAL, false);
        billTypeList.setLayoutManager(billTypeLayoutManager);
        billTypeAdapter = new BillTypeAdapter(context);
        billTypeAdapter.setOnBillTypeSelectedListener(this);
        billTypeAdapter.setData(billTypes);
        billTypeList.setAdapter(billTypeAdapter);
    }

    private void printOrFinish() {
        // Prints only for collections and refunds with printing switched on. Coarse location
        // permission is requested first; if it is denied, the screen still finishes with success.
        if (printLayout.getVisibility() == View.VISIBLE && printToggle.isChecked()) {
            this.requestPermission(new String[]{"android.permission.ACCESS_COARSE_LOCATION"}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    printReceipt();
                }

                @Override
                public void onDenied(List<String> deniedList) {
                    ToastUtils.show(context, "权限被拒绝");
                    finishWithSuccess();
                }
            });
        } else {
            this.finishWithSuccess();
        }
    }

    /**
     * Returns RESULT_OK with issuccess true. onBackPressed and salescountaddbtnback return the
     * same result.
     */
    private void finishWithSuccess() {
        Intent intent1 = new Intent();
        intent1.putExtra("issuccess", true);
        setResult(RESULT_OK, intent1);
        finish();
    }

    private void sendSmsIfNeeded() {
        // Both types follow the same path. With the toggle on, the SMS is sent at once if
        // SmsSender.canSendDirectly allows it; otherwise a confirmation is shown first.
        // Cancelling, or an unchecked toggle, goes on to printOrFinish. Other types do nothing
        // here.
        switch (accountType) {
            case 2:
                if (sendtogglebtn.isChecked()) {
                    if (SmsSender.canSendDirectly(UserSession.smsConfig)) {
                        sendSms();
                    } else {
                        SmsSender.showConfirmDialog(context, new SmsSender.SmsConfirmListener() {
                            @Override
                            public void onConfirm() {
                                sendSms();
                            }

                            @Override
                            public void onCancel() {
                                printOrFinish();
                            }
                        });
                    }
                } else {
                    printOrFinish();
                }
                    break;
            case 8:
                if (sendtogglebtn.isChecked()) {
                    if (SmsSender.canSendDirectly(UserSession.smsConfig)) {
                        sendSms();
                    } else {
                        SmsSender.showConfirmDialog(context, new SmsSender.SmsConfirmListener() {
                            @Override
                            public void onConfirm() {
                                sendSms();
                            }

                            @Override
                            public void onCancel() {
                                printOrFinish();
                            }
                        });
                    }
                } else {
                    printOrFinish();
                }
                    break;
        }
    }

    private void sendSms() {
        // Builds the message from string resources, the customer name, the amount and
        // buildBalanceHint. type is 6 for collections and 3 for refunds, and is passed to
        // SmsSender.send.
        b_2.a(context, "080706");
        String smsContent = "";
        int type = 1;
        switch (accountType) {
            case 2:
                // 收款短信模板
                type = 6;
                // A collection against a debt quotes the net label amount; a prepayment quotes the
                // raw entry.
                if (accountBalance > 0 || preferentialLl.getVisibility() == View.VISIBLE) {
                    smsContent = getString(R.string.sms_reminders_content1)
                            + customerNameText.getText().toString()
                            + getString(R.string.sms_reminders_content6)
                            + DecimalFormatter.format(amount.getText().toString())
                            + getString(R.string.sms_reminders_content7)
                            + buildBalanceHint(true)
                            + getString(R.string.sms_reminders_content8);
                } else {
                    smsContent = getString(R.string.sms_reminders_content1)
                            + customerNameText.getText().toString()
                            + getString(R.string.sms_reminders_content6)
                            + DecimalFormatter.format(amountEdit.getText().toString())
                            + getString(R.string.sms_reminders_content7)
                            + buildBalanceHint(true)
                            + getString(R.string.sms_reminders_content8);
                }
                break;
            case 8:
                // 退款短信模板
                type = 3;
                smsContent = getString(R.string.sms_reminders_content1)
                        + customerNameText.getText().toString()
                        + getString(R.string.sms_reminders_content4)
                        + DecimalFormatter.format(amountEdit.getText().toString())
                        + getString(R.string.sms_reminders_content7)
                        + buildBalanceHint(false)
                        + getString(R.string.sms_reminders_content8);
                break;

        }
        Log.d("wtf", "smsContent: " + smsContent);
        List<String> customerIds = new ArrayList<>();
        // The phone number is the customer's screenName. If it cannot be read, it stays empty and
        // fails the mobile-number check.
        String phone = "";
        try {
            phone = customerJson.getString("screenName");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // An SMS is sent only when screenName is a valid phone number. Otherwise a toast is shown
        // and the screen goes on to print or finish.
        if (DecimalFormatter.isMobileNumber(phone)) {
            customerIds.add(customerId);
            showSmsSending();
            // Whatever the outcome, message 2 is posted after 500 ms so printOrFinish runs next.
            SmsSender.send(1, type, context, customerIds, UserSession.smsConfig, smsContent, new SmsSender.SmsSendListener() {
                @Override
                public void onFinish() {
                    onSmsFinished();
                }

                @Override
                public void onSuccess(String s) {
                    showMessage("发送成功");
                    handler.sendEmptyMessageDelayed(2, 500);
                }

                @Override
                public void onInsufficientBalance(String s) {
                    showMessage("开单成功，短信不足，请充值");
                    handler.sendEmptyMessageDelayed(2, 500);
                }

                @Override
                public void onFailure(String s) {
                    showMessage(s);
                    handler.sendEmptyMessageDelayed(2, 500);
                }
            });
        } else {
            ToastUtils.show(context, "手机号码不规范，短信未发送");
            handler.sendEmptyMessageDelayed(2, 500);
        }
    }

    private String getSuccessMessage() {
        String message = "请求成功";
        // Uses the same type codes as getFailMessage.
        switch (accountType) {
            case 2:
                message = "收款成功";
                break;
            case 3:
                message = "初始欠款成功";
                break;
            case 8:
                message = "退款成功";
                break;
            case 7:
                message = "初始余额成功";
                break;
            default:
                break;
        }
        return message;
    }

    @Override
    public void onBillTypeSelected(int index, BillTypeBean billTypeBean) {
        // Called by BillTypeAdapter; the index is the position in billTypeNames.
        billTypeIndex = index;
        selectedBillType = billTypeBean;
        resolveAccountType();
    }

    /**
     * Writes the receipt to the connected printer in two sends: first the title with its own
     * printer commands, then the body. Printer type 1 gets a large title between commands 14 and
     * 15 and then 0, 16 and 17; other types use 4 and 0. Date, amounts and note come back from
     * requestJson, and customer data from customerJson. Any exception is logged, and whatever text
     * was built is returned.
     */
    public String buildPrintContent() {

        try {
            printBuffer = new StringBuffer();
            ReceiptBuilder receiptBuilder = new ReceiptBuilder();
            if (UserSession.printerType != 1) {
                if (accountType == 2) {
                    receiptBuilder.appendTitle(UserSession.storeName + "收款单", false, printBuffer);
                } else if (accountType == 8) {
                    receiptBuilder.appendTitle(UserSession.storeName + "退款单", false, printBuffer);
                }
                printer.sendCommand(4);
                printer.print(printBuffer.toString());
                printBuffer = new StringBuffer();
                printer.sendCommand(0);
            } else {
                if (accountType == 2) {
                    receiptBuilder.appendLargeTitle(UserSession.storeName + "收款单", false, printBuffer);
                } else if (accountType == 8) {
                    receiptBuilder.appendLargeTitle(UserSession.storeName + "退款单", false, printBuffer);
                }
                printer.sendCommand(14);
                printer.sendCommand(15);
                printer.print(printBuffer.toString());
                printBuffer = new StringBuffer();
                printer.sendCommand(0);
                printer.sendCommand(16);
                printer.sendCommand(17);
            }
            receiptBuilder.appendSeparator(1, printBuffer);
            // accountDate was stored in seconds, so it is scaled back to milliseconds.
            receiptBuilder.appendTime(requestJson.getLong("accountDate") * 1000, printBuffer);
            receiptBuilder.appendTitle("客户信息", true, printBuffer);
            // A screenName containing "ls" prints as a scattered customer, without name, phone or
            // address.
            if (!TextUtils.isEmpty(customerJson.getString("screenName"))
                    && customerJson.getString("screenName").contains("ls")) {
                receiptBuilder.appendLine("零散客户", printBuffer);
            } else {
                receiptBuilder.appendTwoColumns("客户名:" + customerJson.getString("customerName"), "手机号:" + customerJson.getString
                        ("screenName"), printBuffer);
                receiptBuilder.appendLine("地址:" + customerJson.getString("address"), printBuffer);
            }
            receiptBuilder.appendTitle("交易信息", true, printBuffer);
            double account = 0;
            if (accountType == 2) {
                if (accountBalance > 0 || preferentialLl.getVisibility() == View.VISIBLE) {
                    // The discount is itemised only when discountAmount reads as something other
                    // than "0". Example: 100 due with 20 off prints 100, 20 and 80 received.
                    if (!requestJson.getString("discountAmount").equals("0")) {
                        receiptBuilder.appendLine("应收欠款:" + DecimalFormatter.format(requestJson.getString("accountAmount")) + "元", printBuffer);
                        receiptBuilder.appendLine("优惠金额:" + DecimalFormatter.format(requestJson.getString("discountAmount")) + "元", printBuffer);
                        receiptBuilder.appendLine("实收金额:" + DecimalFormatter.format(DecimalFormatter
                                .parseDouble(requestJson.getString("accountAmount")) - DecimalFormatter
                                .parseDouble(requestJson.getString("discountAmount")) + "") + "元", printBuffer);
                    } else {
                        receiptBuilder.appendLine("实收金额:" + DecimalFormatter.format(requestJson.getString("accountAmount")) + "元", printBuffer);
                    }
                    // The remaining position subtracts the gross amount: owing 150 and collecting
                    // 100 leaves 50.
                    account = accountBalance - DecimalFormatter.parseDouble(requestJson.getString("accountAmount"));
                } else {
                    receiptBuilder.appendLine("预收客户款:" + DecimalFormatter.format(requestJson.getString("accountAmount")) + "元", printBuffer);
                    account = accountBalance - DecimalFormatter.parseDouble(requestJson.getString("accountAmount"));
                }
            } else if (accountType == 8) {
                receiptBuilder.appendLine("退款金额:" + DecimalFormatter.format(requestJson.getString("accountAmount")) + "元", printBuffer);
                // A refund moves the balance toward zero: -80 + 30 = -50, printed as a balance of
                // 50.
                account = accountBalance + DecimalFormatter.parseDouble(requestJson.getString("accountAmount"));
            }

            // A positive result prints the outstanding debt, a negative one the remaining balance,
            // and zero prints neither.
            if (account > 0) {
                receiptBuilder.appendTitle("", true, printBuffer);
                Calendar calendar = Calendar.getInstance();
                receiptBuilder.appendLine("截止" + TimeAreaFormat.DATE_FORMAT.format(calendar.getTime()), printBuffer);
                receiptBuilder.appendLine("您累计欠款总金额为:" + DecimalFormatter.format(account + "") + " 元", printBuffer);
            } else if (account < 0) {
                receiptBuilder.appendTitle("", true, printBuffer);
                Calendar calendar = Calendar.getInstance();
                receiptBuilder.appendLine("截止" + TimeAreaFormat.DATE_FORMAT.format(calendar.getTime()), printBuffer);
                receiptBuilder.appendLine("您有总余额:" + DecimalFormatter.format((-account) + "") + " 元", printBuffer);
            }

            // Printer type 0 puts the confirmation and the signature on separate lines.
            if (UserSession.printerType != 0) {
                receiptBuilder.appendLine("本人确认以上交易  客户签名:", printBuffer);
            } else {
                receiptBuilder.appendLine("本人确认以上交易", printBuffer);
                receiptBuilder.appendLine("收款人签名:", printBuffer);
            }
            if (!TextUtils.isEmpty(requestJson.getString("note"))) {
                receiptBuilder.appendTitle("备注", true, printBuffer);
                receiptBuilder.appendLine(requestJson.getString("note"), printBuffer);
            }
            receiptBuilder.appendTitle("店铺信息", true, printBuffer);
            receiptBuilder.appendLine("店名:" + UserSession.storeName, printBuffer);
            receiptBuilder.appendLine("联系方式:" + UserSession.storePhone, printBuffer);
            receiptBuilder.appendLine("地址:" + UserSession.storeAddress, printBuffer);
            receiptBuilder.appendTitle("谢谢惠顾", false, printBuffer);
            receiptBuilder.appendTitle("店管家，农资店的记账专家", false, printBuffer);
            receiptBuilder.appendLineFeeds(4, printBuffer);
            printer.print(printBuffer.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return printBuffer.toString();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request 2, the date picker, is handled; a null intent leaves the date unchanged.
        // The picker returns display text in "result" and milliseconds in "timelong".
        if (intent != null) {
            switch (requestCode) {
                case 2:
                    dateEdit.setText(intent.getExtras().getString("result"));
                    accountTime = intent.getExtras().getLong("timelong");
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent1 = new Intent();
        intent1.putExtra("issuccess", true);
        setResult(RESULT_OK, intent1);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters. ButterKnife.bind fills the @Bind fields that bindListeners uses, and
        // initData must load the balance and initial flags before initBillTypes builds the list.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerreturnacccountadd);
        ButterKnife.bind(this);
        bindViews();
        bindListeners();
        // handler must exist before any SMS callback posts to it.
        handler = new ActivityHandler(this);
        initData();
        initBillTypes();
    }

    /**
     * Public View handler that closes with the same result as onBackPressed.
     */
    public void salescountaddbtnback(View v) {
        Intent intent1 = new Intent();
        intent1.putExtra("issuccess", true);
        setResult(RESULT_OK, intent1);
        finish();
    }

    /**
     * Holds the activity weakly, so pending delayed messages do nothing once it is gone. Message 2
     * continues to printOrFinish and message 3 prints the receipt.
     */
    private static class ActivityHandler extends Handler {
        WeakReference<CustomerReturnaccountAddActivity> activityRef;

        ActivityHandler(CustomerReturnaccountAddActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            if (activityRef == null) {
                return;
            }
            CustomerReturnaccountAddActivity customerReturnaccountAddActivity = activityRef.get();
            if (customerReturnaccountAddActivity == null) {
                return;
            }
            switch (msg.what) {
                case 3:
                    customerReturnaccountAddActivity.printReceipt();
                    break;
                case 2:
                    customerReturnaccountAddActivity.printOrFinish();
                    break;
            }
        }
    }

}
