/*
 * Drives a goods-picking screen whose behaviour is switched by the launching intent's "flag" and
 * boolean extras, serving outbound and inbound orders, their returns, loss reports and stocktakes.
 * initData restores any earlier selection from the "goods" JSON into selectedItems and totalPrice,
 * then asks the presenter for items; the presenter answers through the view callbacks, which all
 * pass through showItems into the adapter. Tapping an item opens a quantity editor (request 3),
 * and its result replaces that item's entry and adjusts totalPrice, while the selected-list screen
 * (request 4) can replace the whole selection. Scans write the code into the search box and look
 * items up locally, and loadMode remembers the last query kind so a goods sync can repeat it.
 * submitSelectedGoods turns the selection into JSON and either opens the next screen or returns it
 * as the result.
 */
package com.example.kingnew.goodsout.order;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerSelectActivity;
import com.example.kingnew.basis.goodsitem.CategoriesSelectDialogActivity;
import com.example.kingnew.basis.goodsitem.GoodsitemAddActivity;
import com.example.kingnew.basis.supplier.SupplierListActivity;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.view.GoodsItemSelectView;
import com.example.kingnew.javabean.FirstCategories;
import com.example.kingnew.javabean.SecondCategories;
import com.example.kingnew.javabean.SelectedGoodsItemBean;
import com.example.kingnew.javabean.ThridCategories;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myadapter.GoodsItemAdapter;
import com.example.kingnew.myview.CustomSearchEditTextNew;
import com.example.kingnew.myview.ScrollViewWithRecycler;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.present.PresenterGoodsItemSelect;
import com.example.kingnew.repertory.reportedloss.GoodsfrmlossAddActivity;
import com.example.kingnew.repertory.stocktake.GoodsstocktakeAddActivity;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.CustomerJsonUtils;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.permission.PermissionCallback;
import com.example.kingnew.util.adapter.AdapterCallbacks;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.dialog.GoodsoutitemaddActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.kingnew.dian.GoodsItemBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述:选择商品的页面,出货也用这个
 */
public class GoodsitemSelectActivity extends BaseActivity implements View.OnClickListener, GoodsItemSelectView {
    @Bind(R.id.scroll_view)
    ScrollViewWithRecycler scrollView;
    @Bind(R.id.id_btnback)
    Button backBtn;
    @Bind(R.id.add_goodsitem_goodsitemselect2)
    TextView addGoodsItemBtn;
    @Bind(R.id.selected_category_tv)
    TextView selectCategoryTextView;
    @Bind(R.id.category_select_btn)
    LinearLayout selectCategoryBtn;
    @Bind(R.id.goositem_list_search)
    CustomSearchEditTextNew searchEditText;
    @Bind(R.id.goodsitem_list_recyclerview)
    RecyclerView goodsItemRecyclerView;
    @Bind(R.id.shakeimage)
    ImageView shakeimage;
    @Bind(R.id.selected_item_count)
    TextView selectedItemCountTV;
    @Bind(R.id.addgoodslist)
    TextView addGoodsListBtn;
    @Bind(R.id.gotoListBtn)
    RelativeLayout gotoListBtn;
    @Bind(R.id.addgoodsarrbtn)
    Button commitBtn;
    @Bind(R.id.select_item_bottom)
    LinearLayout bottomButton;
    @Bind(R.id.startLoc)
    ImageView startLoc;                                      //动画
    @Bind(R.id.content_fl)
    FrameLayout contentFL;                                  //动画
    @Bind(R.id.layout_goodsitemselect2)
    RelativeLayout wholeLayout;                                  //整个布局
    @Bind(R.id.iv_up)
    ImageView ivUp;
    @Bind(R.id.tv_total_hint)
    TextView tvTotalHint;
    @Bind(R.id.yindao_id)
    LinearLayout yindaoId;
    @Bind(R.id.btn_goods_synchronize_when_no_goods)
    Button btnGoodsSynchronizeWhenNoGoods;//同步商品
    @Bind(R.id.no_data_ll)
    RelativeLayout noDataLl;
    @Bind(R.id.layout_scan_bar)
    RelativeLayout scanBar;                      //扫描栏
    @Bind(R.id.toggle_flashlight)
    ToggleButton toggleFlashlight;            //开灯关灯
    @Bind(R.id.btn_close_scan)
    Button btnCloseScan;                //关闭扫码
    @Bind(R.id.btn_show_scanbar)
    Button btnShowScan;//显示扫一扫组件
    @Bind(R.id.fl_my_container)
    FrameLayout flMyContainer;
    @Bind(R.id.no_data_ll_enter)
    TextView noDataLlEnter;
    @Bind(R.id.no_data_iv)
    ImageView noDataIv;
    @Bind(R.id.collapse_tv)
    TextView collapseTv;
    /**
     * Created in initRecyclerView with a mode that depends on flag; it holds the shown list and
     * the selection markers.
     */
    private GoodsItemAdapter goodsItemAdapter;
    /**
     * Page number for paged loading. showItems replaces the adapter data when it is 0 and appends
     * otherwise, and empty states are shown only while it is 0 or below. onActivityResult resets
     * it to 0 before each new query.
     */
    private int pageIndex = 0;
    /**
     * Only read by the sync reload when loadMode is 3.
     */
    private int pageSize = 2000;
    private List<FirstCategories> firstCategoryList;
    /**
     * First entry of the category tree parsed in onCategoriesLoaded; while it is null the category
     * button does nothing.
     */
    private FirstCategories firstCategory;

    /**
     * The list most recently shown by showItems; submitSelectedGoods looks up full item beans for
     * the selected IDs in this list only.
     */
    private List<GoodsItemBean> goodsItems;                               //商品列表

    /**
     * Set from the category dialog result; the sync reload reads its ID when loadMode is 4, and a
     * successful add-item result clears it.
     */
    private ThridCategories selectedThirdCategory;                               //选中的第三级分类
    private PresenterGoodsItemSelect presenter;
    private boolean comeFromGoodsIn;
    /**
     * Chooses the business flow (the Constants.TBMES_NUMBER_* values); 0 when the intent carries
     * no "flag" extra, which matches none of the named cases.
     */
    private int flag = 0;
    /**
     * Entries with price and quantity; their price times quantity summed gives totalPrice, and
     * their size is the kind count in the bottom bar.
     */
    private List<SelectedGoodsItemBean> selectedItems;
    /**
     * Item beans from the "selectedList" extra, read only when no "goods" extra is present, and
     * passed to the adapter only while selectedItems is empty.
     */
    private List<GoodsItemBean> initialSelectedItems;
    /**
     * Adapter position of the item sent to the quantity editor, kept so the request 3 result can
     * update the same row.
     */
    private int itemPosition;

    /**
     * Curve of the current fly-to-cart animation; its update listener samples points from here
     * into pathPoint.
     */
    private PathMeasure pathMeasure;
    private float[] pathPoint = new float[2];
    /**
     * In supplier-return mode, loads are filtered by supplierId, the add and category controls are
     * hidden and purchase prices are shown.
     */
    private boolean comeFromGoodsInReturn;//入库退货
    private String supplierId;//供应商ID
    private boolean finishAfterChoose = false;//是否选完直接返回

    /**
     * When true, tapping an item ends the selection at once instead of opening the quantity
     * editor, and the bottom bar is hidden.
     */
    private boolean returnGoods = false;
    /**
     * Defaults to true when the extra is absent; the scan button and camera are set up only for
     * outbound and inbound orders.
     */
    private boolean showScan = false;
    private boolean showScanArea = false;//默认是不显示扫一扫区域

