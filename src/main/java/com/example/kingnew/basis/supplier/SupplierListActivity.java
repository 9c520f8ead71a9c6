/*
 * Shows the store's suppliers in a list that can be searched, filtered by enabled status and,
 * outside the goods-in flows, switched between enabled and disabled. onResume loads the full list
 * in an AsyncLoadTask into allSuppliers, then narrows it first by status and then by the current
 * keyword into displayedSuppliers, which SupplierAdapter renders. The text watcher repeats the
 * same two steps on every edit, and each step overwrites supplierCount for the count label. Intent
 * extras read in onCreate decide whether tapping a row opens the supplier's details, returns the
 * supplier as a result or forwards it to GoodsInorderActivity. Confirming a changed filter runs
 * onResume again, which reloads from the server.
 */
package com.example.kingnew.basis.supplier;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.R;
import com.example.kingnew.goodsin.order.GoodsInorderActivity;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myview.SwipeMenuLayout;
import com.example.kingnew.util.AsyncLoadTask;
import com.example.kingnew.util.DensityUtil;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.search.SearchFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供应商界面Activity
 */

public class SupplierListActivity extends BaseActivity implements View.OnClickListener {
    private String errorMessage;//错误提示信息
    /**
     * Created when the first results arrive, in onResume or the text watcher, whichever comes
     * first. After that it is reused through setSuppliers and notifyDataSetChanged.
     */
    private SupplierListActivity.SupplierAdapter adapter = null;

    private boolean comeFromGoodsInReturn = false ;//是否从进货退货页面过来的
    private boolean comeFromGoodsInOrder = false ;//是否从进货开单页面过来的

    private boolean searchFocused = false;//搜索是否获得焦点
    private boolean showDisabled = false ;//为true时显示全部供应商（包括已停用的），false时只显示启用的

    private boolean selectPopShown = false;//选择弹出是否显示出来

    /**
     * Overwritten by loadSuppliers, filterByStatus and searchSuppliers in turn, so the label shows
     * the count from whichever ran last. toggleStatus decrements it when a disabled row is
     * removed.
     */
    private int supplierCount = 0;//列表中的供应商数
    /**
     * Set by toggleStatus, which hands a copy to its request and result handler. 0 disables the
     * supplier and 1 enables it.
     */
    private int targetStatus = 0;// 切换状态时的目标状态

    /**
     * Read from the "flag" extra; 0 when absent. When it equals Constants.TBMES_NUMBER_INORDER,
     * row taps and add-supplier results build a GoodsInorderActivity intent. Any other value
     * returns the supplier id and name as the activity result.
     */
    private int flag = 0;
    /**
     * Only used in the TBMES_NUMBER_INORDER case. When true, the built intent is returned with
     * setResult instead of being started.
     */
    private boolean finishAfterChoose = false;

    @Bind(R.id.back_btn)
    Button backBtn;//返回按钮
    @Bind(R.id.actionbar_title)
    TextView titleName ;//标题
    @Bind(R.id.addsupplier_btn)
    Button addsupplierBtn ;//新增供应商的按钮

    @Bind(R.id.supplier_list_search)
    EditText supplierSearch ;//搜索内容
    /**
     * The part of the search bar that the two animators slide along translationX.
     */
    @Bind(R.id.search_bar_supplier_child)
    LinearLayout searchBarChild ;
    @Bind(R.id.search_bar_supplier)
    RelativeLayout searchBar ;
    @Bind(R.id.delete_input_supplier)
    ImageView deleteSearchInput ;//删除所输入搜索内容
    @Bind(R.id.shaixuantext)
    TextView shaixuantext ;//筛选框的文字显示
    @Bind(R.id.supplier_account)
    TextView supplierAccount ;//供应商个数的提示框
    @Bind(R.id.goodsoutlistselect)
    LinearLayout goodsoutlistSelect ;//筛选框整体布局
    @Bind(R.id.supplierwushuju)
    ImageView noData ;//没有数据默认的界面
    @Bind(R.id.supplierlistview)
    ListView mListview ;//显示供应商的列表

