/*
 * Handles debt reminders for customers: filterPromptCustomers picks enabled customers with a
 * positive balance, handlePromptResult records the current year and month in UserSession and
 * SharedPreferences, and showRemindDialog asks for confirmation first. Both paths end in
 * sendReminders, which filters again, keeps customers whose screen name is a mobile number and
 * hands their ids to SmsSender with a toast for each outcome.
 */
package com.example.kingnew.myview;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.model.Constants;
import com.example.kingnew.other.message.SmsSender;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.util.timearea.TimeAreaFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 欠款客户提醒：筛选欠款客户，记录本月已提示，发欠款提醒短信。
 */
public class CustomerListHelper {

    /**
     * 启用且有欠款（account > 0）的客户
     */
    public static List<CustomerListBean> filterPromptCustomers(List<CustomerListBean> customers) {
        List<CustomerListBean> result = new ArrayList<>();
        // A null list yields an empty list rather than an error.
        if (customers != null) {
            for (CustomerListBean bean : customers) {
                // Example: status 1 with account "12.5" is kept and "0.00" is not; an account that
                // is null or not a number makes parseDouble throw and aborts the whole filter.
                if (bean.getStatus() == 1 && Double.parseDouble(bean.getAccount()) > 0) {
                    result.add(bean);
                }
            }
        }
        return result;
    }

    /**
     * 首页每月提示确认后：记下本月已提示（MainActivity 读取同样的键），再给欠款客户发提醒短信。
     */
    public static void handlePromptResult(Context context, List<CustomerListBean> customers) {
        Date now = new Date();
        // Both parts come from the same Date, so year and month always match.
        UserSession.promptedYear = TimeAreaFormat.YEAR_FORMAT.format(now);
        UserSession.promptedMonth = TimeAreaFormat.MONTH_FORMAT.format(now);
        UserSession.promptedThisMonth = true;
        // Keys are the user id plus "year" or "month", e.g. "42year"; apply writes asynchronously.
        context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE).edit()
                .putString(UserSession.userId + "year", UserSession.promptedYear)
                .putString(UserSession.userId + "month", UserSession.promptedMonth).apply();
        sendReminders(context, customers);
    }

    /**
     * 客户列表“提醒客户”按钮：确认后给欠款客户发提醒短信。
     */
    public static void showRemindDialog(final Context context, final List<CustomerListBean> customers) {
        CommonDialog dialog = CommonDialog.newInstance();
        dialog.setTitleText("提醒客户");
        // The count is taken when the dialog is built; the send re-filters the same list at click
        // time.
        dialog.setMessage("有" + filterPromptCustomers(customers).size() + "位客户欠款，是否发短信提醒？");
        dialog.setCallback(new CommonDialog.CommonDialogCallback() {
            @Override
            public void onPositiveClick(int tag, int type) {
                sendReminders(context, customers);
            }

            @Override
            public void onNegativeClick(int tag, int type) {
            }
        }, 0);
        // Context must be a FragmentActivity, or this cast throws ClassCastException.
        DialogUtil.show(((FragmentActivity) context).getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    /**
     * 给有手机号的欠款客户发欠款提醒短信（从店铺短信条数扣除）。
     */
    private static void sendReminders(final Context context, List<CustomerListBean> customers) {
        List<String> customerIds = new ArrayList<>();
        for (CustomerListBean bean : filterPromptCustomers(customers)) {
            if (DecimalFormatter.isMobileNumber(bean.getScreenName())) {
                // Only the customer id is passed on; customers without a mobile-number screen name
                // are skipped silently.
                customerIds.add(bean.getCustomerId());
            }
        }
        // With nobody left to text, only a toast is shown and no SMS request is made.
        if (customerIds.isEmpty()) {
            ToastUtils.show(context, "欠款客户没有手机号，短信未发送");
            return;
        }
        String message = "尊敬的客户，您在" + UserSession.storeName + "尚有欠款未结清，请及时还款。";
        SmsSender.send(1, 1, context, customerIds, UserSession.smsConfig, message, new SmsSender.SmsSendListener() {
            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String response) {
                ToastUtils.show(context, "发送成功");
            }

            @Override
            public void onInsufficientBalance(String response) {
                ToastUtils.show(context, "短信不足，请充值");
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(context, msg);
            }
        });
    }
}
