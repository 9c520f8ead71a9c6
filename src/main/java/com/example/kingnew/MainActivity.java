/*
 * Runs the app's home screen and its left drawer. It builds the grid of shortcut cells from the
 * user's chosen icons, sends drawer entries and dialog buttons to other screens, and reacts to
 * presenter callbacks for login, store creation, VIP status and customer lists. Startup goes from
 * onCreate to initMainView, which may re-login and runs at most one successful goods sync per user
 * per day, then opens store selection or fetches VIP status and shows the guide or the monthly
 * customer check. The store steps sit in the storeRequestCode branch of onActivityResult, and
 * login success, store creation and the start-up lock reuse them by calling onActivityResult
 * directly with a non-null Intent. Shared state lives in UserSession static fields and the company
 * SharedPreferences file, which this activity both reads and writes.
 */
package com.example.kingnew;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.example.kingnew.db.AccountManager;
import com.example.kingnew.db.ClickStatistics;
import com.example.kingnew.enums.States;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.model.Constants;
import com.example.kingnew.model.MessageCollectUtil;
import com.example.kingnew.model.TubiaoMes;
import com.example.kingnew.myview.CircleImageView;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.myview.CustomerListHelper;
import com.example.kingnew.myview.OptionsActivity;
import com.example.kingnew.myview.SlideShowView;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.other.message.MessageManager;
import com.example.kingnew.present.PresenterCustomerList;
import com.example.kingnew.present.PresenterMain;
import com.example.kingnew.present.PresenterUserLogin;
import com.example.kingnew.assistant.CustomerListPresenterImpl;
import com.example.kingnew.user.KingnewSetting;
import com.example.kingnew.user.about.KingNewAbout;
import com.example.kingnew.user.about.UserFeedbackActivity;
import com.example.kingnew.user.aboutuser.CreateNewUserActivityStep1;
import com.example.kingnew.user.aboutuser.MyInfoActivity;
import com.example.kingnew.user.aboutuser.UserLoginActivity;
import com.example.kingnew.user.assistant.InsiderManager;
import com.example.kingnew.user.lock.SetLockAcitivity;
import com.example.kingnew.user.print.PrintSetupActivity;
import com.example.kingnew.user.store.MyStoreActivity;
import com.example.kingnew.user.store.MyStoreVipActivity;
import com.example.kingnew.user.store.NewStoreVipActivity;
import com.example.kingnew.user.videoweb.UserShuoming;
import com.example.kingnew.util.AppInitializer;
import com.example.kingnew.util.AsyncLoadTask;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.NetworkUtil;
import com.example.kingnew.util.StartupLoader;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.number.DecimalFormatter;
import com.example.kingnew.util.dialog.CheckPromptDialog;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.dialog.CommonDialogFullScreen;
import com.example.kingnew.util.timearea.TimeAreaFormat;
import com.example.kingnew.view.CustomerListView;
import com.example.kingnew.view.LoginView;
import com.example.kingnew.view.MainView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import me.kingnew.dian.GoodsItemBean;
import me.kingnew.dian.TubiaoChose;
import me.kingnew.dian.User;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页、侧边栏
 */
public class MainActivity extends BaseActivity implements View.OnClickListener, CustomerListView, MainView, LoginView, CommonDialog.CommonDialogCallback {

    /**
     * Shows the current store name, cut by refreshStoreName to eight characters plus an ellipsis.
     */
    private TextView actionBarTitle;
    private LinearLayout myShopVipLayout, insidersLayout;              //我的店铺、店铺成员和VIP
    /**
     * Divider views that refreshMenuVisibility shows or hides together with the insiders and VIP
     * entries, so non-boss users see neither the rows nor their separators.
     */
    private View myShopVipView, insidersView;
    /**
     * Rebuilt from scratch by refreshShortcutButtons; each child is a horizontal row of shortcut
     * cells.
     */
    private LinearLayout buttonGroup;                            //快捷键
    /**
     * The drawer's scroll view; onPostCreate sets its width to UserSession.screenWidth minus a
     * margin dimension.
     */
    private ScrollView drawerScroll;

    private DrawerLayout drawerLayout;
    private ImageButton moreButton;
    private LinearLayout aboutLayout, userInfoLayout, myFarmLayout, settingsLayout, printLayout, shareDemoLayout, feedbackLayout, shuomingLayout;
    //私有变量
    //用户头像
    private CircleImageView userAvatar;
    private RelativeLayout userInfoRelativeLayout;
    private SlideShowView slideShowView;
    /**
     * guideImage is the home guide overlay and guideSideImage the drawer guide overlay;
     * guideButton is shared by both as a second way to dismiss them; vipImage is the VIP badge
     * toggled by refreshVipVisibility.
     */
    private ImageView guideImage, guideSideImage, guideButton, vipImage;

    /**
     * Shown only for the experience account by refreshMenuVisibility; other users get INVISIBLE,
     * which keeps its space in the layout.
     */
    private LinearLayout menuLayout;
    private TextView leftStoreName, leftPhoneNum;
    private ImageView leftAvatarImage;

    /**
     * Both presenters come from appComponent in initMainView; their results return through the
     * MainView and LoginView callbacks implemented here.
     */
    private PresenterMain mainPresenter;
    private PresenterUserLogin loginPresenter;
    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    private ConnectivityReceiver connectivityReceiver;
    /**
     * Created only when checkMonthlyCustomerLoad decides to load customers, so it stays null
     * otherwise.
     */
    private PresenterCustomerList customerListPresenter;
    /**
     * Holds the last loaded customer list, which is non-null after onGetCustomerListSuccess, and
     * is handed to CustomerListHelper when the prompt screen returns OK.
     */
    private List<CustomerListBean> customerList;

