/*
 * Sends the home screen's requests: creating a store, reading the store's VIP state and reading
 * its remaining SMS count. Each goes through ApiRequest, and its result is passed to the MainView.
 * It also shares the trial account through OnekeyShare. The create and VIP replies update
 * UserSession as well: the new store is added to storeList, and the VIP state is stored in
 * vipState.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.enums.States;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.present.PresenterMain;
import com.example.kingnew.util.SessionUtils;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.view.MainView;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 首页业务实现
 */
public class MainPresenterImpl implements PresenterMain {
    private final Context context;
    private MainView view;

    public MainPresenterImpl(Context context) {
        this.context = context;
    }

    @Override
    public void setView(MainView view) {
        this.view = view;
    }

    /** 成功后新店铺加入 storeList 并设为当前店铺 */
    @Override
    public void onCreateNewStore(String storeName) {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", UserSession.groupId);
        map.put("storeName", storeName);
        ApiRequest.send("store", "add-store", map, new ApiReply(context, "创建店铺失败") {
            @Override
            void ok(String response) {
                UserLoginBean.StoresBean store = new Gson().fromJson(response, UserLoginBean.StoresBean.class);
                // storeList may still be null, so it is created before the new store is added;
                // SessionUtils.saveStore then records that store.
                if (UserSession.storeList == null) UserSession.storeList = new ArrayList<>();
                UserSession.storeList.add(store);
                SessionUtils.saveStore(context, store);
                view.onCreateStoreSuccess();
            }

            @Override
            void fail(String msg) {
                view.onCreateStoreFailed(msg);
            }
        });
    }

    /** 服务器返回 {"vipState": States 的名字} */
    @Override
    public void onGetVipStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", UserSession.storeId);
        ApiRequest.send("store", "get-vip-state", map, new ApiReply(context, "获取VIP状态失败") {
            @Override
            void ok(String response) throws Exception {
                // valueOf needs the exact constant name. An unknown name throws
                // IllegalArgumentException, which ApiReply sends to onGetVipStatusFailed, leaving
                // vipState unchanged.
                UserSession.vipState = States.valueOf(new JSONObject(response).getString("vipState"));
                view.onGetVipStatusSuccess();
            }

            @Override
            void fail(String msg) {
                view.onGetVipStatusFailed(msg);
            }
        });
    }

    /** 服务器返回 {"quantity": 剩余短信条数} */
    @Override
    public void onGetSMSQuantity() {
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", UserSession.storeId);
        ApiRequest.send("sms", "get-sms-quantity", map, new ApiReply(context, "获取短信条数失败") {
            @Override
            void ok(String response) throws Exception {
                // getString also turns a numeric quantity into its text, so a JSON number works
                // here too.
                view.onGetSMSQuantitySuccess(new JSONObject(response).getString("quantity"));
            }

            @Override
            void fail(String msg) {
                view.onGetSMSQuantityFailed(msg);
            }
        });
    }

    /** 分享体验账号 */
    @Override
    public void onShowShare(Context context) {
        // Uses the context passed in rather than the presenter's field, and sends nothing through
        // ApiRequest.
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("农资店体验账号");
        oks.setText("体验账号：" + Constants.ExperienceZH + "，密码：" + Constants.ExperienceMM);
        oks.show(context);
    }
}