    @Bind(R.id.supplier_toggle_btn)
    ToggleButton supplierToggleBtn ;//是否显示已停用的供应商
    @Bind(R.id.clean_btn)
    Button cleanBtn;//清空
    @Bind(R.id.confirm_btn)
    Button confirmBtn;//确定
    @Bind(R.id.select_pop)
    LinearLayout selectPop ;//弹出框
    @Bind(R.id.supplier_list_area)
    FrameLayout supplierListArea ;//显示列表的布局
    @Bind(R.id.supplier_list_layout)
    LinearLayout supplierListLayout ;//触摸时收起搜索框
    /**
     * Shows the up image while the filter popup is open and the down image once it closes.
     */
    @Bind(R.id.iv_arrow)
    ImageView ivArrow;
    @Bind(R.id.listview_distance_view)
    View listviewDistanceView;
    /**
     * 搜索框获得焦点时向左平移的动画
     */
   private ObjectAnimator showSearchAnimator;
    /**
     * 搜索框失去焦点时平移回原位的动画
     */
    private ObjectAnimator hideSearchAnimator;

    /**
     * 呼出键盘
     */
    private InputMethodManager inputMethodManager;


    /**
     * 全部供应商列表，供筛选执行时使用. Empty until the first load ends.
     */
    private List<Map<String, Object>> allSuppliers = new ArrayList<Map<String, Object>>();//列表数据

    /**
     * 显示在列表中的供应商
     */
    private List<Map<String, Object>> displayedSuppliers;