    private boolean pendingSelectAfterAdd = false;//打开数量弹窗后,返回时需要重置搜索条件

    /**
     * ButterKnife.bind must come first because bindListeners touches the bound views. The
     * presenter must get its view before initData, which issues the first load requests, and
     * showGuideIfNeeded runs last because it reads flag, which initData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsitemselect);
        ButterKnife.bind(this);

        bindListeners();    //设置点击监听

        initInputMethod();// 初始化键盘管理器
        presenter = appComponent.presenterGoodsItemSelect();
        presenter.setView(this);
        initData();
        showGuideIfNeeded();
    }

    /**
     * Sum of price times quantity over the selected entries, kept in BigDecimal so decimal prices
     * add exactly: entries at 3.5×2 and 1.2×3 give 7.0 + 3.6 = 10.6.
     */
    private BigDecimal totalPrice = new BigDecimal("0");                //总价
    /**
     * JSON array of the selected entries, filled from the "goods" extra at start and rebuilt from
     * selectedItems on each submit.
     */
    private  JSONArray goodsNumMess = null;

    /**
     * 显示引导页
     */
    private void showGuideIfNeeded() {
        // Shows only once and only in the outbound order flow: the in-memory flag is cleared and
        // also persisted as "isguideselect" before the overlay appears, and tapping the overlay
        // hides it.
        if (UserSession.isGuideSelect && flag == Constants.TBMES_NUMBER_OUTORDER) {
            UserSession.isGuideSelect = false;
            SharedPreferences companyMess = getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = companyMess.edit();
            editor.putBoolean("isguideselect", UserSession.isGuideSelect);
            editor.apply();
            yindaoId.setVisibility(View.VISIBLE);
            yindaoId.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    yindaoId.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * 绑定控件的点击、触摸等事件
     */
    private void bindListeners() {
        bottomButton.setOnClickListener(this);
        btnCloseScan.setOnClickListener(this);
        btnShowScan.setOnClickListener(this);
        collapseTv.setOnClickListener(this);
        noDataLlEnter.setOnClickListener(this);
        addGoodsItemBtn.setOnClickListener(this);
        selectCategoryBtn.setOnClickListener(this);
        searchEditText.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
        searchEditText.setTextHint("输入商品的名称、条码");
        // Global layout changes are used to detect the soft keyboard opening and closing (see
        // globalLayoutListener).
        wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        // The same touch listener on the root, category button, list and scroll view drops focus
        // from the search box and hides the keyboard on any touch outside it.
        wholeLayout.setOnTouchListener(touchListener);
        selectCategoryBtn.setOnTouchListener(touchListener);
        goodsItemRecyclerView.setOnTouchListener(touchListener);
        scrollView.setOnTouchListener(touchListener);
        backBtn.setOnClickListener(this);
        btnGoodsSynchronizeWhenNoGoods.setOnClickListener(this);
        // The search key only hides the keyboard; the searching itself is done by the text watcher
        // as the text changes.
        searchEditText.setOnEditorActionListener(editorActionListener);
        searchEditText.addTextWatcher(textWatcher);
        toggleFlashlight.setOnCheckedChangeListener(checkedChangeListener);
    }

    /**
     * 初始化全局变量
     */
    private void initData() {
        // Starts in mode 1 (all items); each query method overwrites it so the sync action can
        // repeat the last query.
        loadMode = 1;
        DaggerApplication.activitySet.add(this);
        goodsItems = new ArrayList<>();
        selectedItems = new ArrayList<>();
        selectedThirdCategory = null;
        // Must be true before any text is set, or the watcher would skip searching; the scan
        // callback lowers it briefly.
        autoSearchEnabled = true;

        Intent intent = getIntent();
        comeFromGoodsIn = intent.getBooleanExtra("comefromgoodsin", false);
        returnGoods = intent.getBooleanExtra("returngood", false);
        comeFromGoodsInReturn = intent.getBooleanExtra("comefromgoodsinReturn", false);
        supplierId = intent.getStringExtra("supplierId");

        flag = intent.getIntExtra("flag", 0);
        finishAfterChoose = intent.getBooleanExtra("finishAfterChoose", false);
        showScan = intent.getBooleanExtra("showScan", true);
        showScanArea = intent.getBooleanExtra("showScanArea", false);
        // FRMLOSS deliberately falls through into STOCK_ADD, so both set returnGoods, and a loss
        // report also hides the add-goods button. INORDER forces comeFromGoodsIn even when that
        // extra was missing.
        switch (flag) {
            case Constants.TBMES_NUMBER_FRMLOSS:
                addGoodsItemBtn.setVisibility(View.INVISIBLE);
                // 继续执行下一分支
            case Constants.TBMES_NUMBER_STOCK_ADD:
                returnGoods = true;
                break;
            case Constants.TBMES_NUMBER_INORDER:
                comeFromGoodsIn = true;
                break;
        }
        // The camera fragment is created only for outbound or inbound orders with scanning
        // enabled. The scan bar itself starts visible only when showScanArea asks for it;
        // otherwise the button reveals it later.
        if ((flag == Constants.TBMES_NUMBER_OUTORDER || flag == Constants.TBMES_NUMBER_INORDER) && showScan) {
            btnShowScan.setVisibility(View.VISIBLE);
            //扫描区域显示
            if (showScanArea) {
                scanBar.setVisibility(View.VISIBLE);
            }
            initCamera();
        }
        if (returnGoods) {
            bottomButton.setVisibility(View.GONE);
        }
        // Starts as an empty array so submit and later code never see null when no "goods" extra
        // was passed.
        goodsNumMess = new JSONArray();
        try {
            if (intent.hasExtra("goods")) {
                // The extra is a JSON array string of selected entries. Each one is parsed back
                // into a SelectedGoodsItemBean; null results are skipped and the rest are added to
                // totalPrice.
                goodsNumMess = new JSONArray(intent.getExtras().getString("goods"));
                totalPrice = new BigDecimal("0");
                for (int i = 0; i < goodsNumMess.length(); i++) {
                    JSONObject itemJson = new JSONObject(goodsNumMess.get(i).toString());
                    SelectedGoodsItemBean selectedGoodsItemBean = CustomerJsonUtils.fromJson(itemJson.toString(), SelectedGoodsItemBean.class);
                    if (selectedGoodsItemBean != null) {
                        selectedItems.add(selectedGoodsItemBean);  //将解析后的数据加到SelectedGoodsItemBeanList中
                        // A price or quantity that is not a decimal string makes BigDecimal throw;
                        // the catch below then stops the loop, keeping only the entries read so
                        // far.
                        totalPrice = totalPrice.add(new BigDecimal(selectedGoodsItemBean.getPrice()).multiply(new BigDecimal(selectedGoodsItemBean.getQuantity())));
                    }
                }
                // Restored selections update the count and total without the fly-in animation,
                // since there is no touch point to start it from.
                if (goodsNumMess.length() > 0) {
                    //初始化有东西的时候  没有物品运动动画
                    refreshSelectedSummary(false);
                }
            } else if (intent.hasExtra("selectedList")) {
                // Read only when "goods" is absent; these beans later mark candidate rows in
                // refreshAdapter.
                initialSelectedItems = (List<GoodsItemBean>) intent.getSerializableExtra("selectedList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        initRecyclerView();      //商品列表

        // Supplier-return mode skips categories and loads only that supplier's items with the
        // current search text, recording loadMode 2. Every other mode loads the category tree and
        // all items in mode 1.
        if (comeFromGoodsInReturn) {
            addGoodsItemBtn.setVisibility(View.GONE);
            selectCategoryBtn.setVisibility(View.GONE);
            showLoading();
            presenter.onGetAllItemBySupplierId(supplierId, searchEditText.getText().toString());
            loadMode = 2;
        } else {
            showLoading();
            loadCategories();
            searchAllItems(searchEditText.getText().toString());
        }
    }

    /**
     * 商品列表控件初始化
     */
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsItemRecyclerView.setLayoutManager(layoutManager);
        goodsItemAdapter = new GoodsItemAdapter(context);
        // OUTORDER and OUTORDER_RETURN fall through, so they show the top section and also use
        // quantity mode; the inbound flows use quantity mode only, and every other flag turns it
        // off.
        switch (flag) {
            case Constants.TBMES_NUMBER_OUTORDER:
            case Constants.TBMES_NUMBER_OUTORDER_RETURN:
                goodsItemAdapter.setShowTop(true);
            case Constants.TBMES_NUMBER_INORDER:
            case Constants.TBMES_NUMBER_INORDER_RETURN:
                goodsItemAdapter.setQuantityMode(true);
                break;
            default:
                goodsItemAdapter.setQuantityMode(false);
                break;
        }

        goodsItemAdapter.setShowPurchasePrice(comeFromGoodsInReturn);
        // Each row tap either ends the selection (returnGoods) or opens the quantity editor for
        // that row's item.
        goodsItemAdapter.setOnItemClickListener(new AdapterCallbacks.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                GoodsItemBean goodsItemBean = (GoodsItemBean) item;

                String goodsJson = goodsItemBean.toJSONobject().toString();
                List<GoodsItemBean> clickedItemList = new ArrayList<>();
                clickedItemList.add(goodsItemBean);
                //歪个楼 多加个盘点和报损
                if (returnGoods) {
                    Intent startIntent;
                    switch (flag) {
                        case Constants.TBMES_NUMBER_FRMLOSS:
                            startIntent = new Intent(context, GoodsfrmlossAddActivity.class);
                            break;
                        case Constants.TBMES_NUMBER_STOCK_ADD:
                            startIntent = new Intent(context, GoodsstocktakeAddActivity.class);
                            break;
                        default:
                            startIntent = new Intent();
                            break;
                    }
                    startIntent.putExtra("goodmes", goodsJson);
                    startIntent.putExtra("selectedList", (Serializable) clickedItemList);
                    switch (flag) {
                        case Constants.TBMES_NUMBER_FRMLOSS:
                        case Constants.TBMES_NUMBER_STOCK_ADD:
                            if (!finishAfterChoose) {
                                startActivity(startIntent);
                                finish();
                            } else {
                                setResult(RESULT_OK, startIntent);
                                finish();
                            }
                            break;
                        default:
                            setResult(RESULT_OK, startIntent);
                            finish();
                            break;
                    }
                } else {
                    openItemOutEditor(goodsJson, goodsItemBean, position);
                }
            }


        });
        goodsItemRecyclerView.setAdapter(goodsItemAdapter);
        goodsItemRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    private int loadMode;

    /**
     * 初始化获取后台分类
     */
    private void loadCategories() {
        presenter.onGetAllCategory();
    }


    /**
     * 控件事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btnback:
                //返回
                inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
                finish();
                break;
            case R.id.goositem_list_search:
                //搜索框
                if (flag == Constants.TBMES_NUMBER_OUTORDER) {
                    com.d.a.b_2.a(context, "040302");
                }
                break;
            case R.id.category_select_btn:
                //第一择分类选择按钮
                if (flag == Constants.TBMES_NUMBER_OUTORDER) {
                    com.d.a.b_2.a(context, "040301");
                }
                // Builds a new tree for the category dialog. Each second category gets a synthetic
                // third category with ID "1", described "全部"+its description and carrying the
                // second category's name, placed first except under "其他". Old "1" entries are
                // removed first so reopening does not stack them. This rewrites firstCategory's
                // own child lists, and everything is wrapped under an added "全部" second category.
                if (firstCategory != null) {
                    Intent intent = new Intent(context, CategoriesSelectDialogActivity.class);
                    List<SecondCategories> secondCategoriesList = firstCategory.getSubCategorys();
                    List<ThridCategories> thirdCategoriesList = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(secondCategoriesList)) {
                        for (SecondCategories itemSecond : secondCategoriesList) {
                            ThridCategories allThirdCategory = new ThridCategories();
                            allThirdCategory.setCategoryId("1");
                            allThirdCategory.setDescription("全部" + itemSecond.getDescription());
                            allThirdCategory.setName(itemSecond.getName());

                            List<ThridCategories> thirdCategoriesWithAll = new ArrayList<>();
                            if (!"其他".equals(itemSecond.getDescription())) {
                                thirdCategoriesWithAll.add(allThirdCategory);
                            }
                            if (!CollectionUtils.isEmpty(itemSecond.getSubCategorys())) {
                                Iterator<ThridCategories> iterator = itemSecond.getSubCategorys().iterator();
                                while (iterator.hasNext()) {
                                    ThridCategories thiCate = iterator.next();
                                    // Removing the earlier synthetic "1" entries keeps the list
                                    // stable: with children [A, B], the first open gives ["全部X",
                                    // A, B], and the second open strips "全部X" and rebuilds the
                                    // same list.
                                    if (thiCate.getCategoryId().equals("1")) {
                                        iterator.remove();

                                    }
                                }
                                thirdCategoriesWithAll.addAll(itemSecond.getSubCategorys());
                            }
                            itemSecond.setSubCategorys(thirdCategoriesWithAll);
                        }
                    }
                    // The top entry with ID "0", name "all" and description "全部分类" is exactly what
                    // onActivityResult checks for to switch back to all items.
                    ThridCategories allCategory = new ThridCategories();
                    allCategory.setCategoryId("0");
                    allCategory.setName("all");
                    allCategory.setDescription("全部分类");
                    thirdCategoriesList.add(allCategory);
                    // The added "全部" second category lists every third category of every branch,
                    // including the synthetic "1" entries, after the overall "全部分类" entry.
                    if (secondCategoriesList != null && secondCategoriesList.size() > 0) {
                        for (SecondCategories itemSecond : secondCategoriesList) {
                            List<ThridCategories> thridCategories = itemSecond.getSubCategorys();
                            if (thridCategories != null && thridCategories.size() > 0) {
                                thirdCategoriesList.addAll(thridCategories);
                            }
                        }
                    }
                    SecondCategories allSecondCategory = new SecondCategories();
                    allSecondCategory.setCategoryId("0");
                    allSecondCategory.setName("");
                    allSecondCategory.setDescription("全部");
                    allSecondCategory.setSubCategorys(thirdCategoriesList);
                    List<SecondCategories> secondList = new ArrayList<>();
                    secondList.add(allSecondCategory);
                    if (secondCategoriesList != null) {
                        secondList.addAll(secondCategoriesList);
                    }
                    // A fresh FirstCategories with the original's ID, name and description carries
                    // the augmented children, so the dialog gets the whole tree as one extra; its
                    // choice comes back as request 2.
                    FirstCategories allFirstCategory = new FirstCategories();
                    allFirstCategory.setCategoryId(this.firstCategory.getCategoryId());
                    allFirstCategory.setName(this.firstCategory.getName());
                    allFirstCategory.setDescription(this.firstCategory.getDescription());
                    allFirstCategory.setSubCategorys(secondList);
                    intent.putExtra("firstCategories", allFirstCategory);
                    startActivityForResult(intent, 2);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.select_item_bottom:
                //跳往选择商品列表页面
                openSelectedList();
                break;
            case R.id.add_goodsitem_goodsitemselect2:
                if (flag == Constants.TBMES_NUMBER_OUTORDER) {
                    com.d.a.b_2.a(context, "040303");
                }
                // Request 1 opens the add-goods screen; its result can carry the new item's ID and
                // scanned code so the new item is selected next.
                Intent intent = new Intent(context, GoodsitemAddActivity.class);
                intent.putExtra("comeFromSelect", true);
                startActivityForResult(intent, 1);
                break;
            case R.id.addgoodsarrbtn:
                //选好后确认
                submitSelectedGoods();
                break;
            case R.id.btn_show_scanbar:
                //显示扫一扫组件
                toggleScanBar(true);
                break;
            case R.id.no_data_ll_enter:
                //展开暂无数据布局
                noDataLlEnter.setVisibility(View.GONE);
                noDataLl.setPadding(0, 0, 0, 0);
                noDataLl.setVisibility(View.VISIBLE);
                collapseTv.setVisibility(View.VISIBLE);
                noDataLl.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollToPoint(0, 1000);
                    }
                });
                break;
            case R.id.btn_goods_synchronize_when_no_goods:
                if (flag == Constants.TBMES_NUMBER_OUTORDER) {
                    com.d.a.b_2.a(context, "040305");
                }
                // After the user confirms and the sync finishes, the last query is repeated
                // according to loadMode with the current search text, page or category. No reload
                // happens in the inbound-return flow, and mode 4 relies on selectedThirdCategory
                // still being set.
                CommonDialog dialog = new CommonDialog();
                dialog.setMessage(getString(R.string.sync_tip));
                dialog.setNegativeText("取消");
                dialog.setPositiveText("去同步");
                dialog.setCallback(new CommonDialog.CommonDialogCallback() {
                    @Override
                    public void onPositiveClick(int resIdLeft, int resIdRight) {
                        showLoading();
                        presenter.onSynchronizeAllGoods(new PresenterGoodsItemSelect.OnSynchronizeListener() {
                            @Override
                            public void onSynchronized() {
                                dismissLoading();
                                ToastUtils.show(context, "已同步全部商品");
                                if (flag != Constants.TBMES_NUMBER_INORDER_RETURN) {
                                    switch (loadMode) {
                                        case 1://全部
                                            presenter.onGetAllItem(searchEditText.getText().toString());
                                            break;
                                        case 2:
                                            presenter.onGetAllItemBySupplierId(supplierId, searchEditText.getText().toString());//供应商
                                            break;
                                        case 3:
                                            presenter.onGetAllItemByPage(pageIndex, pageSize);//分页
                                            break;
                                        case 4:
                                            presenter.onGetItemsByGroupCategory(selectedThirdCategory.getCategoryId());//分组
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onNegativeClick(int resIdLeft, int resIdRight) {

                    }
                });
                DialogUtil.show(getSupportFragmentManager(), dialog, CommonDialog.TAG);
                break;
            case R.id.collapse_tv:
                // 收起
                noDataLlEnter.setVisibility(View.VISIBLE);
                noDataLl.setVisibility(View.GONE);
                collapseTv.setVisibility(View.GONE);
                break;
            case R.id.btn_close_scan:
                //关闭扫码,收起
                toggleScanBar(false);
                break;
        }
    }

    private InputMethodManager inputMethodManager;            //键盘管理器


    /**
     * 初始化键盘管理器
     */
    private void initInputMethod() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
    }


    /**
     * 点击确定后后走的流程
     */
    private void submitSelectedGoods() {
        Intent startIntent;
        // Out and in orders go on to customer or supplier selection respectively; every other flag
        // just carries the results back to the caller in an empty intent.
        switch (flag) {
            case Constants.TBMES_NUMBER_OUTORDER:     //出库
                startIntent = new Intent(context, CustomerSelectActivity.class);
                startIntent.putExtra("isFromOrder", "true");
                startIntent.putExtra("flag", flag);
                break;
            case Constants.TBMES_NUMBER_INORDER:     //入库
                startIntent = new Intent(context, SupplierListActivity.class);
                startIntent.putExtra("flag", flag);
                startIntent.putExtra("comefromgoodsinorder", true);
                break;
            default:
                startIntent = new Intent();
                break;
        }
        goodsNumMess = new JSONArray();
        //将选中的商品转为JSON
        if (selectedItems != null && selectedItems.size() > 0) {
            for (SelectedGoodsItemBean selectedGoodsItemBean : selectedItems) {
                Gson gson = new Gson();
                JSONObject goodsSelectedJson = null;
                try {
                    goodsSelectedJson = new JSONObject(gson.toJson(selectedGoodsItemBean));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                goodsNumMess.put(goodsSelectedJson);
            }
        }
        startIntent.putExtra("goods", goodsNumMess.toString());
        // Full item beans are found by matching item IDs against goodsItems, the currently shown
        // list, so selected items outside that list are not included in "selectedList".
        List<GoodsItemBean> selectedGoods = new ArrayList<>();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            for (SelectedGoodsItemBean selectedGoodsItemBean : selectedItems) {
                for (GoodsItemBean all : goodsItems) {
                    if (all.getItemId().equals(selectedGoodsItemBean.getItemId())) {
                        selectedGoods.add(all);
                    }
                }
            }
        }
        startIntent.putExtra("selectedList", (Serializable) selectedGoods);
        // Out and in orders stay open after starting the next screen unless finishAfterChoose is
        // set, in which case the intent is returned and the screen closes; every other flag always
        // returns and closes.
        switch (flag) {
            case Constants.TBMES_NUMBER_OUTORDER:
            case Constants.TBMES_NUMBER_INORDER:
                if (!finishAfterChoose) {
                    startActivity(startIntent);
                } else {
                    setResult(RESULT_OK, startIntent);
                    finish();
                }
                break;
            default:
                setResult(RESULT_OK, startIntent);
                finish();
                break;
        }
    }

    /**
     * 刷新选中提示（如数量、总价等）
     *
     * @param needAnim 刷新后是否需要动画
     */
    @SuppressLint("SetTextI18n")
    private void refreshSelectedSummary(boolean needAnim) {
        // Shows the number of distinct selected entries ("N 种"), not their total quantity, and the
        // formatted totalPrice. The animation starts from the scroll view's last touch point, so
        // it follows the row the user tapped.
        if (selectedItems != null && selectedItems.size() > 0) {
            selectedItemCountTV.setText(selectedItems.size() + " 种");
            if (needAnim) {
                startAddAnimation(scrollView.getLastTouchPoint());
            }
        } else {
            selectedItemCountTV.setText("0 种");
        }
        addGoodsListBtn.setText(DecimalFormatter.format(totalPrice.toString()));
    }

    private CaptureFragment captureFragment;


    /**
     * 初始化相机
     */
    private void initCamera() {
        // The capture fragment is sized to the screen width and to the screen height minus 120,
        // given the scan callback and placed in flMyContainer, which lives inside the scan bar.
        captureFragment = new CaptureFragment();
        captureFragment.a(UserSession.screenWidth, (UserSession.screenHeight - 120));
        com.uuzuche.lib_zxing.activity.a_2.a(captureFragment, R.layout.my_camera_scan_bar);//自己的相机
        captureFragment.a(scanCallback);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    /**
     * 扫码回调
     */
    com.uuzuche.lib_zxing.activity.a_2.a_3 scanCallback = new com.uuzuche.lib_zxing.activity.a_2.a_3() {
        @Override
        public void a(Bitmap bitmap, String result, int barCodeFormat) {
            //1.设置输入框内容为result
            autoSearchEnabled = false;
            searchEditText.setTextTemporary(result);
            autoSearchEnabled = true;

            // Because && binds tighter than ||, this reads (format 1 and not a scale code) or
            // format 2. A format 1 scale code skips both this branch and format 3, and reaches the
            // scale-code lookup last.
            if ((barCodeFormat == 1) && !DecimalFormatter.isScaleCode(result) || barCodeFormat == 2)
                //2. 如果是条形码和QRCODE, 则查询条码和二维码
                searchByQrCode(result);
            else if (barCodeFormat == 3) {
                //3. 未知
                ToastUtils.show(context, "无法识别");
            } else if (barCodeFormat == 1) {
                //4. if the barcode is an electronic scale code, load out the corresponding goods item.
                searchByBarcode(result);
            }
            captureFragment.c();
        }

        @Override
        public void a() {
            ToastUtils.show(context, "条码识别失败");
        }

    };


    /**
     * 跳转到编辑数量的弹框
     */
    private void openItemOutEditor(String goodsJson, GoodsItemBean goodsItem, int position) {
        // The editor gets the item JSON and the flow flags. If the item is already selected, its
        // current entry also goes along under "goodsshuliang"; the result comes back as request 3
        // and updates the row remembered in itemPosition.
        Intent intent = new Intent(context, GoodsoutitemaddActivity.class);
        intent.putExtra("itemsmess", goodsJson);
        intent.putExtra("comefromgoodsin", comeFromGoodsIn);
        intent.putExtra("comefromgoodsinReturn", comeFromGoodsInReturn);
        intent.putExtra("flag", flag);
        if (selectedItems != null && selectedItems.size() > 0) {
            for (SelectedGoodsItemBean item : selectedItems) {
                if (item.getItemId().equals(goodsItem.getItemId())) {
                    Gson gson = new Gson();
                    String jsonItem = gson.toJson(item);
                    intent.putExtra("goodsshuliang", jsonItem);

                }
            }
        }
        this.itemPosition = position;
        startActivityForResult(intent, 3);
    }

    public void pulseAnimRun(final View view) {
        // Animates the rotation property from 1 to 1.5 and back over 500 ms; the listener copies
        // the same animated value into alpha and both scales, giving a brief pulse of the cart
        // icon.
        final ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", 1F, 1.5f, 1F).setDuration(500);
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // 得到属性值
                float alpha = (Float) anim.getAnimatedValue();
                /// 改变元素的透明度
                view.setAlpha(alpha);
                // 改变元素的伸缩倍数
                view.setScaleX(alpha);
                view.setScaleY(alpha);
            }
        });
    }

