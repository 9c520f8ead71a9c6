/*
 * Runs the two login steps and fills the static UserSession state that the rest of the app reads.
 * onRequestCompanyID sends device details and a fixed webId, then saves the returned companyId and
 * appId both in UserSession and in SharedPreferences. onRequestLogin sends those two ids, so they
 * must be set first. On success it clears the previous session, copies the user fields, starts an
 * asynchronous portrait load, saves the account for manual logins and chooses a current store.
 * Each step reports to the bound LoginView through a success or a failure callback, so setView or
 * bindLoginView must come first.
 */
package com.example.kingnew.assistant;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.db.AccountManager;
import com.example.kingnew.view.LoginView;
import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.model.CardMessage;
import com.example.kingnew.model.Constants;
import com.example.kingnew.model.MessageCollectUtil;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.BaseView;
import com.example.kingnew.network.ResponseParser;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.other.message.MessageManager;
import com.example.kingnew.present.PresenterUserLogin;
import com.example.kingnew.util.SessionUtils;
import com.example.kingnew.util.ToastUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.picture.PictureUrlUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 功能描述：登录接口业务调用实现
 **/
public class LoginPresenter implements PresenterUserLogin {
    /**
     * Null until setView or bindLoginView runs; every callback below calls it.
     */
    private LoginView loginView;

    private final ApiClient apiClient;

    /**
     * Replaced with a new parser for each login response.
     */
    private ResponseParser parser;
    private Context context;
    /**
     * Account store obtained once in the constructor; it is used only to save credentials after a
     * manual login.
     */
    private AccountManager database;