    /**
     * Shared by three surfaces: touching any of them collapses a focused search input. Returning
     * false leaves the touch unconsumed, so the list can still scroll and its rows can still be
     * clicked.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (searchFocused) {
                hideSearchInput();
            }
            return false;
        }
    };

    /**
     * Only colours the filter label red while the toggle is checked. showDisabled does not change
     * until the confirm button runs applySelection.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener =new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if(isChecked){
                shaixuantext.setTextColor(getResources().getColor(R.color.common_red_color));
            } else {
                shaixuantext.setTextColor(getResources().getColor(R.color.textcolor));
            }
        }
    };

    /**
     * 供应商搜索改变
     */
    private TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including the setText("") done by the delete button.
            String keyword = supplierSearch.getText().toString();
            // The status filter must run first, because searchSuppliers searches whatever
            // displayedSuppliers holds at that moment.
            if (!keyword.equals("") && !keyword.isEmpty()) {
                //步骤01，筛选启用状态
                displayedSuppliers = filterByStatus(showDisabled);
                //步骤02，执行搜索
                displayedSuppliers = searchSuppliers(keyword);
                //显示清除搜索内容的按钮
                deleteSearchInput.setVisibility(View.VISIBLE);
            } else {
                //隐藏清除搜索内容的按钮
                deleteSearchInput.setVisibility(View.GONE);
                //重置输入，步骤01,步骤02
                displayedSuppliers = allSuppliers;
                //步骤01，筛选启用状态
                displayedSuppliers = filterByStatus(showDisabled);
            }
            // noData visibility is left unchanged here; only onResume and toggleStatus set it.
            supplierAccount.setText("供应商数量："+supplierCount+" 个");
            //显示搜索结果
            if (adapter == null) {
                // Covers typing before the first load has finished, when no adapter exists yet.
                adapter = new SupplierListActivity.SupplierAdapter(mContext);
                adapter.setSuppliers(displayedSuppliers);
                mListview.setAdapter(adapter);
            } else {
                adapter.setSuppliers(displayedSuppliers);
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 搜索输入事件监听
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            boolean result = false;
            // The keyboard's search action collapses the input and hides the keyboard. Returning
            // true marks the action as handled.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {// 点击搜索按钮时触发事件
                hideSearchInput();
                result = true;
            }
            return result;
        }
    };


    /**
     * 供应商搜索框焦点变化时隐藏筛选弹窗，获得焦点时展开搜索框
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Runs on both gaining and losing focus, so the filter popup never stays open over the
            // search input.
            hideSelectPop();//每次搜索框焦点变化都把弹出窗口隐藏起来
            // The searchFocused check stops the slide from replaying when focus comes back while
            // the bar is already expanded, for example after onClick has started it.
            if (hasFocus && showSearchAnimator != null && !searchFocused) {
                showSearchAnimator.start();
                searchFocused = true;
            }
        }
    };

    /**
     * Measures clipView unconstrained to get its natural width, then returns the shift that
     * centres it in the window, minus 10dp. For example, a 1080px window, a 400px view and a
     * density of 3 (10dp = 30px) give (1080 - 400) / 2 - 30 = 310.
     */
    private int measureOffset(View clipView) {
        int winWidth = getWindowManager().getDefaultDisplay().getWidth() ;
        clipView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        int clipWidth = clipView.getMeasuredWidth() ;
        return (winWidth - clipWidth) / 2 - DensityUtil.dp2px(mContext,10f);
    }

    /**
     * 筛选供应商
     */
    private List<Map<String, Object>> filterByStatus(boolean includeDisabled){
        // Always starts from allSuppliers, not displayedSuppliers, so each call resets any earlier
        // search. equals(1) compares against a boxed Integer, so only an Integer status of 1
        // counts as enabled here. A row without a status throws NullPointerException.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>() ;
        for (int i=0;i<allSuppliers.size();i++) {
            if(includeDisabled || allSuppliers.get(i).get("status").equals(1)) {
                list.add(allSuppliers.get(i));
            }
        }
        // Counts the filtered rows; a following search overwrites this again.
        supplierCount = list.size() ;
        return list ;
    }

    /**
     * 启用/停用供应商
     */
    private void toggleStatus(final List<Map<String, Object>> list, final int index) {
        // The id and item are taken before the request because the item may be removed from list
        // or move in it afterwards.
        final Map<String, Object> item = list.get(index);
        // The id is read before the request so the reply can find the matching row in
        // allSuppliers.
        final String id = item.get("supplierId").toString();
        // Compares as a string, so both 1 and "1" count as enabled, and the request asks for the
        // opposite status.
        if (list.get(index).get("status").toString().equals("1")) {
            targetStatus = 0;
        } else {
            targetStatus = 1;
        }
        // A copy, so another toggle before this reply cannot change what the reply applies.
        final int targetStatus = this.targetStatus;
        // doInBackground sends the request; onPostExecute shows the outcome and updates the list.
        new AsyncLoadTask(SupplierListActivity.this) {
            @Override
            protected Object doInBackground(Object... params) {
                JSONObject jsonObject = new JSONObject();
                Object result = null;
                try {
                    // The supplier's id travels under the key "storeId".
                    jsonObject.put("status", targetStatus);
                    jsonObject.put("storeId", id);
                    result = UserSession.apiClient.request("organization", "update-status", jsonObject);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Shares the errorMessage field with loadSuppliers; onPostExecute reads it and
                    // clears it.
                    errorMessage = e.toString();
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // A stored error message takes priority over any result and is cleared once shown,
                // so the next task does not show it again.
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(mContext, errorMessage);
                    errorMessage = null;
                } else {
                    // A null result or a reply whose text contains "error" counts as a failure,
                    // and no state is changed.
                    if (result == null || result.toString().contains("error")) {
                        ToastUtils.show(mContext, "操作失败");
                    } else {
                        // Disabling sets the row to the string "0". When disabled rows are hidden,
                        // the first entry equal to item is also removed from the list passed in.
                        // remove returns false if that row is already gone, so the count is
                        // decremented at most once.
                        if (targetStatus == 0) {
                            item.put("status", "0");
                            if (!showDisabled && list.remove(item)) {
                                supplierCount -- ;
                                supplierAccount.setText("供应商数量："+supplierCount+" 个");
                                // Removing the last visible row shows the no-data image.
                                if(supplierCount == 0)
                                    noData.setVisibility(View.VISIBLE);
                            }
                            ToastUtils.show(mContext, "已停用");
                        } else {
                            // Enabling only changes the row's status; the row is already in the
                            // list, so nothing is added.
                            item.put("status", "1");
                            ToastUtils.show(mContext, "已启用");
                        }
                        // 同步更新全部供应商列表中的状态
                        for (int i = 0; i < allSuppliers.size(); i++) {
                            // Stops at the first row with the same id and stores targetStatus as
                            // an Integer, the type filterByStatus compares against, so the next
                            // status filter sees the new state.
                            if (allSuppliers.get(i).get("supplierId").toString().equals(id)) {
                                allSuppliers.get(i).put("status", targetStatus);
                                break;
                            }
                        }
                        // Points the adapter at the list that was changed, which may have lost the
                        // disabled row, and redraws it.
                        adapter.setSuppliers(list);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }.execute();
    }


    /**
     *  供应商列表适配器
     */
    private class SupplierAdapter extends BaseAdapter {

        Context context;
        /**
         * Holds the list it is given, not a copy, so removals made by toggleStatus show up after
         * notifyDataSetChanged.
         */
        private List<Map<String, Object>> suppliers;

        int normalTextColor, grayTextColor;

        public SupplierAdapter(Context context) {
            this.context = context;
            // Both colours are resolved once here: normal for enabled rows, gray for disabled
            // ones.
            this.normalTextColor = context.getResources().getColor(R.color.list_text_normal_color);
            this.grayTextColor = context.getResources().getColor(R.color.list_text_gray_color);
        }

        /**
         * Must be called before the adapter is attached, because getCount and getItem read this
         * list directly.
         */
        public void setSuppliers(List<Map<String, Object>> suppliers) {
            this.suppliers = suppliers;
        }

        @Override
        public int getCount() {
            return suppliers.size();
        }

        @Override
        public Object getItem(int position) {
            return suppliers.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id; no stable ids are kept.
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            SupplierViewHolder viewHolder ;
            // A new row is inflated only when none is recycled; its child views are cached in a
            // SupplierViewHolder stored as the view's tag.
            if(convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.activity_customerliststyle, null);
                viewHolder = new SupplierViewHolder();
                viewHolder.nameText = (TextView) convertView.findViewById(R.id.username);
                viewHolder.accountText = (TextView) convertView.findViewById(R.id.account);
                viewHolder.container = (LinearLayout) convertView.findViewById(R.id.customerstylellid);
                viewHolder.toggleText = (TextView) convertView.findViewById(R.id.btnenable);
                viewHolder.swipeMenu = (SwipeMenuLayout)convertView.findViewById(R.id.swipeMenuLayout);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SupplierViewHolder)convertView.getTag();
            }
            // The listener is set again on every getView because it captures position, and a
            // recycled row may now show a different supplier.
            viewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the supplier at click time from the adapter's current list.
                    Map<String, Object> item = suppliers.get(position);
                    if(comeFromGoodsInReturn || comeFromGoodsInOrder) {
                        Intent intent ;
                        // The first switch builds the intent: a GoodsInorderActivity intent
                        // carrying JSON with the id, the name and the pass-through "goods" extra,
                        // or a plain result intent with the id and name.
                        switch (flag) {
                            case Constants.TBMES_NUMBER_INORDER://进货开单
                                intent = new Intent(context, GoodsInorderActivity.class);
                                JSONObject json1 = new JSONObject();
                                try {
                                    json1.put("supplierId", item.get("supplierId").toString());
                                    json1.put("supplierName",item.get("storeUserName").toString());
                                    json1.put("goods", getIntent().getStringExtra("goods"));//将简洁的数据传过去
                                    intent.putExtra("getgoodsinmes",json1.toString());

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                break;
                            default:
                                intent=new Intent();
                                //返回数据给主页面
                                intent.putExtra("supplierId", item.get("supplierId").toString());
                                intent.putExtra("storeUserName", item.get("storeUserName").toString());
                                break;
                        }
                        // The second switch decides how that intent is delivered.
                        switch (flag) {
                            case Constants.TBMES_NUMBER_INORDER:
                                if (finishAfterChoose) {
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                } else {
                                    // Passes the caller's "selectedList" extra on to the order
                                    // screen unchanged.
                                    if (getIntent().hasExtra("selectedList")) {
                                        intent.putExtra("selectedList", getIntent()
                                                .getSerializableExtra("selectedList"));
                                    }
                                    startActivity(intent);
                                    // Finishes every activity in the shared set that is not
                                    // already finishing, then replaces the set with an empty one
                                    // before this activity finishes too.
                                    if (DaggerApplication.activitySet != null && DaggerApplication.activitySet.size() > 0) {
                                        for (Activity a : DaggerApplication.activitySet) {
                                            if ((a != null) && (!a.isFinishing())) {
                                                a.finish();
                                            }
                                        }
                                        DaggerApplication.activitySet = new HashSet<>();
                                    }
                                    finish();
                                }
                                break;
                            default:
                                // For any other flag, the chosen supplier is returned to the
                                // caller.
                                setResult(Activity.RESULT_OK, intent);
                                finish();
                                break;
                        }
                    } else {
                        // Outside the goods-in modes, a tap opens the supplier's details by id.
                        Intent intent = new Intent(context, SupplierMessageActivity.class);
                        intent.putExtra("supplierId", item.get("supplierId").toString());
                        startActivity(intent);
                    }
                }
            });
            // A missing storeUserName, account or status on a row throws NullPointerException
            // here.
            viewHolder.nameText.setText(suppliers.get(position).get("storeUserName").toString());
            viewHolder.accountText.setText(suppliers.get(position).get("account").toString());
            if (suppliers.get(position).get("status").toString().equals("1")) {
                viewHolder.nameText.setTextColor(normalTextColor);
                viewHolder.accountText.setTextColor(normalTextColor);
                viewHolder.toggleText.setText("停用");
            } else {
                viewHolder.nameText.setTextColor(grayTextColor);
                viewHolder.accountText.setTextColor(grayTextColor);
                viewHolder.toggleText.setText("启用");
            }
            //如果是从进货页面过来的话，只响应点击事件，同时不显示启用／禁用切换按钮
            if(comeFromGoodsInReturn || comeFromGoodsInOrder){
                viewHolder.toggleText.setVisibility(View.GONE);
            } else {
                viewHolder.toggleText.setVisibility(View.VISIBLE);
                // A final copy, so the dialog callbacks close the menu of the row that was tapped.
                final SupplierViewHolder menuHolder = viewHolder;
                viewHolder.toggleText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Disabling asks for confirmation first; enabling happens at once.
                        if (suppliers.get(position).get("status").toString().equals("1")) {
                            CommonDialog commonDialog = CommonDialog.newInstance();
                            commonDialog.setTitleText("提示");
                            commonDialog.setMessage("停用的供应商将不会出现在开单时的“选择供应商”页面，是否停用此供应商？");
                            commonDialog.setCancelEnabled(false);
                            commonDialog.setCallback(new CommonDialog.CommonDialogCallback() {
                                @Override
                                public void onPositiveClick(int tag, int type) {
                                    // Passes the adapter's own list and position, so toggleStatus
                                    // changes the same list the adapter shows.
                                    toggleStatus(suppliers, position);
                                    menuHolder.swipeMenu.closeMenu();
                                }

                                @Override
                                public void onNegativeClick(int tag, int type) {
                                    menuHolder.swipeMenu.closeMenu();
                                }
                            }, 0);
                            // The cast requires the adapter's context to be a FragmentActivity.
                            DialogUtil.show(((FragmentActivity) context).getSupportFragmentManager(), commonDialog, CommonDialog.TAG);
                        } else {
                            toggleStatus(suppliers, position);
                            menuHolder.swipeMenu.closeMenu();
                        }
                    }
                });
            }

            return convertView;
        }

    }

    /**
     * Caches a row's child views so getView skips findViewById on recycled rows.
     */
    private static class SupplierViewHolder {
        private LinearLayout container;
        private TextView nameText;
        private TextView accountText;
        private TextView toggleText;
        private SwipeMenuLayout swipeMenu ;
    }

    // 在供应商中筛选符合关键字的
    private List<Map<String, Object>> searchSuppliers(String keyword) {
        // Searches displayedSuppliers, so callers first set it to the status-filtered list. Each
        // row is offered to SearchFilter.addIfMatch twice, once for the name field and once for
        // account, with the trimmed keyword.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>() ;
        for(int i=0;i<displayedSuppliers.size();i++){
            final Map<String, Object> item = displayedSuppliers.get(i);
            SearchFilter.addIfMatch(keyword.trim(),list,item,"storeUserName") ;
            SearchFilter.addIfMatch(keyword.trim(),list,item,"account") ;
        }

        // Replaces the count from the status filter with the number of matches.
        supplierCount = list.size() ;
        return list ;
    }

    /**
     * 绑定点击事件监听
     */
    private void bindListeners() {
        // Must run after ButterKnife.bind, since every view field is null before that.
        backBtn.setOnClickListener(this);
        addsupplierBtn.setOnClickListener(this);

        supplierSearch.addTextChangedListener(searchTextWatcher);
        supplierSearch.setOnEditorActionListener(editorActionListener);
        supplierSearch.setOnClickListener(this);
        supplierSearch.setOnFocusChangeListener(focusChangeListener);
        searchBar.setOnClickListener(this);

        // All three surfaces share touchListener, so a touch anywhere in the list area collapses
        // the search input.
        supplierListLayout.setOnTouchListener(touchListener);
        mListview.setOnTouchListener(touchListener);
        supplierListArea.setOnTouchListener(touchListener);

        deleteSearchInput.setOnClickListener(this);//删除搜索框文字内容

        goodsoutlistSelect.setOnClickListener(this);//用于筛选
        selectPop.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);
        cleanBtn.setOnClickListener(this);

        supplierToggleBtn.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * 初始化动画
     */
    private void initAnimators() {
        // The offset is measured once, here. The bar slides left by that many pixels and back to 0
        // over 250 ms; with the 310px example above, translationX goes from 0 to -310.
        showSearchAnimator = ObjectAnimator.ofFloat(searchBarChild,
                "translationX", 0f, -measureOffset(searchBarChild));
        showSearchAnimator.setDuration(250);

        hideSearchAnimator = ObjectAnimator.ofFloat(searchBarChild,
                "translationX", -measureOffset(searchBarChild), 0f);
        hideSearchAnimator.setDuration(250);
    }

    private void initInputMethod() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * Reads the mode extras. Return mode also hides the add button, while order mode keeps it.
     */
    private void readIntentFlags() {
        Intent intent = getIntent();
        if(intent.hasExtra("comefromgoodsinreturn")) {
            comeFromGoodsInReturn = intent.getBooleanExtra("comefromgoodsinreturn",false);
            if(comeFromGoodsInReturn) {
                titleName.setText("选择供应商");
                addsupplierBtn.setVisibility(View.GONE);
                goodsoutlistSelect.setVisibility(View.GONE);
                listviewDistanceView.setVisibility(View.GONE);
            }
        }
        if(intent.hasExtra("comefromgoodsinorder")) {
            comeFromGoodsInOrder = intent.getBooleanExtra("comefromgoodsinorder",false);
            if(comeFromGoodsInOrder) {
                titleName.setText("选择供应商");
                goodsoutlistSelect.setVisibility(View.GONE);
                listviewDistanceView.setVisibility(View.GONE);
            }
        }

        // A TBMES_NUMBER_INORDER flag turns order mode on even without the "comefromgoodsinorder"
        // extra. Because it is checked after that extra, it can only switch order mode on, never
        // off.
        if (intent.hasExtra("flag")) {
            flag = intent.getIntExtra("flag", 0);
            switch (flag) {
                case Constants.TBMES_NUMBER_INORDER:
                    comeFromGoodsInOrder = true;
                    break;
                default:
                    break;
            }
        }
        finishAfterChoose = intent.getBooleanExtra("finishAfterChoose", false);
    }

    /**
     * 从服务器获取供应商列表
     */
    private List<Map<String, Object>> loadSuppliers() {
        // Called from onResume's doInBackground. It sends the company, group and store ids and
        // parses the reply as a JSON array of suppliers.
        List<Map<String, Object>> suppliers = new ArrayList<Map<String, Object>>();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("companyId", UserSession.companyId);
            jsonObject.put("groupId", UserSession.groupId);
            jsonObject.put("storeId", UserSession.storeId);
            Object object = UserSession.apiClient.request("user", "get-store-suppliers-with-app",jsonObject);
            JSONArray jsonArray = new JSONArray(object.toString());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("supplierId", json.get("supplierId"));
                // Each server field is copied under the key the adapter and search read. For
                // example, supplierName becomes storeUserName, and the phone-like screenName
                // becomes telphone.
                map.put("telphone", json.get("screenName"));
                map.put("storeUserName", json.get("supplierName"));
                map.put("status",json.get("status")) ;//供应商停启用的状态
                // Joins two fields with a colon and two spaces: storeUserName "abc" and screenName
                // "123" give "abc:  123".
                map.put("account", json.get("storeUserName") + ":" + "  " + json.get("screenName"));
                suppliers.add(map);
            }
        } catch (Exception e) {
            // Any failure stops parsing; rows added before it stay in the list. The "DEFAULT_MES"
            // fallback from ToastUtils.errorMessage is replaced with a generic message.
            errorMessage = ToastUtils.errorMessage(e.getMessage(), mContext, "DEFAULT_MES");
            if (!TextUtils.isEmpty(errorMessage) && errorMessage.equals("DEFAULT_MES")) {
                errorMessage = "获取列表失败";
            }
        }
        // Counts every loaded supplier, before any status or keyword filter.
        supplierCount = suppliers.size() ;//显示总供应商的个数
        return suppliers;
    }

    private void openAddSupplier() {
        Intent intent = new Intent(mContext, SupplierAddActivity.class);
        intent.putExtra("comeFromList", true);
        intent.putExtra("comefromgoodsinorder",comeFromGoodsInOrder);
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(intent, 1);
    }

    /**
     * 显示筛选的弹出窗口
     */
    private void showSelectPop() {
        // Resets the toggle to the applied showDisabled value, so a change left unconfirmed is
        // dropped when the popup reopens.
        ivArrow.setImageResource(R.drawable.xiangshang_red);
        selectPopShown = true;
        selectPop.setVisibility(View.VISIBLE);
        supplierToggleBtn.setChecked(showDisabled);
    }

    /**
     * 隐藏筛选栏
     */
    private void hideSelectPop() {
        // Only acts while the popup is open, so calling it repeatedly is harmless.
        if(selectPopShown) {
            selectPopShown = false;
            selectPop.setVisibility(View.GONE);
            ivArrow.setImageResource(R.drawable.xiangxia_red);
        }
    }

    /**
     * 筛选启用状态
     */
    private void applySelection() {
        // Runs only when the toggle differs from showDisabled. Calling onResume reloads from the
        // server and then applies the new filter and the current keyword.
        if((showDisabled && !supplierToggleBtn.isChecked()) || (!showDisabled && supplierToggleBtn.isChecked())) {
            showDisabled = supplierToggleBtn.isChecked();
            onResume();
        }
    }

    /**
     * 隐藏搜索框
     */
    private void hideSearchInput() {
        // The bar slides back only when the input is empty; a typed keyword keeps it expanded.
        if (TextUtils.isEmpty(supplierSearch.getText().toString())) {
            hideSearchAnimator.start();
        }
        inputMethodManager.hideSoftInputFromWindow(supplierSearch.getWindowToken(), 0);
        searchFocused = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only handles request code 1 with data while in order mode, and only when flag is
        // TBMES_NUMBER_INORDER. It then forwards the newly added supplier the same way a row tap
        // does.
        if (data != null && requestCode == 1 && comeFromGoodsInOrder) {
            switch (flag) {
                case Constants.TBMES_NUMBER_INORDER:
                    Intent intent = new Intent(mContext, GoodsInorderActivity.class);
                    JSONObject json1 = new JSONObject();
                    try {
                        json1.put("supplierId", data.getExtras().getString("supplierId"));
                        json1.put("supplierName", data.getExtras().getString("storeUserName"));
                        json1.put("goods", getIntent().getStringExtra("goods"));//将简洁的数据传过去
                        intent.putExtra("getgoodsinmes", json1.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (finishAfterChoose) {
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        return;
                    }
                    if (getIntent().hasExtra("selectedList")) {
                        intent.putExtra("selectedList", getIntent().getSerializableExtra("selectedList"));
                    }
                    startActivity(intent);
                    if (DaggerApplication.activitySet != null && DaggerApplication.activitySet.size() > 0) {
                        for (Activity a : DaggerApplication.activitySet) {
                            if ((a != null) && (!a.isFinishing())) {
                                a.finish();
                            }
                        }
                        DaggerApplication.activitySet = new HashSet<>();
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        hideSearchInput();
        hideSelectPop();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.addsupplier_btn:
                openAddSupplier();
                break;

            case R.id.supplier_list_search:
            case R.id.search_bar_supplier:
                hideSelectPop();
                //不在搜索状态下，点击搜索框时展开搜索框，并且获取焦点
                if (!searchFocused) {
                    if (TextUtils.isEmpty(supplierSearch.getText().toString())) {
                        showSearchAnimator.start();
                    }
                    searchFocused = true;
                }
                supplierSearch.requestFocus();
                // SHOW_FORCED opens the keyboard even though this request follows a click, not a
                // focus change.
                inputMethodManager.showSoftInput(supplierSearch, InputMethodManager.SHOW_FORCED);
                break;

            case R.id.delete_input_supplier:
                hideSelectPop();
                // Clearing the text triggers afterTextChanged, which restores the status-filtered
                // list and hides this button.
                supplierSearch.setText("");
                break;

            case R.id.goodsoutlistselect:
                //显示筛选
                if(selectPop.getVisibility() == View.VISIBLE) {
                    hideSelectPop();
                } else {
                    showSelectPop();
                }
                break;
            case R.id.select_pop:
                hideSelectPop();
                break;

            case R.id.clean_btn:
                // Only resets the toggle; the filter stays as it is until confirm is pressed.
                supplierToggleBtn.setChecked(false);
                break;

            case R.id.confirm_btn:
                // The popup closes before the selection is applied, so closing it does not depend
                // on whether a reload happens.
                hideSelectPop();
                applySelection();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplierlist);
        // Views are bound before bindListeners, initAnimators and readIntentFlags, all of which
        // use the bound fields.
        ButterKnife.bind(this);

        bindListeners();
        initInputMethod();
        initAnimators();
        readIntentFlags();
    }

    @Override
    protected void onPause() {
        // Hides the keyboard before the activity is paused.
        inputMethodManager.hideSoftInputFromWindow(supplierSearch.getWindowToken(), 0);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The keyword is read before the task starts, so the load filters by the text present when
        // onResume ran.
        final String keyword = supplierSearch.getText().toString();
        new AsyncLoadTask(this) {
            @Override
            protected Object doInBackground(Object... params) {

                displayedSuppliers = loadSuppliers();
                // Both fields briefly share the freshly loaded list. filterByStatus then builds a
                // new list, leaving allSuppliers unfiltered.
                allSuppliers = displayedSuppliers;
                // 筛选启用状态
                displayedSuppliers = filterByStatus(showDisabled);
                // 执行搜索
                displayedSuppliers = searchSuppliers(keyword);
                return displayedSuppliers;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // Shows supplierCount as left by the search step, which is the number of rows
                // about to be displayed.
                supplierAccount.setText("供应商数量："+supplierCount+" 个");
                // 出错显示提示
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtils.show(mContext, errorMessage);
                    errorMessage = null;
                    noData.setVisibility(View.VISIBLE);
                } else {
                    if (displayedSuppliers.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                    } else {
                        noData.setVisibility(View.GONE);
                    }
                    if (adapter == null) {
                        adapter = new SupplierListActivity.SupplierAdapter(mContext);
                        adapter.setSuppliers(displayedSuppliers);
                        mListview.setAdapter(adapter);
                    } else {
                        adapter.setSuppliers(displayedSuppliers);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }.execute();
    }
}
