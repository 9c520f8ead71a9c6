/*
 * Shows the customer list with a search box, a filter panel, header totals of arrears and balance,
 * and three modes chosen by intent extras: plain browsing, picking one customer for the caller, or
 * picking SMS recipients (optionally only customers who owe money). onResume asks the presenter
 * for the list; the success callback stores it in customerList; applyFilters then rebuilds
 * filteredCustomers, the count and the totals, and hands the result either to filterByKeyword or
 * straight to showCustomerList, which feeds the adapter and redraws the header through
 * updateAccountSummary. The committed filter flags (filterStop, filterArrears, filterBalance,
 * addressKeywordText) are kept apart from the toggles in the panel: applyFilterState copies the
 * toggles in on confirm, and restoreFilterUi copies the flags back out when the panel is
 * dismissed. selectedCustomers is shared by the select-all box, the row checkboxes and the confirm
 * button's count label.
 */
package com.example.kingnew.basis.customer;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.d.a.b_2;
import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.assistant.CustomerListPresenterImpl;
import com.example.kingnew.view.CustomerListView;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.javabean.CustomerSimpleBean;
import com.example.kingnew.myview.CustomerListHelper;
import com.example.kingnew.myview.SwipeMenuLayout;
import com.example.kingnew.present.PresenterCustomerList;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.CustomerJsonUtils;
import com.example.kingnew.util.DensityUtil;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.ScatteredNameUtils;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.util.search.SearchFilter;
import com.example.kingnew.util.dialog.CommonDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户列表界面
 */