    /**
     * Triggers a re-login when a connectivity broadcast arrives with the network available and the
     * session logged out; reLoginAndGetInfo's own guard drops calls while an attempt is still
     * pending.
     */
    private class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                boolean connected = NetworkUtil.isNetworkAvailable(MainActivity.this);
                if (connected && !UserSession.isLoggedIn) {
                    reLoginAndGetInfo();
                }
            }
        }
    }

    /**
     * Built by showCreateStoreDialog and dismissed by onCreateStoreSuccess; setCancelable(false)
     * means back presses and outside taps do not close it.
     */
    private AlertDialog storeDialog;          //创建店铺的弹窗
    private ClearableEditText storeNameEdit;
    /**
     * Made unclickable while a create request runs and clickable again in both create callbacks;
     * the text watcher separately toggles setEnabled from the name's length.
     */
    private Button confirmButton;

    /**
     * These dialogs are created lazily on first use and reused afterwards.
     */
    private CommonDialogFullScreen registerDialog;                  //未注册弹出提示注册
    private CommonDialogFullScreen vipDialog;
    private CommonDialogFullScreen vipAuditDialog;
    private CommonDialogFullScreen vipRefusedDialog;

    /**
     * Request codes for startActivityForResult. Being final with constant initializers, they are
     * compile-time constants, so switch statements can use them as labels; loginOutRequestCode and
     * resetLockRequestCode also serve as dialog tags in onPositiveClick and onNegativeClick.
     */
    private final int loginOutRequestCode = 1;
    private final int addShortcutRequestCode = 2;
    private final int myInfoRequestCode = 3;
    private final int storeRequestCode = 4;
    private final int customerRequestCode = 5;
    private final int resetLockRequestCode = 6;
    private final int lockRequestCode = 7;

    /**
     * Set only when credentials are found in the session or the local DB; login is requested only
     * while it is true.
     */
    private boolean hasCredentials = false;

    private CommonDialogFullScreen resetGestureDialog;

    /**
     * Dialog tags given to setCallback and matched in onPositiveClick; the tags used there (1, 2,
     * 3, 5 and request code 6) are distinct, so each picks one branch.
     */
    private final int typeCodeOne = 1;
    private final int registerDialogTag = 2;
    private final int vipDialogTag = 3;
    private final int typeCodeFour = 4;
    private final int vipRefusedDialogTag = 5;


    @Override
    public void onGetSMSQuantitySuccess(String s) {
    }

    /**
     * Second step of the login path when companyId or appId was missing: the presenter has fetched
     * them, and login continues only if credentials were found. The flag passed is true unless the
     * launching intent carries isfromcreateuser as true.
     */
    @Override
    public void onRequestCompanyIdSuccess() {
        if (hasCredentials) {
            loginPresenter.onRequestLogin(!getIntent().getBooleanExtra("isfromcreateuser", false));
        }
    }

    /**
     * 创建店铺成功
     */
    @Override
    public void onCreateStoreSuccess() {
        dismissLoading();
        confirmButton.setClickable(true);
        ToastUtils.show(mContext, "创建店铺成功");
        // The drawer label gets the full session name, while refreshStoreName applies the
        // eight-character cut to the title.
        leftStoreName.setText(UserSession.storeName);
        refreshStoreName();
        storeDialog.dismiss();
        // A fresh Intent is passed because onActivityResult returns at once on null data, which
        // would skip goods sync, VIP status and the guide.
        onActivityResult(storeRequestCode, RESULT_OK, new Intent());   // the new store's steps, as after a choice
    }

    @Override
    public void onGetVipStatusSuccess() {
        // Only the badge is updated here; the VIP-dependent drawer entry checks the state again on
        // each click.
        refreshVipVisibility();
    }

    /**
     * get customer list success
     */
    @Override
    public void onGetCustomerListSuccess(List<CustomerListBean> list) {
        // Loading was shown by loadCustomerList, so it is dismissed first in both outcomes.
        dismissLoading();
        // A null list becomes an empty one, so the later handlePromptResult call always receives a
        // list.
        if (list != null) {
            customerList = list;
        } else {
            customerList = new ArrayList<>();
        }
        // The prompt screen starts only when the filtered list has customers; its OK result
        // returns as customerRequestCode. yearText and monthText were filled by
        // checkMonthlyCustomerLoad before the load began.
        if (!CollectionUtils.isEmpty(CustomerListHelper.filterPromptCustomers(customerList))) {
            Intent intent = new Intent(this, CheckPromptDialog.class);
            intent.putExtra("yy", yearText);
            intent.putExtra("m", monthText);
            startActivityForResult(intent, customerRequestCode);
        }
    }


    /**
     * 新增店铺
     */
    @Override
    public void onCreateStoreFailed(String errMsg) {
        dismissLoading();
        confirmButton.setClickable(true);
        // A server message is shown as is unless it is empty or equals ToastUtils.DEFAULT_ERROR,
        // in which case the fixed store-creation-failed text appears. The confirm button is
        // clickable again in both cases.
        if (!TextUtils.isEmpty(errMsg) && !errMsg.equals(ToastUtils.DEFAULT_ERROR)) {
            ToastUtils.show(mContext, errMsg);
        } else {
            ToastUtils.show(mContext, "创建店铺失败");
        }
    }

    @Override
    public void onRefreshFailed(String s) {
        ToastUtils.show(mContext, "刷新失败");
        // Clearing the guard lets the next connectivity change or start try the login again.
        canReLogin = true;
    }

    @Override
    public void onLoginSuccess() {
        // Refreshes avatar, drawer info and title from the session values the login just filled.
        refreshUserAvatar();
        refreshUserInfo();
        refreshStoreName();
        // A lock set for this user is asked for at every start (not when it was just forgotten).
        boolean askLock = !forgetGestureLock
                && !TextUtils.isEmpty(getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE).getString(UserSession.lockPasswordKey, ""));
        // With a store already chosen, the store steps run now when no lock is asked, or after the
        // lock screen returns OK through lockRequestCode. Without a store, selection or the create
        // dialog opens at once, whatever the lock state.
        if (!TextUtils.isEmpty(UserSession.storeId)) {
            // The login chose the store: its steps run as after a store choice, once the lock is answered.
            if (!askLock) onActivityResult(storeRequestCode, RESULT_OK, new Intent());
        } else {

            openStoreSelection();

        }
        if (askLock) {
            // Passes locktype 3; an OK result with data reaches the lockRequestCode branch of
            // onActivityResult.
            startActivityForResult(new Intent(mContext, SetLockAcitivity.class).putExtra("locktype", 3), lockRequestCode);
        }
    }

    @Override
    public void onBackPressed() {
        // Back exits the whole app through the application object instead of finishing only this
        // screen.
        DaggerApplication.getInstance().exitApp();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void onGetCustomerListFailed(String msg) {
        dismissLoading();
    }

    @Override
    public void onCustomerError(String msg) {
    }

    @Override
    public void onGetCustomerListPage(List<CustomerListBean> list, int state, int dataCount) {

    }

    @Override
    public void onLoginFailed(String errMsg) {
        ToastUtils.show(mContext, errMsg);
        // The returned message is shown as is, and the guard is reset so a later connectivity
        // change can retry.
        canReLogin = true;
    }

    @Override
    public void onGetVipStatusFailed(String s) {

    }

    @Override
    public void onGetSMSQuantityFailed(String s) {

    }

    /**
     * Guards against overlapping login attempts: set false when an attempt starts and set true
     * again only on the failure paths (no network, exception, onLoginFailed, onRefreshFailed).
     */
    private boolean canReLogin = true;        //防止重复登录
    /**
     * Login path: loads config and banners, picks up credentials, replaces the ApiClient, reads
     * companyId and appId from prefs, then either fetches those IDs first or logs in straight
     * away. Without network it stops after setting up the session and clears the guard.
     */
    private void reLoginAndGetInfo() {
        if (canReLogin) {
            canReLogin = false;

            // Config and banners are requested on every attempt, even when the network check below
            // then fails.
            loadConfigAndBanners();

            try {
                // Credentials come from the session if both are set. Otherwise they come from the
                // local DB. hasCredentials is set only when one of these sources supplies them.
                if (TextUtils.isEmpty(UserSession.userName) || TextUtils.isEmpty(UserSession.password)) {
                    loadUserFromDb();                   //获取用户手机号和密码
                } else {
                    hasCredentials = true;
                }
                // The session gets a new ApiClient before any request of this attempt is made.
                UserSession.apiClient = new ApiClient();
                SharedPreferences sp = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE);
                // Missing keys default to an empty string, which the check below treats as not yet
                // fetched.
                UserSession.companyId = sp.getString("companyId", "");
                UserSession.appId = sp.getString("appId", "");

                if (!NetworkUtil.isNetworkAvailable(this)) {
                    canReLogin = true;
                } else {
                    // Both IDs must be present to log in directly; if either is empty the
                    // presenter fetches them and onRequestCompanyIdSuccess continues the login.
                    if (UserSession.companyId.equals("") || UserSession.appId.equals("")) {
                        loginPresenter.onRequestCompanyID();
                    } else {
                        if (hasCredentials) {                         //true 则登录
                            loginPresenter.onRequestLogin(!getIntent().getBooleanExtra("isfromcreateuser", false));
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in the steps above is logged, shown as a toast, and releases the
                // guard.
                Log.i("MainActivity", "reLoginAndGetInfo: e = " + e.toString());
                ToastUtils.show(mContext, "程序未响应，请重新登录或结束程序");
                canReLogin = true;
            }
        }
    }

    private void loadConfigAndBanners() {
        // Both config callbacks are empty, so the config result is not acted on here; only a
        // banner success refreshes the slide show.
        StartupLoader.loadConfig(mContext, new StartupLoader.ConfigCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(String s) {
            }
        });
        StartupLoader.loadBanners(mContext, (new StartupLoader.BannerCallback() {
            @Override
            public void onSuccess() {
                slideShowView.refresh();
            }

            @Override
            public void onFailure(String s) {
            }
        }));
    }

    private void loadUserFromDb() {
        try {
            // The stored password goes through DecimalFormatter.decode before entering the
            // session, and MessageManager is initialised only when a user row exists. An exception
            // here is only logged.
            User userFromDB = localStore.getUser();
            if (userFromDB != null) {
                hasCredentials = true;
                UserSession.userName = userFromDB.getUsername();
                UserSession.password = DecimalFormatter.decode(userFromDB.getPassword());
                UserSession.userId = "" + userFromDB.getUserid();
                MessageManager.init(mContext);
            }
        } catch (Exception e) {
            Log.i("MainActivity", "getUserNameFromDB: e = " + e.toString());
        }
    }

    //刷新右上角店铺名称
    private void refreshStoreName() {
        // Example: a ten-character name shows its first eight characters followed by three dots; a
        // name of eight or fewer shows in full; an empty or null name shows the not-set text.
        if (TextUtils.isEmpty(UserSession.storeName)) {
            actionBarTitle.setText("店铺名未设置");
        } else {
            if (UserSession.storeName.length() > 8) {
                String header = UserSession.storeName.substring(0, 8);
                actionBarTitle.setText(header + "...");
            } else {
                actionBarTitle.setText(UserSession.storeName);
            }
        }
    }

    //多个门店时选择门店，否则弹出创建店铺框
    private void openStoreSelection() {
        // Only two or more stores lead to the selection list, whose result returns as
        // storeRequestCode. A null list, no store or a single store opens the create-store dialog
        // instead.
        if (UserSession.storeList != null && UserSession.storeList.size() > 1) {
            Intent intent = new Intent(mContext, MyStoreActivity.class);
            intent.putExtra("isSelected", true);
            startActivityForResult(intent, storeRequestCode);
        } else {
            showCreateStoreDialog();
        }
    }

    /**
     * Both the video-tutorial shortcut cell and the drawer entry lead here; the drawer is closed
     * before UserShuoming starts.
     */
    private void openUserManual() {
        com.d.a.b_2.a(mContext, "020701");
        drawerLayout.closeDrawer(Gravity.LEFT);
        Intent intent = new Intent(mContext, UserShuoming.class);
        startActivity(intent);
    }

    /**
     * Keeps the monthly customer check to at most one run per activity instance;
     * checkMonthlyCustomerLoad clears it on entry, even when it returns early.
     */
    private boolean shouldCheckCustomers = true;

    /**
     * Refreshes the drawer entries and, the first time this runs while logged in, the monthly
     * customer check.
     */
    private void refreshMenuAndCheckCustomers() {
        refreshMenuVisibility();
        if (shouldCheckCustomers && UserSession.isLoggedIn) {
            checkMonthlyCustomerLoad();         //只有首次进入首页才判断是否加载客户
        }
    }

    /**
     * Formatted year and month of the current check, passed to CheckPromptDialog as the yy and m
     * extras.
     */
    private String yearText = "", monthText = "";
    // 加载本月客户信息
    private void checkMonthlyCustomerLoad() {
        // Cleared before the role checks, so non-boss and experience accounts never retry the
        // check in this instance either.
        shouldCheckCustomers = false;
        if (!UserSession.isBoss || UserSession.userName.equals(Constants.ExperienceZH)) {
            return;
        }
        // Three formats of the same instant: year and month texts to compare with the stored
        // prompt values, and a two-digit month number for the first-quarter test.
        long curDate = Calendar.getInstance().getTimeInMillis();
        yearText = TimeAreaFormat.YEAR_FORMAT.format(curDate);
        monthText = TimeAreaFormat.MONTH_FORMAT.format(curDate);
        String monthStr = TimeAreaFormat.MONTH_NUMBER_FORMAT.format(curDate);

        SharedPreferences sharedPreferences = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE);
        // Keys are userId followed by year or month, so each user on the device has a separate
        // record. This method only reads these keys and never writes them.
        UserSession.promptedYear = sharedPreferences.getString(UserSession.userId + "year", "");         // 这个是上次已提示的年
        UserSession.promptedMonth = sharedPreferences.getString(UserSession.userId + "month", "");        // 这个是上次已提示的月

        // Example: if both stored values match the current year and month, the session is marked
        // as already prompted and nothing loads; if they differ and the month number is 01, 02 or
        // 03, the customer list is fetched; in any other month nothing happens.
        if (monthText.equals(UserSession.promptedMonth) && yearText.equals(UserSession.promptedYear)) {
            // 判断本月有没有提示过
            UserSession.promptedThisMonth = true;
        } else if (monthStr.equals("01") || monthStr.equals("02") || monthStr.equals("03")) {
            // 1月，2月，3月都会提示创建客户
            customerListPresenter = new CustomerListPresenterImpl(mContext);
            // A new presenter is made for each check and reports back through the CustomerListView
            // callbacks of this activity.
            customerListPresenter.setView(this);
            loadCustomerList();
        }
    }

    private void loadCustomerList() {
        // Either customer-list callback dismisses this loading indicator.
        showLoading();
        customerListPresenter.onGetCustomerList();
    }


    @Override
    public void onCustomerLoaded(CustomerListBean customer) {
    }

    /**
     * 刷新用户头像
     */
    private void refreshUserAvatar() {
        // UserSession.avatar drives both the title-bar avatar and the drawer avatar, and null
        // falls back to the default drawable. Any exception while setting them becomes a toast.
        try {
            if (UserSession.avatar == null) {
                userAvatar.setImageResource(R.drawable.usermoren);
                leftAvatarImage.setImageResource(R.drawable.usermoren);
            } else {
                userAvatar.setImageBitmap(UserSession.avatar);
                leftAvatarImage.setImageBitmap(UserSession.avatar);
            }
        } catch (Exception e) {
            ToastUtils.show(mContext, "更新用户头像失败");
        }
    }

    /**
     * Assigned in initMainView and read by the shortcut builder, refreshUserInfo and
     * loadUserFromDb, which all run after onCreate has set it.
     */
    private AccountManager localStore;

    @Override
    @SuppressLint("ObsoleteSdkInt")
    protected void initStatusBar() {
        applyStatusBar();
    }


    // 初始化快捷键
    private void refreshShortcutButtons() {
        // Collects the chosen names, walks every supported icon group in Constants.ONLIST order,
        // places matching cells four per row, then adds the add-shortcut button and invisible
        // spacers.
        buttonGroup.removeAllViews();
        // Cells appear in ONLIST order, not in the order they were chosen. A null or empty choice
        // list leaves this set empty, so only the tutorial and add cells show.
        HashSet<String> set = new HashSet<>();
        List<TubiaoChose> chosenIcons = localStore.getChosenIcons();  //用户选择的功能
        if(!CollectionUtils.isEmpty(chosenIcons)) {
            for(TubiaoChose bean : chosenIcons) {
                set.add(bean.getIschosename());
            }
        }
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        // Row height scales with screen width at 220/750; for example, 1080 px wide gives 316 px.
        int layoutHeight = UserSession.screenWidth * 220 / 750;
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight);
        layout.setLayoutParams(rowParams);
        // Starts at 1 so that, right after a cell is added, it equals the number of cells placed
        // so far.
        int cellNumber = 1;
        // The tutorial cell shows unless the showShipinShuoming flag is false; it takes the first
        // slot and advances the counter.
        if (sharedPrefs.getBoolean("showShipinShuoming", true)) {  //显示教程
            addVideoTutorialView(layout);
            cellNumber++;
        }

        for (int jj = 0; jj < Constants.ONLIST.size(); jj++) {
            List<TubiaoMes> icons = Constants.ONLIST.get(jj).getTwolist();   //我们支持的功能
            for (int ii = 0; ii < icons.size(); ii++) {
                TubiaoMes tubiaoBean = icons.get(ii);
                // Non-boss users never get the report, in-order, in-order return, stock list and
                // supplier cells, even if they chose them; the empty branch skips those icons.
                if(!UserSession.isBoss && (tubiaoBean.getNumber() == Constants.TBMES_NUMBER_REPORT_STATUS || tubiaoBean.getNumber() == Constants.TBMES_NUMBER_REPORT_BUSINESS || tubiaoBean.getNumber() == Constants.TBMES_NUMBER_INORDER
                    || tubiaoBean.getNumber() == Constants.TBMES_NUMBER_INORDER_LIST || tubiaoBean.getNumber() == Constants.TBMES_NUMBER_INORDER_RETURN || tubiaoBean.getNumber() == Constants.TBMES_NUMBER_INORDER_RETURN_LIST || tubiaoBean.getNumber() == Constants.TBMES_NUMBER_STOCK_LIST || tubiaoBean.getNumber() == Constants.TBMES_NUMBER_SUPPLIER_ADD
                    || tubiaoBean.getNumber() == Constants.TBMES_NUMBER_SUPPLIER_LIST)) {
                } else {
                    // The chosen set holds getIschosename values and is matched against
                    // getTubiaotag.
                    if (set.contains(tubiaoBean.getTubiaotag())) {
                        TextView btn = createShortcutView(getResources().getDrawable(tubiaoBean.getIconRes()), tubiaoBean.getNumber());
                        btn.setText(tubiaoBean.getTubiaoname());
                        // The TubiaoMes is stored as the tag so shortcutClick can read its target
                        // activity and number.
                        btn.setTag(tubiaoBean);
                        btn.setOnClickListener(shortcutClick);
                        layout.addView(btn);
                        layout.setGravity(Gravity.CENTER_VERTICAL);
                        // cellNumber equals the number of cells placed so far, counting the video
                        // tutorial cell. When it hits a multiple of four, the row holds four cells
                        // and is appended, and a new row starts.
                        if (cellNumber % 4 == 0) {
                            buttonGroup.addView(layout);
                            layout = new LinearLayout(this);
                            layout.setOrientation(LinearLayout.HORIZONTAL);
                        }
                        cellNumber++;
                    }
                }
            }
        }
        if(cellNumber != 1) {
            if ((cellNumber - 1) % 4 == 0) {
                buttonGroup.addView(layout);
                layout = new LinearLayout(this);
                layout.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
        //添加快捷键按钮
        Drawable addIcon = this.getResources().getDrawable(R.drawable.add_main);
        // The number argument only steers the background choice inside createShortcutView.
        TextView addButton = createShortcutView(addIcon, 1);
        addButton.setText("添加快捷键");

        addButton.setOnClickListener(addShortcutClick);
        layout.addView(addButton);

        // cellNumber now counts every cell, including the add button. For example, video + 3 shortcuts +
        // add button gives cellNumber 5, so num is 1 and one invisible spacer of the same width goes
        // after the add button.
        int num = cellNumber % 4;
        // Each spacer has a cell's width, so the visible cells in this row keep their usual size.
        for (int ii = 0; ii < num; ii++) {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams spacerParams = new LinearLayout.LayoutParams((UserSession.screenWidth - 6) / 4,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            tv.setLayoutParams(spacerParams);
            tv.setGravity(Gravity.CENTER);
            tv.setVisibility(View.INVISIBLE);
            layout.addView(tv);
        }
        buttonGroup.addView(layout);
        // Example: cellNumber 12 gives num 0, and with at least 12 a blank row of row height is
        // appended below.
        if (num == 0 && cellNumber >= 12) {                          //刚好排满时，最后一排显示空白
            LinearLayout emptyLayout = new LinearLayout(this);
            emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, layoutHeight));
            emptyLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonGroup.addView(emptyLayout);
        }
    }

    // 视频教程快捷键
    private void addVideoTutorialView(LinearLayout layout) {
        // The tutorial cell follows the same size rules as other shortcuts and opens the user
        // manual through videoTutorialClick.
        TextView videoButton = createShortcutView(getResources().getDrawable(R.drawable.s1000_shipinjiaocheng), 0);
        videoButton.setText("视频教程");

        videoButton.setOnClickListener(videoTutorialClick);
        layout.addView(videoButton);
    }

    // hook to show shuoming
    private View.OnClickListener videoTutorialClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openUserManual();
        }
    };

    /**
     * Called at start and after every store switch. Of these flags, only isGuide and isGuideSide
     * are read in this class.
     */
    private void loadGuideFlags() {
        SharedPreferences sharedPreferences = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE);
        // These keys aren't prefixed by userId, so guide state is shared by all users on the
        // device. The main, side and select guides default to true.
        UserSession.isGuide = sharedPreferences.getBoolean("isguide", true);
        UserSession.isGuideSide = sharedPreferences.getBoolean("isguideside", true);
        UserSession.isGuideAdd = sharedPreferences.getBoolean("isguideadd", false);
        UserSession.isGuideGoods = sharedPreferences.getBoolean("isguidegoods", false);
        UserSession.isGuideSelect = sharedPreferences.getBoolean("isguideselect", true);
    }

    /**
     * Opens the screen behind a shortcut cell; shortcuts need a logged-in session.
     */
    private View.OnClickListener shortcutClick = new View.OnClickListener() {

        @Override
        @SuppressLint("RtlHardcoded")
        public void onClick(View v) {
            drawerLayout.closeDrawer(Gravity.LEFT);
            try {
                // Logged in: starts the cell's activity with its number as the flag extra and
                // records the click under that number. Logged out: opens the login screen with
                // addskipbtn false and finishes this activity.
                if (UserSession.isLoggedIn) {
                    TubiaoMes bean = (TubiaoMes) ((TextView) v).getTag();
                    Intent intent = new Intent(mContext, bean.getActivity());
                    intent.putExtra("flag", bean.getNumber());
                    startActivity(intent);
                    ClickStatistics.record(mContext, bean.getNumber());
                } else {
                    Intent intent = new Intent(mContext, UserLoginActivity.class);
                    intent.putExtra("addskipbtn", "false");
                    startActivity(intent);

                    finish();
                }
            } catch (Exception e) {
                // Any exception is only printed, leaving the user on this screen.
                e.printStackTrace();
            }
        }
    };

    //添加快捷键
    private View.OnClickListener addShortcutClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The click is counted before TianjiaActivity opens; an OK result with data rebuilds
            // the grid through addShortcutRequestCode.
            ClickStatistics.record(mContext, Constants.TBMES_NUMBER_ADD_BTN);
            Intent intent = new Intent(mContext, TianjiaActivity.class);
            startActivityForResult(intent, addShortcutRequestCode);
        }
    };

    /**
     * Cell width is a quarter of screen width minus 6 px, and height is row height minus 4, with 2
     * px margins. On a 1080 px screen that gives a 268 by 312 cell, a 103 px icon and 79 px top
     * padding.
     */
    private TextView createShortcutView(Drawable icon, int number) {
        TextView textView = new TextView(this);
        textView.setBackgroundColor(Color.WHITE);

        // Only the barcode-generation number gets the drawable background; every other number
        // stays white.
        if (number == Constants.TBMES_NUMBER_GENERATE_BARCODE) {
            textView.setBackgroundResource(R.drawable.main_viewbg_new);
        } else {
            textView.setBackgroundColor(Color.WHITE);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((UserSession.screenWidth - 6) / 4,
                UserSession.screenWidth * 220 / 750 - 4);
        params.setMargins(2, 2, 2, 2);
        textView.setLayoutParams(params);
        //icon
        icon.setBounds(0, 0, UserSession.screenWidth * 72 / 750, UserSession.screenWidth * 72 / 750);
        textView.setCompoundDrawables(null, icon, null, null);
        textView.setPadding(0, UserSession.screenWidth * 55 / 750, 0, 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.parseColor("#333333"));

        // Screens up to 600 px wide get 12 dip text, wider ones 14 dip.
        if (UserSession.screenWidth <= 600) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        }
        return textView;
    }

    private void registerNetworkReceiver() {
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        connectivityReceiver = new ConnectivityReceiver();
        this.registerReceiver(connectivityReceiver, filter);
    }

    /**
     * Undoes both registrations made in onCreate.
     */
    private void unregisterReceivers() {
        unregisterReceiver(connectivityReceiver);
        EventBus.getDefault().unregister(this);
    }

    // 创建门店对话框
    private void showCreateStoreDialog() {
        // A new dialog is created on each call, and the watcher and confirm listener are attached
        // to that dialog's views.
        storeDialog = (new android.app.AlertDialog.Builder(mContext, R.style.CustomDialog)).create();
        storeDialog.setCancelable(false);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.dialog_store_layout, null);
        storeDialog.setView(contentView);
        storeDialog.show();
        //关键在下面的两行,使用window.setContentView,替换整个对话框窗口的布局
        android.view.Window window = storeDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_store_layout);
            //设置对话框的大小
            android.view.WindowManager.LayoutParams params = window.getAttributes();
            params.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
            // Width is 70% of the display width, for example 756 px on a 1080 px display.
            params.width = (int) (getWindowManager().getDefaultDisplay().getWidth() * 0.7);
            window.setAttributes(params);

            // Views are looked up after window.setContentView, so they belong to the layout the
            // window now shows.
            confirmButton = (Button) storeDialog.findViewById(R.id.positiveButton);
            storeNameEdit = (ClearableEditText) storeDialog.findViewById(R.id.content_text);
            storeNameEdit.addTextChangedListener(storeNameWatcher);
            confirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty name only shows a toast. Otherwise the button stays unclickable
                    // until onCreateStoreSuccess or onCreateStoreFailed runs.
                    if(storeNameEdit.getText().length() > 0) {
                        confirmButton.setClickable(false);
                        showLoading();
                        mainPresenter.onCreateNewStore(storeNameEdit.getText().toString());
                    } else {
                        ToastUtils.show(mContext, "请输入店铺名称");
                    }
                }
            });
        }
    }

    /**
     * Keeps the confirm button enabled and red only while the name field has text.
     */
    private TextWatcher storeNameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(storeNameEdit.getText().toString().length() > 0) {
                confirmButton.setTextColor(getResources().getColor(R.color.common_red_color));
                confirmButton.setEnabled(true);
            } else {
                confirmButton.setTextColor(getResources().getColor(R.color.color_red_disable));
                confirmButton.setEnabled(false);
            }
        }
    };

    @Override
    public void onPositiveClick(int tag, int type) {
        // Positive buttons: loginOutRequestCode exits the app, the register tag opens account
        // creation marked fromMain, both VIP tags open NewStoreVipActivity, and the reset tag
        // opens the lock screen with locktype 4.
        switch (tag) {
            case loginOutRequestCode:
                DaggerApplication.getInstance().exitApp();
                break;
            case registerDialogTag: {           //注册正式账号
                Intent intent1 = new Intent(mContext, CreateNewUserActivityStep1.class);
                intent1.putExtra("fromMain", true);
                mContext.startActivity(intent1);
                break;
            }
            case vipDialogTag: {
                Intent intent2 = new Intent(mContext, NewStoreVipActivity.class);
                mContext.startActivity(intent2);
                break;
            }
            case vipRefusedDialogTag: {            //重新申请VIP
                Intent registerIntent = new Intent(mContext, NewStoreVipActivity.class);
                mContext.startActivity(registerIntent);
                break;
            }
            //锁屏重置密码
            case resetLockRequestCode: {
                Intent intentSet = new Intent(mContext, SetLockAcitivity.class);
                intentSet.putExtra("locktype", 4);
                startActivity(intentSet);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onNegativeClick(int requestCode, int type) {
        switch (requestCode) {
            // Turning the lock off clears the gesture password in the session and stores "" under
            // lockPasswordKey in the company prefs (the lock KingnewSetting reads).
            case resetLockRequestCode:
                ToastUtils.show(mContext, "已关闭屏幕锁");
                UserSession.lockPassword = "";
                SharedPreferences sp = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE);
                SharedPreferences.Editor shareEditer = sp.edit();
                shareEditer.putString(UserSession.lockPasswordKey, "");
                shareEditer.apply();
                break;
            default:
                break;
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onClick(View v) {
        // Handles clicks on drawer entries and the title bar. Entries that need a real account
        // send the experience account to the register dialog instead.
        switch (v.getId()) {
            case R.id.more_btn_id:                        // user more
                // The experience account goes to account creation marked fromMain; other users get
                // OptionsActivity, started without animation from inside the callback passed to
                // the call below.
                if (UserSession.userName.equals(Constants.ExperienceZH)) {
                    Intent intent = new Intent(mContext, CreateNewUserActivityStep1.class);
                    intent.putExtra("fromMain", true);
                    mContext.startActivity(intent);
                } else {
                    zn.b.b_2.a().a(this, new zn.b.c_2() {
                        @Override
                        public void a() {
                            Intent intent = new Intent(mContext, OptionsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(intent);
                        }
                    });
                }
                break;
            case R.id.btn_usermes_rl:
            case R.id.id_btnusermes:
                // Both the avatar and its container open the drawer.
                drawerLayout.openDrawer(Gravity.LEFT);
                break;
            case R.id.usermesll://查看用户的个人信息
                drawerLayout.closeDrawer(Gravity.LEFT);
                if(UserSession.userName.equals(Constants.ExperienceZH)) {
                    showRegisterDialog();
                } else {
                    startActivityForResult(new Intent(mContext, MyInfoActivity.class), myInfoRequestCode);
                }
                break;
            case R.id.mynongzill:          //所属门店的信息
                drawerLayout.closeDrawer(Gravity.LEFT);
                if(UserSession.userName.equals(Constants.ExperienceZH)) {
                    showRegisterDialog();
                } else {
                    startActivityForResult(new Intent(mContext, MyStoreActivity.class), storeRequestCode);
                }
                break;
            case R.id.managerinsiders:        //管理内部人员信息
                drawerLayout.closeDrawer(Gravity.LEFT);
                if(UserSession.userName.equals(Constants.ExperienceZH)) {
                    showRegisterDialog();
                    break;
                }
                // VIP state decides the outcome: not VIP or overdue offers to apply, audit shows a
                // waiting notice, open starts InsiderManager, and refused offers to apply again. A
                // state matching none of these does nothing.
                if(UserSession.vipState == States.NOTVIP || UserSession.vipState == States.OVERDUE) {
                    showVipDialog();
                } else if(UserSession.vipState == States.AUDIT) {
                    showVipAuditDialog();
                } else if(UserSession.vipState == States.OPEN) {
                    Intent intent = new Intent(mContext, InsiderManager.class);
                    startActivity(intent);
                } else if(UserSession.vipState == States.REFUSED) {
                    showVipRefusedDialog();
                }
                break;
            case R.id.myshopvip: {
                drawerLayout.closeDrawer(Gravity.LEFT);
                if(UserSession.userName.equals(Constants.ExperienceZH)) {
                    showRegisterDialog();
                    // This break leaves the switch, so MyStoreVipActivity is not started.
                    break;
                }

                Intent intent = new Intent(mContext, MyStoreVipActivity.class);
                startActivity(intent);
            }
                break;
            case R.id.shezhill:           //设置
            {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(mContext, KingnewSetting.class);
                // Started for a result so KingnewSetting can signal logout through the loginout
                // extra.
                startActivityForResult(intent, loginOutRequestCode);
                break;
            }
            case R.id.printll:           //打印
            {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(mContext, PrintSetupActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.aboutll:           //关于我们
            {
                drawerLayout.closeDrawer(Gravity.LEFT);
                Intent intent = new Intent(mContext, KingNewAbout.class);
                startActivity(intent);
                break;
            }
            case R.id.shuoming:
                openUserManual();
                break;
            case R.id.sharedemo:
                drawerLayout.closeDrawer(Gravity.LEFT);
                // The drawer closes first, then the presenter handles sharing.
                mainPresenter.onShowShare(mContext);
                break;
            case R.id.feedback:
                drawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(mContext, UserFeedbackActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Fills the drawer's store name and phone text. Without a session user name it falls back to
     * the stored user's name; with neither, the old text stays.
     */
    public void refreshUserInfo() {
        if(UserSession.storeName.equals("")) {
            leftStoreName.setText("未填写");
        } else {
            leftStoreName.setText(UserSession.storeName);
        }
        if(!TextUtils.isEmpty(UserSession.userName)) {
            leftPhoneNum.setText(UserSession.userName);
        } else if(localStore.getUser() != null){
            User user = localStore.getUser();
            leftPhoneNum.setText(user.getUsername());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results without an Intent are ignored even when OK, which is why the internal calls pass
        // new Intent().
        if (data == null) {
            return;
        }
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case loginOutRequestCode:
                    Bundle bundle = data.getExtras();
                    // Only a true loginout extra opens the login screen with addskipbtn true and
                    // finishes this activity.
                    if (bundle.getBoolean("loginout")) {
                        Intent intent = new Intent(mContext, UserLoginActivity.class);
                        intent.putExtra("addskipbtn", "true");
                        startActivity(intent);
                        finish();
                    }
                    break;
                case addShortcutRequestCode: //add shortcut
                    refreshShortcutButtons();
                    break;
                case myInfoRequestCode:

                    break;
                case lockRequestCode:                           // the lock asked at start was answered
                    // With a store chosen at login, the store steps follow the answered lock;
                    // without one, onLoginSuccess has already opened store selection.
                    if (!TextUtils.isEmpty(UserSession.storeId)) onActivityResult(storeRequestCode, RESULT_OK, data);
                    break;
                // After switching store, the same steps as the startup path run: goods sync, VIP
                // status, message sync, guide flags, then guide or monthly check.
                case storeRequestCode:
                    syncGoodsFromServer();
                    mainPresenter.onGetVipStatus();                   // 切换门店后，也要获取门店Vip状态
                    MessageManager.init(mContext);
                    loadGuideFlags();                                   //加载引导
                    // When isGuide is true the home guide runs instead of the monthly check this
                    // time; showMainGuide then clears the flag, so the check waits for a later
                    // call.
                    if (!UserSession.isGuide) {
                        refreshMenuAndCheckCustomers();                   //判断是否展示本月客户信息
                    } else {
                        refreshMenuVisibility();
                        showMainGuide();                        //首页引导
                    }
                    break;
                case customerRequestCode:
                    // Uses the list kept from onGetCustomerListSuccess.
                    CustomerListHelper.handlePromptResult(mContext, customerList);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // EventBus and the connectivity receiver are registered first; views must be bound before
        // listeners are attached and before initMainView uses them.
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_main);
        registerNetworkReceiver();
        bindViews();
        bindClickListeners();
        initMainView();
    }

    /**
     * Assigns every view field; anything that touches them must run after this.
     */
    private void bindViews() {
        actionBarTitle = (TextView) findViewById(R.id.actionbar_title);

        aboutLayout = (LinearLayout) findViewById(R.id.aboutll);                   //关于我们
        myFarmLayout = (LinearLayout) findViewById(R.id.mynongzill);              //我的店铺
        userInfoLayout = (LinearLayout) findViewById(R.id.usermesll);             //用户信息
        settingsLayout = (LinearLayout) findViewById(R.id.shezhill);              //设置
        printLayout = (LinearLayout) findViewById(R.id.printll);                  //打印机
        shareDemoLayout = (LinearLayout) findViewById(R.id.sharedemo);            //分享体验账号
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback);              //意见反馈
        shuomingLayout = (LinearLayout) findViewById(R.id.shuoming);
        myShopVipLayout = (LinearLayout) findViewById(R.id.myshopvip);            //我的门店VIP
        insidersLayout = (LinearLayout) findViewById(R.id.managerinsiders);       //店铺内部人员管理
        insidersView = findViewById(R.id.managerinsiders_view);
        myShopVipView = findViewById(R.id.myshopvip_view);
        vipImage = (ImageView) findViewById(R.id.vip_img);

        buttonGroup = (LinearLayout) findViewById(R.id.buttongroup);                //首页的快捷键按钮
        userAvatar = (CircleImageView) findViewById(R.id.id_btnusermes);          //用户图像
        userInfoRelativeLayout = (RelativeLayout) findViewById(R.id.btn_usermes_rl);
        drawerLayout = (DrawerLayout) findViewById(R.id.id_drawerlayout);
        moreButton = (ImageButton) findViewById(R.id.more_btn_id);                  //更多

        slideShowView = (SlideShowView) findViewById(R.id.slideshowView);
        guideImage = (ImageView) findViewById(R.id.yindao_id);
        guideSideImage = (ImageView) findViewById(R.id.yindao_side_id);
        guideButton = (ImageView) findViewById(R.id.button_yindao);
        menuLayout = (LinearLayout) findViewById(R.id.menu_i);

        drawerScroll = (ScrollView) findViewById(R.id.id_drawer);
        leftStoreName = (TextView) findViewById(R.id.left_storename);
        leftPhoneNum = (TextView) findViewById(R.id.left_phonenum);
        leftAvatarImage = (ImageView) findViewById(R.id.left_touxiang_image);

    }

    private void bindClickListeners() {
        // Opening the drawer triggers the one-time side guide.
        drawerLayout.addDrawerListener(drawerListener);
        aboutLayout.setOnClickListener(this);
        myFarmLayout.setOnClickListener(this);
        insidersLayout.setOnClickListener(this);
        myShopVipLayout.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        printLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        shareDemoLayout.setOnClickListener(this);
        shuomingLayout.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        userAvatar.setOnClickListener(this);
        userInfoRelativeLayout.setOnClickListener(this);
    }

    private DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerStateChanged(int newState) {

        }

        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {

        }

        @Override
        public void onDrawerOpened(View drawerView) {
            showSideGuide();
        }

        @Override
        public void onDrawerClosed(View drawerView) {

        }
    };

    private void initMainView() {
        // localStore is set before syncGoodsFromServer and onResume use it, and setView is called
        // on both presenters before any request below, so their callbacks reach this activity.
        ShareSDK.initSDK(this);
        localStore = AccountManager.getInstance(this);
        AppInitializer.init();

        // Runs before the login checks and returns early unless the session is logged in with a
        // real account.
        syncGoodsFromServer();

        mainPresenter = appComponent.presenterMain();
        mainPresenter.setView(this);
        loginPresenter = appComponent.presenterUserLogin();
        loginPresenter.setView(this);
        // A zero screen width marks a fresh process: re-login if needed, then measure the display.
        // The slide show is 480/750 of the width in both branches, for example 691 px on a 1080 px
        // screen.
        if (UserSession.screenWidth == 0) {
            if (!UserSession.isLoggedIn) {
                reLoginAndGetInfo();
            }
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            UserSession.screenWidth = dm.widthPixels;
            UserSession.screenHeight = dm.heightPixels;
            slideShowView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UserSession.screenWidth * 480 / 750));
        } else {
            slideShowView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UserSession.screenWidth * 480 / 750));
        }

        loadGuideFlags();             //加载引导标记

        // Logged in without a store and online: store selection comes first, and its result runs
        // the store steps. Otherwise the app fetches VIP status and shows either the guide or the
        // monthly check.
        if (UserSession.isLoggedIn && TextUtils.isEmpty(UserSession.storeId) && NetworkUtil.isNetworkAvailable(this)) {
            openStoreSelection();                  //弹出选择门店框
        } else {
            mainPresenter.onGetVipStatus();                   //获取是否Vip
            if (!UserSession.isGuide) {
                refreshMenuAndCheckCustomers();            //判断是否展示本月客户信息
            } else {
                // In this branch the monthly check isn't run and shouldCheckCustomers stays true, so a
                // later refreshMenuAndCheckCustomers still performs it once.
                refreshMenuVisibility();
                showMainGuide();                    //主页面引导
            }
        }

        // SMS quantity is requested on every create, and both of its callbacks are empty here.
        mainPresenter.onGetSMSQuantity();

        // Read from the launching intent; onLoginSuccess also uses it to skip the lock prompt
        // after a forgotten gesture.
        forgetGestureLock = getIntent().getBooleanExtra("isForgetGestureLock", false);
        if(forgetGestureLock) {
            showResetGestureDialog();
        }
    }

    /**
     * Offers to reset or turn off the gesture lock: the positive button goes to the lock screen
     * and the negative button clears the stored lock in onNegativeClick, both through
     * resetLockRequestCode.
     */
    private void showResetGestureDialog() {
        if(resetGestureDialog == null) {
            resetGestureDialog = new CommonDialogFullScreen();
            resetGestureDialog.setMessage("是否重置屏幕锁手势密码？");
            resetGestureDialog.setNegativeText("关闭屏幕锁");
            resetGestureDialog.setPositiveText("去重置");
            resetGestureDialog.setCallback(this, resetLockRequestCode);
        }

        DialogUtil.show(getSupportFragmentManager(), resetGestureDialog, CommonDialog.TAG);
    }

    private void showMainGuide() {
        // Runs once: the flag is cleared in the session and written to prefs before the overlay
        // appears. Only bosses see the overlay, but the flag is cleared for every user.
        if (UserSession.isGuide && UserSession.isLoggedIn) {
            UserSession.isGuide = false;

            SharedPreferences sp = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE);
            SharedPreferences.Editor shareEditer = sp.edit();
            shareEditer.putBoolean("isguide", UserSession.isGuide);
            shareEditer.apply();
            LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) guideImage.getLayoutParams();
            // Guide height is 16/9 of screen width, for example 1920 px for a 1080 px screen.
            imageParams.height = (int) (16F / 9 * UserSession.screenWidth);
            if (UserSession.isBoss) {
                // The more button stays disabled until either the overlay or the guide button is
                // tapped.
                moreButton.setEnabled(false);
                guideImage.setVisibility(View.VISIBLE);
                guideButton.setVisibility(View.VISIBLE);
                guideImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreButton.setEnabled(true);
                        guideImage.setVisibility(View.GONE);
                        guideButton.setVisibility(View.GONE);
                    }
                });
                guideButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        moreButton.setEnabled(true);
                        guideImage.setVisibility(View.GONE);
                        guideButton.setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    /**
     * Shown the first time the drawer opens while logged in; the cleared flag is saved, so later
     * openings skip it. Bosses get a different image.
     */
    private void showSideGuide() {
        if(UserSession.isGuideSide && UserSession.isLoggedIn) {
            UserSession.isGuideSide = false;
            SharedPreferences sp = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE);
            SharedPreferences.Editor shareEditer = sp.edit();
            shareEditer.putBoolean("isguideside", UserSession.isGuideSide);
            shareEditer.apply();
            if (UserSession.isBoss) {
                guideSideImage.setBackgroundResource(R.drawable.popover_2boss);
            } else {
                guideSideImage.setBackgroundResource(R.drawable.popover_2);
            }
            LinearLayout.LayoutParams sideParams = (LinearLayout.LayoutParams) guideSideImage.getLayoutParams();
            sideParams.height = (int) (16F / 9 * UserSession.screenWidth);
            moreButton.setEnabled(false);
            guideSideImage.setVisibility(View.VISIBLE);
            guideButton.setVisibility(View.VISIBLE);
            guideSideImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreButton.setEnabled(true);
                    guideSideImage.setVisibility(View.GONE);
                    guideButton.setVisibility(View.GONE);
                }
            });
            guideButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    moreButton.setEnabled(true);
                    guideSideImage.setVisibility(View.GONE);
                    guideButton.setVisibility(View.GONE);
                }
            });
        }
    }

    private void refreshVipVisibility() {
        // The badge shows only for the OPEN state.
        if(UserSession.vipState == States.OPEN) {
            vipImage.setVisibility(View.VISIBLE);
        } else {
            vipImage.setVisibility(View.GONE);
        }
    }

    /**
     * Boss users see the insiders and shop VIP entries with their dividers; for others they are
     * GONE.
     */
    private void refreshMenuVisibility() {
        if (UserSession.isBoss) {
            insidersLayout.setVisibility(View.VISIBLE);
            myShopVipLayout.setVisibility(View.VISIBLE);
            insidersView.setVisibility(View.VISIBLE);
            myShopVipView.setVisibility(View.VISIBLE);
        } else {
            insidersLayout.setVisibility(View.GONE);
            myShopVipLayout.setVisibility(View.GONE);
            insidersView.setVisibility(View.GONE);
            myShopVipView.setVisibility(View.GONE);
        }

        refreshVipVisibility();

        if(UserSession.userName.equals(Constants.ExperienceZH)) {
            moreButton.setBackgroundResource(R.drawable.point_login_icon);
            menuLayout.setVisibility(View.VISIBLE);
        } else {
            moreButton.setBackgroundResource(R.drawable.point_more__icon);
            menuLayout.setVisibility(View.INVISIBLE);
        }
    }

    private boolean forgetGestureLock = false;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so screenWidth is already measured; on a 1080 px screen the drawer
        // is 1080 px minus the margin dimension.
        drawerScroll.getLayoutParams().width = UserSession.screenWidth - (int)getResources().getDimension(R.dimen.left_right_margin);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Everything here is rebuilt on each resume, so changes made on other screens to
        // shortcuts, avatar, user info or store name show on return.
        slideShowView.refresh();
        refreshShortcutButtons();                                             //刷新快捷方式
        refreshUserAvatar();                                               //刷新用户头像
        refreshUserInfo();                                                  //刷新用户信息
        refreshStoreName();                                                    //刷新门店名称
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the receiver and EventBus registrations from onCreate, after super.onDestroy.
        unregisterReceivers();
    }

    private void syncGoodsFromServer() {
        // Skipped when logged out or on the experience account.
        if (!UserSession.isLoggedIn || UserSession.userName.equals(Constants.ExperienceZH)) {
            return;
        }
        final SharedPreferences sp = DaggerApplication.getInstance().getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE);
        String lastSynInfo = sp.getString("lastSynInfo", "");
        final String dateStr = TimeAreaFormat.DATE_FORMAT.format(System.currentTimeMillis());
        // The key joins the formatted current date and the user ID. A successful sync stores it,
        // so the same user on the same day skips this, while another user or another day syncs
        // again.
        final String synInfo = dateStr + UserSession.userId;
        if (synInfo.equals(lastSynInfo)) {
            return;
        }
        AsyncLoadTask asyncLoadTask = new AsyncLoadTask(this) {
            protected String loadGoodsInBackground(Object... params) {
                List<GoodsItemBean> goodsBeans;
                try {
                    JSONObject jsonObject = new JSONObject();
                    // One request asks for up to 2000 items from offset 0 with status 2 in the
                    // session's group; items beyond that page are not fetched here.
                    jsonObject.put("groupId", UserSession.groupId);
                    jsonObject.put("start", 0);
                    jsonObject.put("status", 2);
                    jsonObject.put("pageSize", 2000);

                    String responseString = UserSession.apiClient.request("goodsitem", "get-all-items-with-page", jsonObject);
                    Gson gson = new Gson();
                    // new JSONArray throws if the response is not a JSON array, and that ends in
                    // the catch below.
                    JSONArray responseArray = new JSONArray(responseString);
                    goodsBeans = gson.fromJson(responseArray.toString(), new TypeToken<List<GoodsItemBean>>() {
                    }.getType());
                } catch (Exception e) {
                    // A failure returns its message, so onPostExecute shows it as a toast and does
                    // not record the day as synced; only the success path returns null.
                    return ToastUtils.errorMessage(e.getMessage(), mContext, "同步商品失败");
                }
                // An empty result saves nothing but still returns null, so the day still counts as
                // synced.
                if (!CollectionUtils.isEmpty(goodsBeans)) {
                    AccountManager.getInstance(mContext).saveGoodsItems(goodsBeans);
                }
                return null;
            }

            @Override
            protected Object doInBackground(Object[] params) {
                return loadGoodsInBackground(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                // A non-null result is the error text; null means success and stores the key, so a
                // failed sync is tried again on the next call.
                if (result != null) {
                    ToastUtils.show(mContext, result.toString());
                } else {
                    SharedPreferences.Editor shareEditer = sp.edit();
                    shareEditer.putString("lastSynInfo", synInfo);
                    shareEditer.apply();
                }
            }

            @Override
            protected void onProgressUpdate(Object... values) {
            }
        };
        asyncLoadTask.execute();
    }

    private void showRegisterDialog() {
        // Built once; its positive button opens account creation through registerDialogTag.
        if (registerDialog == null) {
            registerDialog = new CommonDialogFullScreen();
            registerDialog.setMessage("当前为体验账号，该板块仅限正式账号查看，请点击下方注册按钮使用正式账号");
            registerDialog.setPositiveText("注册");
            registerDialog.setCallback(this, registerDialogTag);
        }

        DialogUtil.show(getSupportFragmentManager(), registerDialog, CommonDialog.TAG);
    }

    private void showVipDialog() {
        // Used for the not-VIP and overdue states; its positive button opens the VIP application
        // through vipDialogTag.
        if(vipDialog == null) {
            vipDialog = new CommonDialogFullScreen();
            vipDialog.setMessage("该功能仅限VIP使用，请前往申请VIP资质");
            vipDialog.setPositiveText("申请VIP");
            vipDialog.setCallback(this, vipDialogTag);
        }

        DialogUtil.show(getSupportFragmentManager(), vipDialog, CommonDialog.TAG);
    }

    private void showVipAuditDialog() {
        // No callback is set on this dialog, and its negative button is hidden.
        if(vipAuditDialog == null) {
            vipAuditDialog = new CommonDialogFullScreen();
            vipAuditDialog.setMessage("该功能仅限VIP用户使用，您的VIP申请正在审核中，请您耐心等待");
            vipAuditDialog.setPositiveText("好的");
            vipAuditDialog.hideNegativeButton();
        }
        DialogUtil.show(getSupportFragmentManager(), vipAuditDialog, CommonDialog.TAG);
    }

    private void showVipRefusedDialog() {
        if(vipRefusedDialog == null) {
            vipRefusedDialog = new CommonDialogFullScreen();
            vipRefusedDialog.setMessage("该功能仅限VIP用户使用，您未能成功通过审核，点击下方重新申请VIP");
            vipRefusedDialog.setPositiveText("申请VIP");
            vipRefusedDialog.setCallback(this, vipRefusedDialogTag);
        }
        DialogUtil.show(getSupportFragmentManager(), vipRefusedDialog, CommonDialog.TAG);
    }

    //响应广播
    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Only the avatar-update message is acted on; any other message is ignored.
        String msg = event.getMsg();
        //更换头像
        if (msg.equals(MessageCollectUtil.UPDATE_TOUXIANG_MESSAGE)) {
            refreshUserAvatar();
        }
    }

}