    /**
     * 商品图标小点移动动画
     */
    private void startAddAnimation(Point touchPoint) {

        // Does nothing without a touch point. Otherwise a 32×32 dot is added to contentFL and
        // moved along a curve from the screen's horizontal centre at the touch height to the cart
        // icon.
        if (touchPoint != null) {
            final ImageView goods = new ImageView(GoodsitemSelectActivity.this);
            goods.setImageResource(R.drawable.gouwuyidong);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(32, 32);
            // 设置动画起始位置
            contentFL.addView(goods, params);
            int[] parentLocation = new int[2];
            contentFL.getLocationInWindow(parentLocation);
            int[] startPoint = new int[2];//addgoodslist
            startPoint[0] = UserSession.screenWidth / 2;     //起始点位置
            startPoint[1] = touchPoint.y;
            int[] endPoint = new int[2];
            shakeimage.getLocationInWindow(endPoint);//结束点位置
            //起点
            float startX = startPoint[0] - parentLocation[0];
            float startY = startPoint[1] - parentLocation[1];
            // 动画的终点
            float targetX = endPoint[0] - parentLocation[0] + shakeimage.getWidth() / 5;
            float targetY = endPoint[1] - parentLocation[1] + shakeimage.getWidth() / 5;
            Path path = new Path();
            path.moveTo(startX, startY);
            // The control point has the start's height and the midpoint's x, so the dot first
            // moves sideways and then bends down toward the cart.
            float controlX = (startX + targetX) / 2;
            float controlY = startY;
            path.quadTo(controlX, controlY, targetX, targetY);
            pathMeasure = new PathMeasure(path, false);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
            // 时长按竖直距离计算,最少200毫秒
            long duration = (long) Math.max((targetY - startY) * 500.0F / UserSession.screenHeight, 200.0F);
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(new LinearInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float value = (Float) valueAnimator.getAnimatedValue();
                    // Each frame maps the animated distance along the path to an x/y point;
                    // because the dot sits at the container's origin, that point is used directly
                    // as its translation.
                    pathMeasure.getPosTan(value, pathPoint, null);
                    goods.setTranslationX(pathPoint[0]);
                    goods.setTranslationY(pathPoint[1]);

                }
            });
            valueAnimator.start();

            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    contentFL.removeView(goods);
                    pulseAnimRun(shakeimage);
                }
            });

        }


    }


    /**
     * 输入框输入完文字的回调
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every text change starts a new query while autoSearchEnabled is true. In
            // supplier-return mode it filters by supplier (mode 2); otherwise it searches all
            // items (mode 1).
            if (autoSearchEnabled) {
                String keyword = searchEditText.getText().toString();
                if (comeFromGoodsInReturn) { //按供应商
                    presenter.onGetAllItemBySupplierId(supplierId, keyword);
                    loadMode = 2;
                } else {
                    searchAllItems(keyword);
                }
            }
        }
    };

    /**
     * 加载所有二级分类商品
     */
    private void loadSubCategoryItems(SecondCategories categoriesSecond) {
        // Gathers the IDs of all third categories under the given second category and queries the
        // local store directly. This path goes through showCategoryItems and does not change
        // loadMode.
        String[] thirdCategoriesId = new String[categoriesSecond.getSubCategorys().size()];
        for (int i = 0; i < categoriesSecond.getSubCategorys().size(); i++) {
            thirdCategoriesId[i] = categoriesSecond.getSubCategorys().get(i).getCategoryId();
        }
        List<GoodsItemBean> goodsItemBeanList = AccountManager.getInstance(context).queryItemsByCategoryIds(thirdCategoriesId);
        showCategoryItems(goodsItemBeanList);
    }

    /**
     * 加载指定三级分类下商品
     */
    private void loadCategoryItems(ThridCategories thridCategories) {
        // Loads through the presenter, whose answer arrives in onGroupItemsLoaded, and records
        // mode 4 so a sync reload queries the same category again.
        presenter.onGetItemsByGroupCategory(thridCategories.getCategoryId());
        loadMode = 4;
    }

    /**
     * True between onResume and onPause; the keyboard listener only closes the scan bar while the
     * screen is resumed.
     */
    private boolean resumed;
    private boolean autoSearchEnabled;

    /**
     * 显示暂无数据控件
     */
    private void showEmptyState(boolean show) {
        // true hides the list and shows the full no-data panel with its image and 30 px side
        // padding. false shows the list and the small entry that can expand the panel instead.
        if (show) {
            goodsItemRecyclerView.setVisibility(View.GONE);
            noDataLlEnter.setVisibility(View.GONE);
            noDataIv.setVisibility(View.VISIBLE);
            noDataLl.setVisibility(View.VISIBLE);
            noDataLl.setPadding(30, 0, 30, 0);
            collapseTv.setVisibility(View.GONE);
        } else {
            goodsItemRecyclerView.setVisibility(View.VISIBLE);
            noDataLlEnter.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);
            noDataLl.setVisibility(View.GONE);
            collapseTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示商品列表
     *
     * @param goodsItemList 商品列表
     * @param needConvert   是否需要转换商品字段
     */
    private void showItems(List<GoodsItemBean> goodsItemList, boolean needConvert) {
        // An empty result leaves goodsItems and the adapter data unchanged; on the first page it
        // only switches to the empty state.
        if (CollectionUtils.isEmpty(goodsItemList)) {//商品列表为空时
            if (pageIndex <= 0) {
                //空状态显示
                showEmptyState(true);
            }
            return;
        }
        // Group-category results use other field names, so the goods name and price are copied
        // into name and sales guidance price, and the items are marked enabled with status "1".
        if (needConvert) {
            for (GoodsItemBean goodsItem : goodsItemList) {
                //转换商品字段
                goodsItem.setName(goodsItem.getGoodsName());
                goodsItem.setSalesGuidancePrice(goodsItem.getPrice());
                goodsItem.setStatus("1");
            }
        }
        goodsItems = goodsItemList;
        if (pageIndex == 0) {
            showEmptyState(false);
            refreshAdapter(goodsItemList);
        } else {
            goodsItemAdapter.appendData(goodsItemList);
        }
        // After a new item was added (request 1), the first unconverted load that contains its ID
        // opens the quantity editor for it. pendingItemId is then cleared so this happens only
        // once, and pendingSelectAfterAdd makes the editor's return reset the search.
        if (!needConvert && !TextUtils.isEmpty(pendingItemId)) {
            for (int i = 0; i < goodsItemList.size(); i++) {
                GoodsItemBean goodsItemBean = goodsItemList.get(i);
                if (goodsItemBean.getItemId().equals(pendingItemId)) {
                    pendingSelectAfterAdd = true;
                    openItemOutEditor(goodsItemBean.toJSONobject().toString(), goodsItemBean, i);
                    pendingItemId = "";
                    break;
                }
            }
        }
    }

    /**
     * 将商品列表刷新到adapter
     */
    private void refreshAdapter(List<GoodsItemBean> goodsItemList) {
        // Replaces the rows and then marks selections: current entries if there are any, otherwise
        // the candidates passed in the "selectedList" extra, otherwise an empty selection. Empty
        // input leaves the adapter untouched.
        try {
            if (!CollectionUtils.isEmpty(goodsItemList)) {
                goodsItemAdapter.setData(goodsItemList);
                if (!CollectionUtils.isEmpty(selectedItems)) {
                    goodsItemAdapter.setSelectedItems(selectedItems);
                } else if (!CollectionUtils.isEmpty(initialSelectedItems)) {
                    goodsItemAdapter.setCandidateItems(initialSelectedItems);
                } else {
                    goodsItemAdapter.setSelectedItems(selectedItems);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * 获取所有商品
     */
    private void searchAllItems(String keyword) {
        presenter.onGetAllItem(keyword);
        loadMode = 1;
    }

    /**
     * 根据电子称码，加载对应商品
     */
    private void searchByBarcode(final String barCode) {
        // Looks up items locally by their input (scale) code and shows them. No match offers to
        // create the item with this code, and cancelling resets the search. One enabled match
        // opens the quantity editor directly; one disabled match first offers to enable it.
        List<GoodsItemBean> goodsItemBeanList = AccountManager.getInstance(context).queryItemsByInputCode(barCode);
        showItems(goodsItemBeanList, false);
        if (goodsItemBeanList.size() == 0) {
            CommonDialog dialog = new CommonDialog();
            dialog.setMessage(getString(R.string.goods_add_tip));
            dialog.setNegativeText("取消");
            dialog.setPositiveText("确定");
            dialog.setCallback(new CommonDialog.CommonDialogCallback() {
                @Override
                public void onPositiveClick(int resIdLeft, int resIdRight) {
                    Intent intent = new Intent(context, GoodsitemAddActivity.class);
                    intent.putExtra("comeFromSelect", true);
                    intent.putExtra("inputCode", barCode);
                    intent.putExtra("scanAdd", true);
                    startActivityForResult(intent, 1);
                }

                @Override
                public void onNegativeClick(int resIdLeft, int resIdRight) {
                    resetSearch();
                }
            });
            DialogUtil.show(getSupportFragmentManager(), dialog, CommonDialog.TAG);
        } else if (goodsItemBeanList.size() == 1) {
            final GoodsItemBean goodsItemBean = goodsItemBeanList.get(0);
            if (goodsItemBean.getStatus().equals("1")) {
                //直接打开商品选择Activity
                pendingSelectAfterAdd = true;
                openItemOutEditor(goodsItemBean.toJSONobject().toString(), goodsItemBean, goodsItemAdapter.getData().indexOf(goodsItemBean));
            } else {
                showEmptyState(true);
                CommonDialog dialog = new CommonDialog();
                dialog.setMessage(getString(R.string.goods_enable_tip));
                dialog.setNegativeText("取消");
                dialog.setPositiveText("确定");
                dialog.setCallback(new CommonDialog.CommonDialogCallback() {
                    @Override
                    public void onPositiveClick(int resIdLeft, int resIdRight) {
                        //点击确定,处理商品为启用
                        Map<String, Object> paramsObj = new HashMap<>();
                        goodsItemBean.setStatus("1");
                        paramsObj.put("status", 1);
                        paramsObj.put("itemId", goodsItemBean.getItemId());
                        ApiRequest.send("goodsitem", "update-status", paramsObj, new CommonOkhttpReqListener() {
                            @Override
                            public void onError(String errorMsg) {
                                ToastUtils.show(context, ToastUtils.getErrorMessage(errorMsg, context));
                            }

                            @Override
                            public void onSuccess(String body) {
                                AccountManager.getInstance(context).updateItem(goodsItemBean);
                                showEmptyState(false);
                                //直接打开商品选择Activity
                                pendingSelectAfterAdd = true;
                                openItemOutEditor(goodsItemBean.toJSONobject().toString(), goodsItemBean, goodsItemAdapter.getData().indexOf(goodsItemBean));
                            }
                        });
                    }

                    @Override
                    public void onNegativeClick(int resIdLeft, int resIdRight) {

                    }
                });
                DialogUtil.show(getSupportFragmentManager(), dialog, CommonDialog.TAG);
            }
        }
    }

    /**
     * 根据条码或二维码搜索商品
     */
    private void searchByQrCode(final String qrCode) {
        // Looks items up locally by barcode or QR code and shows them. No match offers creation
        // with the code, and cancelling leaves the search as is. Exactly one enabled match goes
        // straight to the quantity editor. With several matches, only the enabled ones count: none
        // gives the empty state, one opens the editor, more replace the adapter rows.
        List<GoodsItemBean> goodsItemBeanList = AccountManager.getInstance(context).queryItemsByCode(qrCode);
        showItems(goodsItemBeanList, false);
        if (goodsItemBeanList.size() == 0) {
            CommonDialog dialog = new CommonDialog();
            dialog.setMessage(getString(R.string.goods_add_tip));
            dialog.setNegativeText("取消");
            dialog.setPositiveText("确定");
            dialog.setCallback(new CommonDialog.CommonDialogCallback() {
                @Override
                public void onPositiveClick(int resIdLeft, int resIdRight) {
                    Intent intent = new Intent(context, GoodsitemAddActivity.class);
                    intent.putExtra("comeFromSelect", true);
                    intent.putExtra("qrCode", qrCode);
                    intent.putExtra("scanAdd", true);
                    startActivityForResult(intent, 1);
                }

                @Override
                public void onNegativeClick(int resIdLeft, int resIdRight) {

                }
            });
            DialogUtil.show(getSupportFragmentManager(), dialog, CommonDialog.TAG);
        } else if (goodsItemBeanList.size() == 1) {
            GoodsItemBean goodsItemBean = goodsItemBeanList.get(0);
            if (goodsItemBean.getStatus().equals("1")) {
                //直接打开商品选择Activity
                pendingSelectAfterAdd = true;
                openItemOutEditor(goodsItemBean.toJSONobject().toString(), goodsItemBean, goodsItemAdapter.getData().indexOf(goodsItemBean));
            } else {
                showEmptyState(false);
            }
        } else if (goodsItemBeanList.size() > 1) {
            List<GoodsItemBean> goodsItems = new ArrayList<>();
            for (GoodsItemBean goodsItemLocal : goodsItemBeanList) {
                if (goodsItemLocal.getStatus().equals("1")) {
                    goodsItems.add(goodsItemLocal);
                }
            }
            if (goodsItems.size() == 0) {
                showEmptyState(true);
            } else if (goodsItems.size() == 1) {
                GoodsItemBean goodsItemBean = goodsItems.get(0);
                //直接打开商品选择Activity
                pendingSelectAfterAdd = true;
                openItemOutEditor(goodsItemBean.toJSONobject().toString(), goodsItemBean, goodsItemAdapter.getData().indexOf(goodsItemBean));
            } else if (goodsItems.size() > 1) {
                goodsItemAdapter.setData(goodsItems);
            }
        }
    }

    /**
     * onTouch事件。这个事件主要是点击屏幕其他区域，软件盘需要隐藏
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning false lets the touched view still handle the event, so scrolling and
            // clicks work while the keyboard is being hidden.
            searchEditText.loseFocus();
            if (keyboardVisible) {
                hideKeyboard();
            }
            return false;
        }
    };
    /**
     * 软键盘是否弹起
     */
    private boolean keyboardVisible = false;
    /**
     * 软键盘弹起监听
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The keyboard height is estimated as root height minus the visible frame's height,
            // minus the status bar (the frame's top). For example, root 1920 with a frame from 60
            // to 1100 gives 1920 − 1040 − 60 = 820 px.
            Rect r = new Rect();
            wholeLayout.getWindowVisibleDisplayFrame(r);
            // 屏幕高度
            int screenHeight = wholeLayout.getRootView().getHeight();
            int statusBarHeight = r.top;
            int heightDifference = screenHeight - (r.bottom - r.top);
            // 键盘高度
            int absHeight = heightDifference - statusBarHeight;
            // The 150 px threshold is compared against the last known state, so the flag changes
            // only on an actual open or close. Opening the keyboard while resumed also collapses
            // the scan bar.
            if (keyboardVisible) {
                // 之前键盘处于弹起状态,现在absHeight小于阀值,说明键盘已收起
                if (absHeight < 150) {
                    keyboardVisible = false;
                }
            } else {// 之前键盘处于收起状态,现在absHeight大于阀值,说明键盘已弹起
                if (absHeight > 150) {
                    keyboardVisible = true;
                    if (resumed) {
                        toggleScanBar(false);
                    }
                }
            }
        }
    };

    /**
     * 点击键盘搜索键时隐藏键盘
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                hideKeyboard();
                return true;
            }
            return false;
        }
    };

    /**
     * 重置搜索条件
     */
    private void resetSearch() {
        // Clears the search text and any pending new-item ID, and puts the category label back to
        // its default.
        pendingItemId = "";
        searchEditText.setText("");
        selectCategoryTextView.setText("分类");
    }

    /**
     * Null until an add-item result sets it; readers use TextUtils.isEmpty, which treats null and
     * "" the same.
     */
    private String pendingItemId;

    @Override
    public void showToast(String msg) {
        ToastUtils.show(context, msg);
    }

    @Override
    public void onGroupItemsLoaded(List<GoodsItemBean> items) {
        dismissLoading();
        // Group results need field conversion, and because conversion happens the pending new-item
        // check in showItems is skipped for them. If the launching intent carries "openList", the
        // selected list opens after this load, or a toast appears when nothing is selected.
        showItems(items, true);
        boolean showList = getIntent().getBooleanExtra("openList", false);
        if (showList)
            openSelectedList();
    }

    @Override
    public void onItemsLoaded(List<GoodsItemBean> items) {
        dismissLoading();
        showItems(items, false);
    }

    @Override
    public void onAllItemsLoaded(List<GoodsItemBean> items) {
        dismissLoading();
        showItems(items, false);
        boolean showList = getIntent().getBooleanExtra("openList", false);
        if (showList)
            openSelectedList();
    }

    @Override
    public void showCategoryItems(List<GoodsItemBean> items) {
        showItems(items, false);
    }

    @Override
    public void onItemsLoadFailed(String msg) {
        //显示缺省页
        dismissLoading();
        showToast(msg);
        showEmptyState(true);
    }

    @Override
    public void onPageLoadFailed(String msg) {
        // A failed page load only shows the empty state when no earlier page is on screen.
        dismissLoading();
        showToast(msg);
        if (pageIndex <= 0) {
            showEmptyState(true);
        }
    }

    @Override
    public void onItemLoadFailed(String msg) {
        dismissLoading();
        // Clearing the pending ID stops a later load from opening the editor for an item that
        // failed to load.
        pendingItemId = "";
        showToast(msg);
    }

    @Override
    public void onRequestFailed(String msg) {
        showToast(msg);
    }

    @Override
    public void onCategoriesLoaded(String result) {
        // Only a response containing "categorys" is parsed; the first top-level category becomes
        // the root for the category dialog. Parse errors are shown, with the default error text
        // replaced by a fixed message.
        if (result != null && result.contains("categorys")) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray categoryArray = jsonObject.getJSONArray("categorys");
                Gson gson = new Gson();
                firstCategoryList = gson.fromJson(categoryArray.toString(), new TypeToken<List<FirstCategories>>() {
                }.getType());
                if (firstCategoryList != null && firstCategoryList.size() > 0) {
                    firstCategory = firstCategoryList.get(0);
                }
            } catch (Exception ex) {
                String respondMsg = ToastUtils.getErrorMessage(ex.getMessage(), context);
                showToast(respondMsg.equals(ToastUtils.DEFAULT_ERROR) ? "获取商品分类失败" : respondMsg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从数量弹窗返回,或新增商品未成功时,重置搜索条件
        if (requestCode == 3 && pendingSelectAfterAdd || requestCode == 1 && resultCode != RESULT_OK) {
            pendingSelectAfterAdd = false;
            resetSearch();
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    //重置状态
                    pageIndex = 0;
                    selectedThirdCategory = null;
                    goodsItems = new ArrayList<>();
                    String scanAddItemCode = "";
                    if (data.hasExtra("scanAddItemCode")) {
                        scanAddItemCode = data.getStringExtra("scanAddItemCode");
                    }
                    if (data.hasExtra("itemId")) {
                        pendingItemId = data.getStringExtra("itemId");
                    } else {
                        pendingItemId = "";
                    }
                    searchEditText.setTextTemporary(scanAddItemCode);
                    break;
                case 2:
                    if (data != null) {
                        pageIndex = 0;
                        goodsItems = new ArrayList<>();
                        selectedThirdCategory = (ThridCategories) data.getSerializableExtra("selectedCategoty");
                        if (selectedThirdCategory != null) {
                            //点击全部,table上要显示全部  点击服装加载后台分类表
                            if (selectedThirdCategory.getCategoryId().equals("0") && selectedThirdCategory.getName().equals("all") && selectedThirdCategory.getDescription().equals("全部分类")) {
                                showEmptyState(false);
                                selectCategoryTextView.setText("全部");
                                searchAllItems(searchEditText.getText().toString());
                            } else if ("1".equals(selectedThirdCategory.getCategoryId())) {//二级分类加载所有子分类下商品
                                String description = selectedThirdCategory.getDescription();
                                selectCategoryTextView.setText(description);//二级分类名称
                                String name = selectedThirdCategory.getName();
                                SecondCategories secondCategoryTemp = null;
                                List<SecondCategories> secondCategories = firstCategory.getSubCategorys();
                                if (!CollectionUtils.isEmpty(secondCategories) && !TextUtils.isEmpty(name)) {
                                    for (SecondCategories second : secondCategories) {
                                        if (name.equals(second.getName())) {
                                            secondCategoryTemp = second;
                                            break;
                                        }
                                    }
                                }
                                if (secondCategoryTemp != null) {
                                    loadSubCategoryItems(secondCategoryTemp);
                                }
                            } else {
                                selectCategoryTextView.setText(selectedThirdCategory.getDescription());
                                loadCategoryItems(selectedThirdCategory);
                            }
                        } else {
                            // With no category returned, only an explicit selectAll switches back
                            // to all items; otherwise the current list stays.
                            boolean selectAll = data.getBooleanExtra("selectAll", false);
                            if (selectAll) {
                                showEmptyState(false);
                                selectCategoryTextView.setText("全部");
                                searchAllItems(searchEditText.getText().toString());
                            }
                        }
                    }
                    break;
                case 3:
                    if (data != null) {
                        try {
                            Bundle bundle = data.getExtras();
                            Object obj = bundle.get("goodsitem");
                            if (null != obj) {
                                JSONObject response = new JSONObject(obj.toString());
                                SelectedGoodsItemBean selectedItem = CustomerJsonUtils.fromJson(response.toString(), SelectedGoodsItemBean.class);
                                if (null != selectedItem) {
                                    //计算总价
                                    SelectedGoodsItemBean delete = null;
                                    for (SelectedGoodsItemBean selected : selectedItems) {
                                        if (selected.getItemId().equals(selectedItem.getItemId())) {
                                            delete = selected;
                                            break;
                                        }
                                    }
                                    if (delete != null) {
                                        goodsItemAdapter.removeSelectedItem(delete, this.itemPosition);
                                        totalPrice = totalPrice.subtract(new BigDecimal(delete.getPrice()).multiply(new BigDecimal(delete.getQuantity())));
                                    }
                                    totalPrice = totalPrice.add(new BigDecimal(selectedItem.getPrice()).multiply(new BigDecimal(selectedItem.getQuantity())));
                                    goodsItemAdapter.addSelectedItem(selectedItem, this.itemPosition);
                                    refreshSelectedSummary(true);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 4:
                    if (data != null) {
                        // The selected-list screen returns the whole edited list, which replaces
                        // selectedItems, and the total is rebuilt from scratch. A bad list shows a
                        // toast, and the summary is refreshed either way.
                        if (data.getExtras().containsKey("selectedGoodsItemBeanList")) {
                            totalPrice = new BigDecimal("0");
                            try {
                                selectedItems = (ArrayList<SelectedGoodsItemBean>) data.getSerializableExtra("selectedGoodsItemBeanList");
                                if (!CollectionUtils.isEmpty(selectedItems)) {
                                    for (SelectedGoodsItemBean selectedGoodsItemBean : selectedItems) {
                                        totalPrice = totalPrice.add(new BigDecimal(selectedGoodsItemBean.getPrice()).multiply(new BigDecimal(selectedGoodsItemBean.getQuantity())));
                                    }
                                }
                                goodsItemAdapter.setSelectedItems(selectedItems);
                            } catch (Exception e) {
                                ToastUtils.show(context, "商品列表出错");
                            }
                            refreshSelectedSummary(false);
                        }
                        // isBack asks to finish the selection straight away, so the returned list
                        // is submitted as if the confirm button had been pressed.
                        if (data.getBooleanExtra("isBack", false)) {
                            submitSelectedGoods();
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 打开已选商品列表
     */
    private void openSelectedList() {
        // Only opens when something is selected; the list screen's changes come back as request 4.
        if (selectedItems != null && selectedItems.size() > 0) {
            if (flag == Constants.TBMES_NUMBER_OUTORDER) {
                com.d.a.b_2.a(context, "040304");
            }
            Intent intent = new Intent(context, GoodsoutaddlistActivity.class);
            intent.putExtra("comefromgoodsin", comeFromGoodsIn);
            intent.putExtra("comefromgoodsinReturn", comeFromGoodsInReturn);
            intent.putExtra("selectedGoodsItemBeanList", (Serializable) selectedItems);
            intent.putExtra("flag", flag);
            startActivityForResult(intent, 4);
        } else {
            ToastUtils.show(context, "还没有选择商品");
        }
    }

    private void toggleScanBar(final boolean on) {
        if (on) {
            if (flag == Constants.TBMES_NUMBER_OUTORDER) {
                com.d.a.b_2.a(context, "040714");
            }

            // The camera permission is requested, but the bar is shown whatever the answer is; a
            // denial only adds a toast.
            requestPermission(new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied(List<String> permissions) {
                    ToastUtils.show(context, "申请相机权限被拒绝");
                }
            });

            scanBar.setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // On API 16 and above the bar slides back to its place at full height over 200 ms;
                // older versions just show it.
                scanBar.animate().translationY(0).scaleY(1f).setDuration(200).start();
            }
            hideKeyboard();
        } else {
            // Unchecking the toggle fires its change listener, which turns the light off before
            // the bar closes.
            toggleFlashlight.setChecked(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // The work is posted so the bar has a measured height; it then slides up by that
                // height while shrinking to zero and becomes GONE only when the animation ends.
                scanBar.post(new Runnable() {
                    @Override
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    public void run() {
                        int h = scanBar.getMeasuredHeight();
                        scanBar.animate().translationY(-h).scaleY(0f).setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                scanBar.setVisibility(View.GONE);
                            }
                        }).start();

                    }
                });
            } else {
                scanBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the registration made in initData so the shared activity set does not keep this
        // closed screen.
        if (DaggerApplication.activitySet.contains(this)) {
            DaggerApplication.activitySet.remove(this);
        }
        super.onDestroy();
    }

    @Override
    public Context getViewContext() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always unchecks the flashlight toggle, and clearing resumed stops the
        // keyboard listener from closing the scan bar while the screen is in the background.
        toggleFlashlight.setChecked(false);
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * 开关灯
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        // Passes the toggle's checked state through on every change, including the false sent when
        // onPause or closing the scan bar unchecks it.
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            com.uuzuche.lib_zxing.activity.a_2.a(isChecked);
        }
    };

}