@SuppressLint({"SetTextI18n", "InflateParams"})
public class CustomerListActivity extends BaseActivity implements
        OnClickListener, OnTouchListener, OnCheckedChangeListener,
        CustomerListView, CommonDialog.CommonDialogCallback {

    // Every @Bind field is assigned by ButterKnife.bind in onCreate. They are package-private so
    // the binder can reach them, and they are null before binding and after unbind.
    @Bind(R.id.totalbalance)
    TextView totalBalance;
    @Bind(R.id.totalarrears)
    TextView totalArrears;
    @Bind(R.id.doubleaccounttv)
    LinearLayout doubleAccountTV;
    @Bind(R.id.singleaccounttv)
    TextView singleAccountTV;
    @Bind(R.id.id_btnback)
    Button idBtnback;
    @Bind(R.id.actionbar_title)
    TextView mActionBarTitle;
    @Bind(R.id.id_addcustomer)
    Button customeradd;
    @Bind(R.id.customer_list_search)
    EditText customerSearch;
    @Bind(R.id.search_bar_customer_child)
    LinearLayout searchBarChild;
    @Bind(R.id.search_bar_customer)
    RelativeLayout searchBar;
    @Bind(R.id.delete_input)
    ImageView deleteSearchInput;
    @Bind(R.id.shaixuantext)
    TextView shaixuantext;
    @Bind(R.id.khaccount)
    TextView khaccount;
    @Bind(R.id.goodsoutlistselect)
    LinearLayout goodsoutlistselect;
    @Bind(R.id.customerwushuju)
    ImageView customerwushuju;
    @Bind(R.id.customerlistview)
    ListView customerlistview;
    @Bind(R.id.customer_list_area)
    FrameLayout customerListArea;
    @Bind(R.id.customerlist_layout)
    LinearLayout customerListLayout;
    @Bind(R.id.showstop)
    ToggleButton showStopBtn;
    @Bind(R.id.showarrears)
    ToggleButton showArrearsBtn;
    @Bind(R.id.showbalance)
    ToggleButton showBalanceBtn;
    @Bind(R.id.btn_clean)
    Button btnClean;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.shaixuanpop)
    LinearLayout shaixuanPop;
    @Bind(R.id.address_keyword)
    EditText addressKeyword;
    @Bind(R.id.empty_view)
    View emptyView;
    @Bind(R.id.scattered_customer)
    TextView scatteredCustomer;
    @Bind(R.id.scattered_customer_divier)
    View scatteredCustomerDivier;
    @Bind(R.id.account_divier)
    View accountDivier;
    // 提醒客户按钮
    @Bind(R.id.reminders_btn)
    ImageView remindersBtn;
    @Bind(R.id.select_all_cb)
    CheckBox selectAllCb;
    @Bind(R.id.select_all_ll)
    LinearLayout selectAllLl;
    // 筛选展开/收起箭头
    @Bind(R.id.iv_arrow)
    ImageView ivArrow;

    // Both animators move searchBarChild along X between 0 and minus the computeCenterOffset
    // result. They are built once in initAnimators from a measurement taken at creation time.
    private ObjectAnimator showSearchAnimator; // 从左显示搜索栏动画
    private ObjectAnimator hideSearchAnimator; // 隐藏搜索栏动画
    private InputMethodManager inputMethodManager;
    // The full list from the last successful load. applyFilters always starts from it, so filters
    // and search never lose customers that they have hidden.
    private List<CustomerListBean> customerList;//接口返回客户列表
    // This one instance is cleared and refilled by each applyFilters pass. When no keyword is set,
    // showCustomerList gives this same list to the adapter, so the adapter's rows change along
    // with it.
    private List<CustomerListBean> filteredCustomers = new ArrayList<CustomerListBean>();//筛选后客户列表
    // Holds the scattered customer that passed the last filter pass, or null. It is reset at the
    // start of every applyFilters call.
    private CustomerListBean scatteredBean;//零散客户
    // On a reset this field is given a new list rather than cleared. The row checkbox listeners
    // and the select-all handler read the field at click time, so they always use the current
    // list.
    private List<CustomerSimpleBean> selectedCustomers;//选中客户列表
    private CustomerListAdapter adapter = null;

    private CommonDialog dialog;

    // Set only when the "isFromSelect" string extra equals "true". In this mode a row tap returns
    // the customer to the caller instead of opening its details.
    private boolean isFromSelect = false; // 是否从选择客户界面进入
    private boolean isOnlyReminders = false;
    private boolean searchFocused = false; // 是否获得焦点
    private boolean isFromSendSms = false; // 是否从短信选择收信人界面进入
    // The three filter flags hold the committed filter, not the live toggle states. They change
    // only in applyFilterState(true).
    private boolean filterStop = false; // 筛选已停用客户
    private boolean filterArrears = false; // 筛选欠款客户
    private boolean filterBalance = false; // 筛选余额客户
    // The count and both totals cover only the customers in the last filter or keyword pass.
    // arrearsTotal sums the accounts that are zero or above, and surplusTotal sums the size of the
    // negative ones. Example: accounts 120, -30 and 0 give a count of 3, arrearsTotal 120 and
    // surplusTotal 30.
    private int customerCount = 0; // 客户数目
    private double surplusTotal = 0.0; // 余额总金额
    private double arrearsTotal = 0.0; // 欠款总金额
    // Stays null until the filter is first confirmed. Every reader goes through TextUtils.isEmpty
    // or setText, so null behaves like an empty keyword.
    private String addressKeywordText; // 地址关键字

    private PresenterCustomerList presenter;

    // 搜索框文字改变监听
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit, including clearing through the delete icon, re-runs the whole filter from
            // customerList. The clear icon is shown only while the box holds text.
            String searchText = customerSearch.getText().toString();
            if (!searchText.equals("") && !searchText.isEmpty()) {
                deleteSearchInput.setVisibility(View.VISIBLE);
            } else {
                deleteSearchInput.setVisibility(View.GONE);
            }
            applyFilters();
        }
    };
    // 搜索框键盘"搜索"事件监听
    private OnEditorActionListener editorActionListener = new OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Consuming the IME search action hides the keyboard and may slide the bar back. Any
            // other action returns false so the default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboardAndCollapse();
                return true;
            }
            return false;
        }
    };
    // 搜索框焦点改变监听
    private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // searchFocused stops the slide-out animation from running again while the bar is
            // already shifted. hideKeyboardAndCollapse clears the flag.
            if (hasFocus && showSearchAnimator != null && !searchFocused) {
                showSearchAnimator.start();
                searchFocused = true;
            }
        }
    };
    // 全选按钮监听
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // This listener only selects. Unchecking does nothing here, because row checkboxes
            // call selectAllCb.setChecked(false) when a single row is deselected, and that must
            // not wipe the rest of the selection. Clearing all is done in onClick, which runs only
            // on a real tap.
            if (adapter != null && !CollectionUtils.isEmpty(adapter.customers)) {
                List<CustomerListBean> beanList = adapter.customers;
                if (isChecked) {
                    // The selection is rebuilt from the rows the adapter shows right now, so
                    // customers hidden by filters or search are not selected. notifyDataSetChanged
                    // then re-binds every row, and each row checks itself through
                    // selectedCustomers.contains.
                    selectedCustomers = new ArrayList<>();
                    for (CustomerListBean bean : beanList) {
                        CustomerSimpleBean customerSimpleBean = new CustomerSimpleBean(bean.getCustomerName(), bean.getCustomerId(), bean.getAccount(), bean.getScreenName());
                        selectedCustomers.add(customerSimpleBean);
                    }
                    if (isFromSendSms) {
                        customeradd.setText("确定(" + selectedCustomers.size() + ")");
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. Views must be bound before bindListeners and initAnimators touch
        // them, and initIntentExtras creates the presenter that onResume needs for the first load.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerlist);
        ButterKnife.bind(this);
        bindListeners();
        initAnimators();
        initInputMethod();
        initIntentExtras();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded every time the screen returns to the front. This is how changes
        // made in the add, repayment or detail screens show up.
        loadCustomerList();
    }

    @Override
    protected void onPause() {
        // The keyboard is hidden while the window token is still valid, before the activity leaves
        // the foreground.
        inputMethodManager.hideSoftInputFromWindow(
                customerSearch.getWindowToken(), 0);
        super.onPause();
    }

    private void initIntentExtras() {
        Intent intent = getIntent();
        // Only the literal string "true" turns on select mode. Any other string leaves it off.
        if (intent.hasExtra("isFromSelect")) {
            String string = intent.getStringExtra("isFromSelect");
            if (string.equals("true")) {
                isFromSelect = true;
                mActionBarTitle.setText("选择客户");
            }
        }
        //短信进来的
        selectedCustomers = new ArrayList<CustomerSimpleBean>();
        if (intent.hasExtra("isFromSendSMS")) {
            isFromSendSms = intent.getBooleanExtra("isFromSendSMS", false);
            if (isFromSendSms) {
                mActionBarTitle.setText("选择收信人");
                khaccount.setVisibility(View.GONE); // 屏蔽客户数目
                selectAllLl.setVisibility(View.VISIBLE);
                if (intent.hasExtra("selectedSMSCustomerList")) {
                    // The extra is cast without a check to a list of CustomerSimpleBean. A missing
                    // value becomes a new empty list, so the count label shows "确定(0)".
                    selectedCustomers = (List<CustomerSimpleBean>) intent.getSerializableExtra("selectedSMSCustomerList");
                    if (selectedCustomers == null) {
                        selectedCustomers = new ArrayList<CustomerSimpleBean>();
                    }
                    customeradd.setText("确定(" + selectedCustomers.size() + ")");
                }
            }
        }
        //提醒客户显示的客户
        if (intent.hasExtra("isOnlyReminders")) {
            isOnlyReminders = intent.getBooleanExtra("isOnlyReminders", false);
            // Reminders mode hides the filter entry and shows select-all. Only
            // onGetCustomerListSuccess narrows the data, and only when SMS mode is on as well.
            if (isOnlyReminders) {
                //隐藏筛选
                goodsoutlistselect.setVisibility(View.GONE);
                //显示“全选”
                selectAllLl.setVisibility(View.VISIBLE);
            }
        }
        // The presenter is created after all mode flags are set and is told that this activity is
        // its view. Its callbacks are the interface methods further down.
        presenter = new CustomerListPresenterImpl(mContext);
        presenter.setView(this);
    }

    /**
     * 初始化动画
     */
    @SuppressLint("ObjectAnimatorBinding")
    private void initAnimators() {
        // The offset is measured before layout, with unspecified specs, so it is based on the
        // child's content width. Example: a 1080 px screen, a 400 px child and 10 dp equal to 30
        // px give (1080 - 400) / 2 - 30 = 310, so the bar slides 310 px to the left.
        showSearchAnimator = ObjectAnimator.ofFloat(searchBarChild,
                "translationX", new float[]{0,
                        -computeCenterOffset(searchBarChild)});
        showSearchAnimator.setDuration(250);
        hideSearchAnimator = ObjectAnimator.ofFloat(searchBarChild,
                "translationX", new float[]{
                -computeCenterOffset(searchBarChild), 0});
        hideSearchAnimator.setDuration(250);
    }

    /**
     * 初始化输入法
     */
    private void initInputMethod() {
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 获取客户列表
     */
    private void loadCustomerList() {
        // showLoading is paired with dismissLoading in both the success callback and the failure
        // callback.
        showLoading();
        presenter.onGetCustomerList();
    }

    /**
     * 给组件设置监听
     */
    private void bindListeners() {
        customeradd.setOnClickListener(this);
        deleteSearchInput.setOnClickListener(this);
        goodsoutlistselect.setOnClickListener(this);
        customerSearch.setOnClickListener(this);
        searchBar.setOnClickListener(this);
        // The three list containers share onTouch, which collapses the search while still
        // returning false so the list keeps scrolling.
        customerListLayout.setOnTouchListener(this);
        customerlistview.setOnTouchListener(this);
        customerListArea.setOnTouchListener(this);

        customerSearch.addTextChangedListener(textWatcher);
        customerSearch.setOnEditorActionListener(editorActionListener);
        customerSearch.setOnFocusChangeListener(focusChangeListener);

        // The filter panel uses onTouch to consume touches so they do not reach the list behind
        // it. A touch on emptyView closes the panel and throws away unconfirmed toggle changes.
        shaixuanPop.setOnTouchListener(this);
        emptyView.setOnTouchListener(this);

        btnClean.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        showStopBtn.setOnCheckedChangeListener(this);
        showArrearsBtn.setOnCheckedChangeListener(this);
        showBalanceBtn.setOnCheckedChangeListener(this);

        scatteredCustomer.setOnClickListener(this);

        //提醒客户按钮
        remindersBtn.setOnClickListener(this);

        //全选按钮
        selectAllCb.setOnCheckedChangeListener(checkedChangeListener);
        // The checkbox has both a checked-change listener (which selects all) and a click listener
        // (which clears when the box ends up unchecked). A tap therefore runs both listeners.
        selectAllCb.setOnClickListener(this);
        selectAllLl.setOnClickListener(this);

        addressKeyword.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the touch go on to the EditText, so focus and the keyboard
                // still work normally.
                b_2.a(mContext, "080105");
                return false;
            }
        });
    }

    /**
     * 更新客户总账目
     */
    private void updateAccountSummary() {
        String searchText = customerSearch.getText().toString();
        // 如果是选择客户界面或者已输入搜索文字不显示标题栏上的账目
        if (isFromSelect || !TextUtils.isEmpty(searchText) || isFromSendSms) {
            singleAccountTV.setVisibility(View.GONE);
            doubleAccountTV.setVisibility(View.GONE);
        } else if (filterBalance) {       // 余额客户
            doubleAccountTV.setVisibility(View.GONE);
            if (surplusTotal > 0) {
                singleAccountTV.setVisibility(View.VISIBLE);
                singleAccountTV.setText("余额总金额：" + DecimalFormatter.formatAmount("" + surplusTotal) + "元");
            } else {
                singleAccountTV.setVisibility(View.GONE);
            }
        } else if (filterArrears) {        // 欠款客户
            doubleAccountTV.setVisibility(View.GONE);
            if (arrearsTotal > 0) {
                singleAccountTV.setText("欠款总金额：" + DecimalFormatter.formatAmount("" + arrearsTotal) + "元");
                singleAccountTV.setVisibility(View.VISIBLE);
            } else {
                singleAccountTV.setVisibility(View.GONE);
            }
        } else if (arrearsTotal > 0 && surplusTotal > 0) {      // 欠款客户和余额客户账目
            singleAccountTV.setVisibility(View.GONE);
            doubleAccountTV.setVisibility(View.VISIBLE);
            totalArrears.setText(DecimalFormatter.formatAmount("" + arrearsTotal));
            totalBalance.setText(DecimalFormatter.formatAmount("" + surplusTotal));
        } else if (arrearsTotal > 0) {
            singleAccountTV.setText("欠款总金额：" + DecimalFormatter.formatAmount("" + arrearsTotal) + "元");
            singleAccountTV.setVisibility(View.VISIBLE);
            doubleAccountTV.setVisibility(View.GONE);
        } else if (surplusTotal > 0) {
            singleAccountTV.setText("余额总金额：" + DecimalFormatter.formatAmount("" + surplusTotal) + "元");
            singleAccountTV.setVisibility(View.VISIBLE);
            doubleAccountTV.setVisibility(View.GONE);
        } else {
            singleAccountTV.setVisibility(View.GONE);
            doubleAccountTV.setVisibility(View.GONE);
        }
    }

    private void applyFilters() {
        // Every pass starts from zero and rebuilds the list, the scattered entry, the count and
        // both totals from customerList.
        scatteredBean = null;
        filteredCustomers.clear();
        customerCount = 0;
        arrearsTotal = surplusTotal = 0;
        boolean isScatteredExist = false; // 是否存在零散客户
        if (!CollectionUtils.isEmpty(customerList)) {
            for (CustomerListBean bean : customerList) {
                String screenName = bean.getScreenName();
                // isScatteredExist is checked before any filter, so the add-scattered option stays
                // hidden if such a customer exists at all, even when it is stopped or filtered
                // out.
                if(!isScatteredExist && ScatteredNameUtils.isScattered(screenName)) {
                    isScatteredExist = true;
                }
                // Status 1 is the active state (the adapter offers "停用" for it). With filterStop
                // on, every status passes, so stopped customers are shown along with the active
                // ones.
                if (filterStop || bean.getStatus() == 1) {
                    // getAccount must be a numeric string. Double.parseDouble throws
                    // NumberFormatException otherwise, and a null value throws as well.
                    double accountValue = Double.parseDouble(bean.getAccount());
                    // The arrears filter keeps only accounts above zero and the balance filter
                    // only accounts below zero, so either filter drops accounts of exactly 0. The
                    // address test is skipped when no keyword has been committed.
                    if (!(filterArrears && accountValue <= 0)
                            && !(filterBalance && accountValue >= 0)
                            && (TextUtils.isEmpty(addressKeywordText) || SearchFilter
                            .matches(bean.getAddress(), addressKeywordText))) {
                        customerCount++;
                        // A zero account adds to the count but changes neither total.
                        if (accountValue >= 0) {
                            arrearsTotal += accountValue;
                        } else {
                            surplusTotal -= accountValue;
                        }
                        // 过滤零散客户
                        if(ScatteredNameUtils.isScattered(screenName)) {
                            scatteredBean = bean;
                        } else {
                            filteredCustomers.add(bean);
                        }
                    }
                }
            }
        }
        // 将零散客户置于客户列表头部
        if(scatteredBean != null && !isFromSendSms) {
            filteredCustomers.add(0, scatteredBean);
        }
        // 零散客户不存在才显示添加零散客户选项
        if(!isScatteredExist && !isFromSendSms) {
            scatteredCustomer.setVisibility(View.VISIBLE);
        } else {
            scatteredCustomer.setVisibility(View.GONE);
        }
        String searchText = customerSearch.getText().toString();
        // The keyword pass narrows filteredCustomers and resets the selection. When there is
        // nothing to narrow, the list is shown directly and the selection is kept.
        if (!TextUtils.isEmpty(searchText) && filteredCustomers != null
                && filteredCustomers.size() != 0) {
            filterByKeyword(searchText);
        } else {
            showCustomerList(filteredCustomers);
        }
    }

    private void showCustomerList(List<CustomerListBean> customers) {
        // With no rows the placeholder image replaces the list and the header totals are hidden.
        // The count text is still updated below.
        if (CollectionUtils.isEmpty(customers)) {
            customerwushuju.setVisibility(View.VISIBLE);
            customerlistview.setVisibility(View.GONE);
            singleAccountTV.setVisibility(View.GONE);
            doubleAccountTV.setVisibility(View.GONE);
        } else {
            customerwushuju.setVisibility(View.GONE);
            customerlistview.setVisibility(View.VISIBLE);
            // The adapter is created once. Later passes only point it at the new list and refresh
            // it.
            if (adapter == null) {
                adapter = new CustomerListAdapter(mContext, customers);
                adapter.setCustomers(customers);
                customerlistview.setAdapter(adapter);
            } else {
                adapter.setCustomers(customers);
                adapter.notifyDataSetChanged();
            }
        }
        // The count text and the header are refreshed in both branches, so they always match the
        // last pass.
        khaccount.setText("客户数量：" + customerCount + " 个");
        updateAccountSummary();
    }

    /**
     * 过滤客户列表
     *
     * @param keyword 客户关键字
     */
    private void filterByKeyword(String keyword) {
        // Count and totals are recomputed from the keyword matches alone, so the header reflects
        // only what the search shows. A customer matches on either the name or the screen name.
        // Example: one match with account -50 gives a count of 1, surplusTotal 50 and arrearsTotal
        // 0.
        List<CustomerListBean> filteredlist = new ArrayList<CustomerListBean>();
        customerCount = 0;
        arrearsTotal = surplusTotal = 0;
        for (CustomerListBean bean : filteredCustomers) {
            if (SearchFilter.matches(bean.getCustomerName(), keyword)
                    || SearchFilter.matches(bean.getScreenName(), keyword)) {
                filteredlist.add(bean);
                customerCount++;
                double val = Double.parseDouble(bean.getAccount());
                if (val >= 0) {
                    arrearsTotal += val;
                } else {
                    surplusTotal -= val;
                }
            }
        }
        // Any keyword pass, a reload under a keyword too, drops the current selection, including
        // in SMS recipient mode, where the confirm label follows it.
        selectedCustomers = new ArrayList<CustomerSimpleBean>();
        if (isFromSendSms) {
            customeradd.setText("确定(" + selectedCustomers.size() + ")");
        }
        showCustomerList(filteredlist);
    }

    /**
     * 计算并返回居中位置的X偏移
     *
     * @param v view对象
     * @return 居中位置的X偏移
     */
    private int computeCenterOffset(View v) {
        // Returns how far v must shift to be centred on the screen width, less a 10 dp margin.
        // Measuring here lets the result be used before the first layout pass.
        int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        v.measure(View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        return (screenWidth - v.getMeasuredWidth()) / 2
                - DensityUtil.dp2px(mContext, 10f);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes without calling super. A caller waiting for a result gets
        // RESULT_CANCELED, because setResult is never called on this path.
        inputMethodManager.hideSoftInputFromWindow(
                customerSearch.getWindowToken(), 0);
        finish();
    }

    /** Select mode: called with the chosen customer's result intent before it goes back. */
    protected void onCustomerChosen(Intent customer) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Request code 1 is the add-customer screen started from onClick. In select mode the
            // newly created customer is returned to this screen's caller with the same extras a
            // row tap would send. Other request codes (such as 3 from the repayment button) need
            // no handling, since onResume reloads the list.
            if (requestCode == 1 && isFromSelect) {
                Intent intent = new Intent();
                intent.putExtra("storeUserName", data.getExtras().getString(
                        "storeUserName"));
                intent.putExtra("customerId",
                        data.getExtras().getString("customerId"));
                intent.putExtra("screenName",
                        data.getExtras().getString("screenName"));
                intent.putExtra("accountval",
                        data.getExtras().getString("accountval"));
                intent.putExtra("customermessage",
                        data.getExtras().getString("customermessage"));
                onCustomerChosen(intent);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    /**
     * 动画结束时更新按钮显示标志
     */
    private void addFlagAnimatorListener(ObjectAnimator animator,
                                         final boolean hideToShowing, final boolean[] buttonShown) {
        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The flag is written only when an animation ends, so while one is running it
                // still shows the old state. onScroll therefore also checks isRunning on both
                // animators. A one-element array lets the anonymous listener write a value that
                // the caller shares.
                buttonShown[0] = hideToShowing;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

    }

    /**
     * 设置提醒客户按钮的显示与隐藏
     */
    private void setupRemindersButton() {
        // The reminder button and its scroll behaviour apply only in browse mode. Each call builds
        // new animators and replaces the list's scroll listener.
        if (!isFromSelect && !isFromSendSms) {
            if (!CollectionUtils.isEmpty(CustomerListHelper.filterPromptCustomers(customerList))) {
                remindersBtn.setVisibility(View.VISIBLE);

                // The starting state is read from the button's current translation. A reload while
                // the button is slid away then does not treat it as visible.
                final boolean[] buttonShown = {remindersBtn.getTranslationY() == 0};

                final ObjectAnimator hideButtonAnimator = ObjectAnimator
                        .ofFloat(remindersBtn, "translationY",
                                0, 250f);

                final ObjectAnimator showButtonAnimator = ObjectAnimator
                        .ofFloat(remindersBtn, "translationY",
                                250f, 0);
                addFlagAnimatorListener(hideButtonAnimator, false,
                        buttonShown);
                addFlagAnimatorListener(showButtonAnimator, true,
                        buttonShown);
                hideButtonAnimator.setDuration(200);
                showButtonAnimator.setDuration(200);

                // Element 0 is the first visible item index and element 1 is that row's top
                // offset. Together they work out the scroll direction between calls.
                final int[] lastScrollPosition = {
                        customerlistview.getFirstVisiblePosition(), 0};
                customerlistview.setOnScrollListener(new OnScrollListener() {

                    int scrollState;

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {
                        this.scrollState = scrollState;
                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        View firstView = view.getChildAt(0);
                        int firstTop = firstView == null ? 0 : firstView.getTop();
                        int scrollDirection = 0;
                        // Direction 2 means the content moved up and direction 1 means it moved
                        // down. Within the same first item the top offset decides: for example, a
                        // top going from -20 to -45 gives 2 and hides the button.
                        if (firstVisibleItem > lastScrollPosition[0]) {
                            scrollDirection = 2;
                        } else if (firstVisibleItem < lastScrollPosition[0]) {
                            scrollDirection = 1;
                        } else {
                            if (firstTop < lastScrollPosition[1]) {
                                scrollDirection = 2;
                            } else if (firstTop > lastScrollPosition[1]) {
                                scrollDirection = 1;
                            }
                        }
                        lastScrollPosition[0] = firstVisibleItem;
                        lastScrollPosition[1] = firstTop;
                        // Each flag starts an animation only when the button is not already in the
                        // target state and neither animation is running. This avoids stacked or
                        // reversed slides during fast scrolling.
                        boolean shouldShow = scrollDirection == 1
                                && !buttonShown[0]
                                && !showButtonAnimator.isRunning()
                                && !hideButtonAnimator.isRunning();
                        boolean shouldHide = scrollDirection == 2
                                && buttonShown[0]
                                && !hideButtonAnimator.isRunning()
                                && !showButtonAnimator.isRunning();
                        if (shouldShow) {
                            showButtonAnimator.start();
                        } else if (shouldHide) {
                            hideButtonAnimator.start();
                        }
                    }

                });
            } else {
                remindersBtn.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_addcustomer:
                b_2.a(mContext, "080101");
                // In SMS mode this button is the confirm action and returns the selection,
                // refusing an empty one. In the other modes it opens the add screen with request
                // code 1, which onActivityResult handles.
                if(isFromSendSms) {
                    if (!CollectionUtils.isEmpty(selectedCustomers)) {
                        Intent selectedCustomersIntent = new Intent();
                        selectedCustomersIntent.putExtra("selectedSMSCustomerList",
                                (Serializable) selectedCustomers);
                        setResult(RESULT_OK, selectedCustomersIntent);
                        finish();
                    } else {
                        ToastUtils.show(mContext, "请选择收信人");
                    }

                } else {
                    Intent intent = new Intent(mContext, CustomerAddActivity.class);
                    intent.putExtra("comeFromList", true);
                    intent.putExtra("isFromSelect", isFromSelect);
                    startActivityForResult(intent, 1);
                }
                break;

            case R.id.search_bar_customer:
            case R.id.customer_list_search:
                // The bar slides out only when the box is empty. With text in the box,
                // hideKeyboardAndCollapse never slid it back, so it is still shifted.
                if (!searchFocused) {
                    if (TextUtils.isEmpty(customerSearch.getText().toString())) {
                        showSearchAnimator.start();
                    }
                    searchFocused = true;
                }
                customerSearch.requestFocus();
                inputMethodManager.showSoftInput(customerSearch,
                        InputMethodManager.SHOW_FORCED);
                // Opening the search closes the filter panel and discards toggles that were not
                // confirmed.
                if (shaixuanPop.getVisibility() == View.VISIBLE) {
                    shaixuanPop.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.xiangxia_red);
                    applyFilterState(false);
                }
                break;
            case R.id.delete_input:
                // Clearing the text fires textWatcher, which refilters and hides this icon.
                customerSearch.setText("");
                break;
            case R.id.scattered_customer: // 添加零散客户
                if (shaixuanPop.getVisibility() == View.VISIBLE) {
                    shaixuanPop.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.xiangxia_red);
                    applyFilterState(false);
                }
                showAddScatteredDialog();
                break;
            case R.id.goodsoutlistselect: // 筛选
                if (shaixuanPop.getVisibility() == View.VISIBLE) {
                    shaixuanPop.setVisibility(View.GONE);
                    ivArrow.setImageResource(R.drawable.xiangxia_red);
                    applyFilterState(false);
                } else {
                    // The panel always opens showing the committed filter state, not whatever was
                    // last toggled.
                    restoreFilterUi(false);
                    shaixuanPop.setVisibility(View.VISIBLE);
                    ivArrow.setImageResource(R.drawable.xiangshang_red);
                }
                break;
            case R.id.btn_clean: // 清空
                // Clearing resets only the panel controls. Nothing is applied until confirm.
                restoreFilterUi(true);
                break;
            case R.id.btn_confirm: // 确定
                shaixuanPop.setVisibility(View.GONE);
                ivArrow.setImageResource(R.drawable.xiangxia_red);
                applyFilterState(true);
                break;
            case R.id.reminders_btn://提醒客户
                // The helper receives the full customerList, not the filtered rows.
                CustomerListHelper.showRemindDialog(mContext, customerList);
                break;
            case R.id.select_all_ll:
                // There is no break here on purpose. Tapping the row flips the checkbox, which
                // runs checkedChangeListener, and then falls into the checkbox case so that an
                // uncheck also clears the selection.
                selectAllCb.setChecked(!selectAllCb.isChecked());
            case R.id.select_all_cb:
                // Only an uncheck clears the selection. A check has already been handled by
                // checkedChangeListener.
                if (!selectAllCb.isChecked()) {
                    selectedCustomers = new ArrayList<CustomerSimpleBean>();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    if (isFromSendSms) {
                        customeradd.setText("确定(" + selectedCustomers.size() + ")");
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.customerlistview:
            case R.id.customer_list_area:
            case R.id.customerlist_layout:
                // Returning false lets the list go on with its own scroll and click handling after
                // the search collapses.
                if (searchFocused) {
                    hideKeyboardAndCollapse();
                }
                return false;
            // Breaking out returns true, so touches inside the filter panel are consumed and do
            // not reach the list underneath.
            case R.id.shaixuanpop:
                break;
            case R.id.empty_view:
                // Touching emptyView dismisses the panel like a cancel: the toggles go back to the
                // committed flags.
                applyFilterState(false);
                shaixuanPop.setVisibility(View.GONE);
                ivArrow.setImageResource(R.drawable.xiangxia_red);
                break;
            default:
                return false;
        }
        return true;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.showstop: // 已停用客户筛选
                if (isChecked) {
                    b_2.a(mContext, "080102");
                }
                // Setting the state it already has does not fire the listener again, so these
                // setChecked calls do not loop.
                showStopBtn.setChecked(isChecked);
                break;
            case R.id.showarrears: // 欠款客户筛选
                showArrearsBtn.setChecked(isChecked);
                if (isChecked) {
                    b_2.a(mContext, "080103");

                    // The arrears and balance filters exclude each other. Unchecking the other
                    // toggle calls this method again with isChecked false, which only sets its
                    // state.
                    if (showBalanceBtn.isChecked()) {
                        showBalanceBtn.setChecked(false);
                    }
                }
                break;

            case R.id.showbalance: // 余额客户筛选
                showBalanceBtn.setChecked(isChecked);
                if (isChecked) {
                    b_2.a(mContext, "080104");

                    if (showArrearsBtn.isChecked()) {
                        showArrearsBtn.setChecked(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 应用筛选条件重新过滤数据
     */
    private void applyFilterState(boolean commit) {
        // On commit, the toggles and the address text become the active filter. The label turns
        // red when any condition is set, and the list is refiltered. Without commit, the panel is
        // reset to the committed values and no data changes.
        if (commit) {
            filterStop = showStopBtn.isChecked();
            filterArrears = showArrearsBtn.isChecked();
            filterBalance = showBalanceBtn.isChecked();
            addressKeywordText = addressKeyword.getText().toString();
            if (TextUtils.isEmpty(addressKeywordText) && !filterStop && !filterArrears && !filterBalance) {
                shaixuantext.setTextColor(getResources().getColor(R.color.textcolor));
            } else {
                shaixuantext.setTextColor(getResources().getColor(R.color.common_red_color));
            }
            applyFilters();
        } else {
            restoreFilterUi(false);
        }
        // The header is redrawn on both paths. After a refilter this is the second call, since
        // showCustomerList already made one.
        updateAccountSummary();
    }

    /**
     * 清空筛选条件或恢复至刚打开筛选菜单时的状态
     *
     * @param clearOnly 是否清空
     */
    private void restoreFilterUi(boolean clearOnly) {
        // Clearing sets every control to its empty state but leaves the committed flags alone
        // until confirm.
        if (clearOnly) {
            showStopBtn.setChecked(false);
            showArrearsBtn.setChecked(false);
            showBalanceBtn.setChecked(false);
            addressKeyword.setText("");
        } else {
            // Restoring can check arrears and balance together only if both flags were committed
            // as true, and the exclusive toggles never allow that.
            showStopBtn.setChecked(filterStop);
            showArrearsBtn.setChecked(filterArrears);
            showBalanceBtn.setChecked(filterBalance);
            addressKeyword.setText(addressKeywordText);
        }
    }

    private void addScatteredCustomer() {
        // dismissLoading runs in both the success callback and the failure callback for this
        // request.
        showLoading();
        presenter.onAddNewScatteredCustomer();
    }

    /**
     * 隐藏软键盘，搜索框为空时播放搜索栏复位动画。
     */
    private void hideKeyboardAndCollapse() {
        String searchText = customerSearch.getText().toString();
        // The bar slides back only when the box is empty. A typed keyword keeps it shifted so the
        // text stays in view.
        if (TextUtils.isEmpty(searchText)) {
            hideSearchAnimator.start();
        }
        inputMethodManager.hideSoftInputFromWindow(
                customerSearch.getWindowToken(), 0);
        // Clearing the flag lets the next focus or click on the search slide the bar out again.
        searchFocused = false;
    }

    /**
     * 弹出添加零散客户Dialog
     */
    private void showAddScatteredDialog() {
        // The dialog is created once and reused on later taps. Its callback id 0 routes the
        // confirm to onPositiveClick.
        if (dialog == null) {
            dialog = CommonDialog.newInstance();
            dialog.setTitleText("提示");
            dialog.setMessage("是否新增零散客户？");
            dialog.setCancelEnabled(false);
            // 确定弹窗监听
            dialog.setCallback(CustomerListActivity.this, 0);
        }
        DialogUtil.show(getSupportFragmentManager(), dialog,
                CommonDialog.TAG);
    }

    // =========================================接口==============================================

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onGetCustomerListSuccess(List<CustomerListBean> customerList) {
        dismissLoading();
        if (customerList != null) {
            // When SMS mode and reminders mode are both on, customers with an account of 0 or
            // below are removed from the received list itself, leaving only those who owe money.
            if (isFromSendSms && isOnlyReminders) {
                Iterator<CustomerListBean> it = customerList.iterator();
                while (it.hasNext()) {
                    CustomerListBean customerListBean = it.next();
                    if (customerListBean != null) {
                        if (Double.parseDouble(customerListBean.getAccount()) <= 0) {
                            it.remove();
                        }
                    }
                }
            }
            this.customerList = customerList;
            // The reminder button is set up from the full list before filtering, so it reflects
            // every customer and not just the visible rows.
            setupRemindersButton();
            applyFilters();
        } else {
            // A null response stores an empty list without running applyFilters.
            scatteredBean = null;
            this.customerList = new ArrayList<>();
        }
        //提醒客户按钮的显示与隐藏
        if (CollectionUtils.isEmpty(CustomerListHelper.filterPromptCustomers(this.customerList))) {
            remindersBtn.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showMessage(String str) {
    }

    @Override
    public void onGetCustomerListFailed(String error) {
        dismissLoading();
        ToastUtils.show(mContext, error);
    }

    @Override
    public void onModifyStatusFailed(String error) {
        dismissLoading();
        ToastUtils.show(mContext, error);
    }

    @Override
    public void onAddScatteredCustomerFailed(String error) {
        dismissLoading();
        ToastUtils.show(mContext, error);
    }

    @Override
    public void onModifyStatusSuccess(List<CustomerListBean> customerList, int status, int itemIndex) {
        dismissLoading();
        // customerList and itemIndex identify the changed row in the displayed list. The matching
        // entry in the full list is found by customer id and updated first, so later refilters see
        // the new status.
        for(int i = 0; i < this.customerList.size(); i++) {
            CustomerListBean customerListBean = this.customerList.get(i);
            if(customerListBean.getCustomerId().equals(customerList.get(itemIndex).getCustomerId())) {
                this.customerList.get(i).setStatus(status);
                break;
            }
        }
        setupRemindersButton();
        // The displayed entry is updated too. The lookup above updated the full list's entry by
        // id, and the displayed list may hold a different object.
        customerList.get(itemIndex).setStatus(status);
        if (status == 0) {
            // When stopped customers are not shown, the row is removed and the count and totals
            // are adjusted in place instead of refiltering. Example: an account of 80 lowers
            // arrearsTotal by 80, and an account of -20 adds -20 to surplusTotal, lowering it by
            // 20.
            if (!filterStop) { // 停用时如果没有筛选停用客户则从列表中去除该客户
                double accountValue = Double.parseDouble(customerList.get(itemIndex).getAccount());
                customerList.remove(itemIndex);
                customerCount--;
                khaccount.setText("客户数量：" + customerCount + " 个");
                if (accountValue >= 0) {
                    arrearsTotal -= accountValue;
                } else {
                    surplusTotal += accountValue;
                }
                updateAccountSummary();
                if (customerCount == 0) {
                    customerwushuju.setVisibility(View.VISIBLE);
                }
            }
            ToastUtils.show(mContext, "已停用");
        } else {
            ToastUtils.show(mContext, "已启用");
        }
        // The adapter is pointed at the list it was given back, so the removed row disappears at
        // once.
        if (adapter != null) {
            adapter.setCustomers(customerList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNegativeClick(int dialogId, int actionId) {
    }

    @Override
    public void onPositiveClick(int dialogId, int actionId) {
        // 添加零散客户
        if (dialogId == 0) {
            addScatteredCustomer();
        }
    }

    @Override
    public void onAddScatteredCustomerSuccess(CustomerListBean newCustomer) {
        dismissLoading();
        scatteredBean = newCustomer;
        // The new customer is put at the front of the full list before refiltering. Because a
        // scattered customer now exists, applyFilters also hides the add option.
        customerList.add(0, scatteredBean);
        applyFilters();
    }

    /**
     * 点击返回键
     */
    public void btnback(View v) {
        // The layout's back button goes through onBackPressed, so the keyboard is hidden the same
        // way.
        onBackPressed();
    }

    // Binds CustomerListBean rows to list items. The colours are resolved once, in the
    // constructor. customers is the list currently shown, and every position, click and status
    // change uses it.
    public class CustomerListAdapter extends BaseAdapter {
        int normalColor;
        int grayColor;
        int redColor;
        private LayoutInflater inflater;
        private List<CustomerListBean> customers;

        int normalGrayColor;

        public CustomerListAdapter(Context context, List<CustomerListBean> beans) {
            inflater = LayoutInflater.from(context);
            this.customers = beans;
            normalColor = context.getResources().getColor(R.color.list_text_normal_color);
            grayColor = context.getResources().getColor(R.color.list_text_gray_color);
            redColor = context.getResources().getColor(R.color.common_red_color);
            normalGrayColor = context.getResources().getColor(R.color.textcolor_gray_normal);
        }

        public void setCustomers(List<CustomerListBean> customers) {
            this.customers = customers;
        }

        @Override
        public int getCount() {
            return customers.size();
        }

        @Override
        public Object getItem(int position) {
            return customers.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CustomerViewHolder holder = null;
            // Rows are inflated once, with their child views cached in a holder stored as the tag.
            // Recycled rows reuse the holder and are fully re-bound below.
            if (convertView == null) {
                holder = new CustomerViewHolder();
                convertView = inflater.inflate(
                        R.layout.activity_customerliststyleadd, null);
                holder.username = (TextView) convertView.findViewById(R.id.username);
                holder.photoNumber = (TextView) convertView
                        .findViewById(R.id.photonumber);
                holder.accountText = (TextView) convertView
                        .findViewById(R.id.account);
                holder.detailButton = (Button) convertView
                        .findViewById(R.id.btn_mingxi);
                holder.addAccountButton = (Button) convertView
                        .findViewById(R.id.add_account);
                holder.itemLayout = (LinearLayout) convertView
                        .findViewById(R.id.customerstylellid);
                holder.enableButton = (TextView) convertView
                        .findViewById(R.id.btnenable);
                holder.swipeMenu = (SwipeMenuLayout) convertView
                        .findViewById(R.id.swipeMenuLayout);
                holder.selectCheckBox = (CheckBox) convertView.findViewById(R.id.select_cb);
                convertView.setTag(holder);
            } else {
                holder = (CustomerViewHolder) convertView.getTag();
            }
            final CustomerListBean bean = customers.get(position);
            //提醒客户所用的选择bean
            final CustomerSimpleBean simpleBean = new CustomerSimpleBean(bean.getCustomerName(), bean.getCustomerId(), bean.getAccount(), bean.getScreenName());
            double accountvalue = Double.parseDouble(bean.getAccount());
            final boolean isScatteredCustomer;
            final String accountText;
            // The sign of the account decides the button text and the label. Above zero is shown
            // as arrears, zero as a balance of 0.00, and below zero as a balance with the sign
            // removed: -45.5 is shown as a balance of 45.5.
            if (accountvalue > 0) {
                holder.addAccountButton.setText("客户还款");
                accountText = "欠款：" + DecimalFormatter.formatAmount("" + accountvalue) + " 元";
            } else if (accountvalue == 0) {
                holder.addAccountButton.setText("预收");
                accountText = "余额：0.00" + " 元";
            } else {
                holder.addAccountButton.setText("预收/退款");
                accountText = "余额：" + DecimalFormatter.formatAmount("" + (-accountvalue)) + " 元";
            }
            holder.username.setText(bean.getCustomerName());
            holder.accountText.setText(accountText);
            String screenName = bean.getScreenName();
            if (ScatteredNameUtils.isScattered(screenName)) {
                isScatteredCustomer = true;
                holder.photoNumber.setVisibility(View.GONE);
            } else {
                isScatteredCustomer = false;
                holder.photoNumber.setVisibility(View.VISIBLE);
                holder.photoNumber.setText(screenName);
            }

            if (isFromSendSms) {//如果是从短信进来
                holder.selectCheckBox.setVisibility(View.VISIBLE);
                // The listener is set before the row's check state is restored below, so restoring
                // a recycled row also runs it. The contains checks keep this from adding
                // duplicates, and binding an unselected row unchecks selectAllCb.
                holder.selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (isChecked) {
                            if (!selectedCustomers.contains(simpleBean)) {
                                selectedCustomers.add(simpleBean);
                                if (isFromSendSms) {
                                    customeradd.setText("确定(" + selectedCustomers.size() + ")");
                                }
                            }
                            // Once every displayed row is selected, the select-all box is checked.
                            // That triggers checkedChangeListener, which rebuilds the same full
                            // selection.
                            if (selectedCustomers.size() == customers.size()) {
                                selectAllCb.setChecked(true);
                            }
                        } else {
                            selectAllCb.setChecked(false);
                            if (selectedCustomers.contains(simpleBean)) {
                                selectedCustomers.remove(simpleBean);
                                if (isFromSendSms) {
                                    customeradd.setText("确定(" + selectedCustomers.size() + ")");
                                }
                            }
                        }
                    }
                });
                final CustomerViewHolder holderAlias = holder;
                holder.itemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holderAlias.selectCheckBox.setChecked(!holderAlias.selectCheckBox.isChecked());
                    }
                });
                if (selectedCustomers.contains(simpleBean)) {
                    holder.selectCheckBox.setChecked(true);
                } else {
                    holder.selectCheckBox.setChecked(false);
                }
            } else {
                holder.itemLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Select mode returns the same extras as onActivityResult does for a newly
                        // added customer.
                        if (isFromSelect) {
                            Intent intent = new Intent();
                            intent.putExtra("storeUserName",
                                    bean.getCustomerName());
                            intent.putExtra("customerId", bean.getCustomerId());
                            intent.putExtra("screenName", bean.getScreenName());
                            intent.putExtra("accountval", bean.getAccount());
                            intent.putExtra("customermessage", CustomerJsonUtils.toJson(bean));
                            onCustomerChosen(intent);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else {
                            b_2.a(mContext, "080202");
                            Intent intent = new Intent(mContext, CustomerMessageActivity.class);
                            intent.putExtra("customerName", bean.getCustomerName());
                            intent.putExtra("customerId", bean.getCustomerId());
                            intent.putExtra("customeraccount", bean.getAccount());
                            intent.putExtra("customermessage", CustomerJsonUtils.toJson(bean));
                            intent.putExtra("accountText", accountText);
                            intent.putExtra("isScatteredCustomer", isScatteredCustomer);
                            intent.putExtra("isEnabled", bean.getStatus());
                            startActivity(intent);
                        }
                    }
                });
            }
            // Active customers use normal colours, with a positive account in red. Stopped
            // customers are all grey, and the toggle button offers the opposite action.
            if (customers.get(position).getStatus() == 1) {
                holder.username.setTextColor(normalColor);
                holder.photoNumber.setTextColor(normalColor);
                if (accountvalue <= 0) {
                    holder.accountText.setTextColor(normalGrayColor);
                } else {
                    holder.accountText.setTextColor(redColor);
                }
                holder.enableButton.setText("停用");
            } else {
                holder.username.setTextColor(grayColor);
                holder.photoNumber.setTextColor(grayColor);
                holder.accountText.setTextColor(grayColor);
                holder.enableButton.setText("启用");
            }
            // The swipe actions for stopping and enabling, repayment and details are set up only
            // in browse mode.
            if (!isFromSelect && !isFromSendSms) {
                holder.enableButton.setVisibility(View.VISIBLE);
                final CustomerViewHolder holderRef = holder;
                holder.enableButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is read at click time, not when the row was bound. Stopping
                        // asks for confirmation, while enabling is sent at once. Either way the
                        // result arrives in onModifyStatusSuccess or onModifyStatusFailed.
                        if (customers.get(position).getStatus() == 1) {
                            CommonDialog dialog = CommonDialog.newInstance();
                            dialog.setTitleText("提示");
                            dialog.setMessage("停用的客户将不会出现在开单时的“选择客户”页面，是否停用此客户？");
                            dialog.setCancelEnabled(false);
                            // 确定停用弹窗监听
                            int dialogId = 0;
                            dialog.setCallback(new CommonDialog.CommonDialogCallback() {
                                @Override
                                public void onNegativeClick(int tag, int type) {
                                    holderRef.swipeMenu.closeMenu();
                                }

                                @Override
                                public void onPositiveClick(int tag, int type) {
                                    showLoading();
                                    presenter.onModifyStatus(customers, position);
                                    holderRef.swipeMenu.closeMenu();
                                }
                            }, dialogId);
                            DialogUtil.show(((FragmentActivity) mContext)
                                            .getSupportFragmentManager(), dialog,
                                    CommonDialog.TAG);
                        } else {
                            showLoading();
                            presenter.onModifyStatus(customers, position);
                            holderRef.swipeMenu.closeMenu();
                        }
                    }
                });

                holder.addAccountButton.setVisibility(View.VISIBLE);
                holder.addAccountButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b_2.a(mContext, "080201");
                        Intent intent1 = new Intent(mContext,
                                CustomerReturnaccountAddActivity.class);
                        intent1.putExtra("customermes",
                                CustomerJsonUtils.toJson(customers.get(position)));
                        // Request code 3 gets no special handling. onResume reloads the list when
                        // this screen returns.
                        startActivityForResult(intent1, 3);
                    }
                });
                holder.detailButton.setVisibility(View.VISIBLE);
                holder.detailButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        b_2.a(mContext, "080201");
                        Intent intent = new Intent(mContext,
                                CustomerGetGroupaccountListActivity.class);
                        intent.putExtra("customerId", bean.getCustomerId());
                        intent.putExtra("customeraccountval", bean.getAccount());
                        intent.putExtra("customername", bean.getCustomerName());
                        // The detail screen receives the address, screen name and customer name as
                        // a JSON string, with "type" set to true.
                        JSONObject object = new JSONObject();
                        try {
                            object.put("address",customers.get(position).getAddress());
                            object.put("screenName", customers.get(position).getScreenName());
                            object.put("customerName", customers.get(position).getCustomerName());
                            object.put("type",true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        intent.putExtra("customermes", object.toString());
                        startActivity(intent);
                    }
                });
            } else {
                holder.enableButton.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    // Holds the child views of one row so getView does not look them up again on each bind.
    public final class CustomerViewHolder {
        public TextView username;

        public TextView photoNumber;

        public TextView accountText;

        public Button detailButton;

        private Button addAccountButton;

        public LinearLayout itemLayout;

        private TextView enableButton;

        private SwipeMenuLayout swipeMenu;
        private CheckBox selectCheckBox;
    }
}