    public LoginPresenter( ApiClient apiClient, Context context) {
        this.apiClient = apiClient;
        this.context=context;
        database=AccountManager.getInstance(context);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void setView(BaseView view) {
        // Unchecked cast; any other BaseView type throws ClassCastException.
        bindLoginView((LoginView) view);
    }

    public void bindLoginView(LoginView view) {
        this.loginView = view;
    }

    @Override
    public void onRequestCompanyID() {


        //发送获取公司id的请求

        Map<String, Object> map = new HashMap<>();
        // webId and appVersion are fixed strings, while the system and phone fields come from
        // android.os.Build on the running device.
        map.put("webId", "store.shop.example");
        map.put("systemVersion", android.os.Build.VERSION.RELEASE);
        map.put("systemName", android.os.Build.PRODUCT);
        map.put("appVersion", "1.0.0");
        map.put("phoneBrand", android.os.Build.BRAND);
        map.put("phoneModel", android.os.Build.MODEL);
        map.put("fromWhere", CardMessage.fromWhere);
        ApiRequest.send("company", "get-company-by-web-id-from-with-app", map, new CommonOkhttpReqListener() {

            @Override
            public void onError(String error) {
                loginView.onRefreshFailed(ToastUtils.errorMessage(error, context, "请求失败"));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // The response is checked before JSON parsing, so a server error surfaces as
                    // an ApiException with its own message.
                    ApiException.checkResponse(response, context);
                    JSONObject object = new JSONObject(response);
                    // A missing companyId or appId key makes get throw, which lands in the generic
                    // catch and onRefreshFailed; toString turns numeric values into strings.
                    UserSession.companyId = object.get("companyId").toString();
                    UserSession.appId = object.get("appId").toString();
                    SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("companyId", UserSession.companyId);
                    editor.putString("appId", UserSession.appId);
                    // commit writes synchronously, so the ids are persisted before
                    // onRequestCompanyIdSuccess fires.
                    editor.commit();
                    loginView.onRequestCompanyIdSuccess();
                } catch (ApiException ex) {
                    loginView.onRefreshFailed(ex.getMessage());
                } catch (Exception ex) {
                    loginView.onRefreshFailed(ToastUtils.errorMessage(ex.getMessage(), context, "请求失败"));
                    ex.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onRequestLogin(final boolean isAutoLogin) {

        Map<String, Object> map = new HashMap<>();
        map.put("companyId", UserSession.companyId);
        map.put("appId", UserSession.appId);
        ApiRequest.send("user", "is-login-multistore", map, new CommonOkhttpReqListener() {

            @Override
            public void onError(String error) {
                loginView.onLoginFailed(ToastUtils.errorMessage(error, context, "登录失败"));
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // The raw body is set on the parser before parse reads it into a
                    // UserLoginBean.
                    parser = new ResponseParser();
                    parser.response = response;
                    final UserLoginBean userLoginBean = parser.parse(UserLoginBean.class, context, true);
                    // A null bean is reported as a plain login failure without touching
                    // UserSession.
                    if (userLoginBean == null) {
                        loginView.onLoginFailed("登录失败");
                    } else {
                        // Store, store list, token and portrait from a previous session are cleared
                        // first. storeId stays "" unless a store is chosen further down.
                        UserSession.isLoggedIn = true;
                        UserSession.storeId = "";
                        UserSession.storeList = null;
                        UserSession.loginToken = "";
                        UserSession.avatar = null;
                        // The regex matches a single backslash and removes every one, so a\/b.png
                        // becomes a/b.png; a null portrait URL throws here and ends in
                        // onLoginFailed.
                        String headPic = userLoginBean.getPortraitURL().replaceAll("\\\\", "");
                        if (!TextUtils.isEmpty(headPic)) {
                            // The portrait loads asynchronously, so onLoginSuccess can fire while
                            // UserSession.avatar is still null. The posted event lets screens
                            // refresh the avatar once it arrives.
                            ImageLoader.getInstance().loadImage(PictureUrlUtils.getPictureUrl(headPic), new SimpleImageLoadingListener() {

                                @Override
                                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                    super.onLoadingComplete(imageUri, view, loadedImage);
                                    // Only a successful load sets the avatar; if loading fails, it
                                    // stays null from the reset above.
                                    UserSession.avatar = loadedImage;
                                    EventBus.getDefault().post(new MessageEvent(MessageCollectUtil.UPDATE_TOUXIANG_MESSAGE));
                                }
                            });
                        }
                        UserSession.firstName = userLoginBean.getFirstName();
                        UserSession.userId = userLoginBean.getUserId();
                        // Derived from the user id, so user 42 gets the key 42lock.
                        UserSession.lockPasswordKey = UserSession.userId + "lock";

                        MessageManager.init(context);

                        //用返回的companyId覆盖本地的companyId
                        UserSession.companyId = userLoginBean.getCompanyId();

                        // The role is read from the "company" preferences with the user id as key,
                        // and defaults to an empty string when no entry exists.
                        SharedPreferences sharedPreferences = context.getSharedPreferences(
                                "company", Context.MODE_PRIVATE);
                        if (sharedPreferences != null) {
                            UserSession.companyRole = sharedPreferences.getString(UserSession.userId, "");
                        }
                        // Auto logins skip this step; a manual login saves UserSession.userName
                        // and UserSession.password under the new user id.
                        if (!isAutoLogin)
                            database.saveAccount(UserSession.userId, UserSession.userName, UserSession.password);

                        // With no stores, storeList stays null and storeId stays empty from the
                        // reset above.
                        if (userLoginBean.getStores() != null && userLoginBean.getStores().size() > 0) {
                            UserSession.storeList = userLoginBean.getStores();
                            if (UserSession.storeList.size() == 1) {

                                // A single store is chosen without checking its role.
                                SessionUtils.saveStore(context,UserSession.storeList.get(0));
                            } else {
                                SharedPreferences sharedPreferences1 = context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
                                // oldStoreId is read from the same preferences file that holds
                                // companyId and appId.
                                String oldStoreId = sharedPreferences1.getString("oldStoreId", "");
                                // 优先选中上次使用的门店
                                boolean storeFound = false;
                                if (!TextUtils.isEmpty(oldStoreId)) {
                                    // The first store whose id matches the remembered one is
                                    // chosen, and the search stops.
                                    for (UserLoginBean.StoresBean storesBean : UserSession.storeList) {
                                        if (oldStoreId.equals(storesBean.getStoreId())) {
                                            SessionUtils.saveStore(context,storesBean);
                                            storeFound = true;
                                            break;
                                        }
                                    }
                                }

                                // 只有两个门店时，选中第一个角色不需跳过的门店
                                if (!storeFound && UserSession.storeList.size() == 2) {
                                    // Runs only when no remembered store matched. Stores that
                                    // shouldSkipRole rejects are passed over, and if both are
                                    // rejected, no store is chosen. With three or more stores and
                                    // no match, nothing is chosen here either.
                                    for (UserLoginBean.StoresBean storesBean : UserSession.storeList) {
                                        if (SessionUtils.shouldSkipRole(storesBean.getUserStoreRole())) continue;
                                        SessionUtils.saveStore(context,storesBean);
                                        break;
                                    }
                                }
                            }
                        }

                        // Reached whether or not a store was chosen, so storeId may still be empty
                        // when the view proceeds.
                        loginView.onLoginSuccess();
                    }
                } catch (ApiException ex) {
                    // An ApiException raised while parsing or applying the response shows its own
                    // message.
                    loginView.onLoginFailed(ex.getMessage());
                } catch (Exception e) {
                    loginView.onLoginFailed(ToastUtils.errorMessage(e.getMessage(), context, "登录失败"));
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void onDestroy() {

    }
}
