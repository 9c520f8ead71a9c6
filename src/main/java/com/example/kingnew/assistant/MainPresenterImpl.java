package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.enums.States;
import com.example.kingnew.exception.ApiException;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.present.PresenterMain;
import com.example.kingnew.util.SessionUtils;
import com.example.kingnew.util.ToastUtils;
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
        ApiRequest.send("store", "add-store", map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ApiException.checkResponse(response, context);
                    UserLoginBean.StoresBean store = new Gson().fromJson(response, UserLoginBean.StoresBean.class);
                    if (UserSession.storeList == null) UserSession.storeList = new ArrayList<>();
                    UserSession.storeList.add(store);
                    SessionUtils.saveStore(context, store);
                    view.onCreateStoreSuccess();
                } catch (Exception e) {
                    view.onCreateStoreFailed(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                view.onCreateStoreFailed(ToastUtils.errorMessage(error, context, "创建店铺失败"));
            }
        });
    }

    /** 服务器返回 {"vipState": States 的名字} */
    @Override
    public void onGetVipStatus() {
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", UserSession.storeId);
        ApiRequest.send("store", "get-vip-state", map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ApiException.checkResponse(response, context);
                    UserSession.vipState = States.valueOf(new JSONObject(response).getString("vipState"));
                    view.onGetVipStatusSuccess();
                } catch (Exception e) {
                    view.onGetVipStatusFailed(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                view.onGetVipStatusFailed(error);
            }
        });
    }

    /** 服务器返回 {"quantity": 剩余短信条数} */
    @Override
    public void onGetSMSQuantity() {
        Map<String, Object> map = new HashMap<>();
        map.put("storeId", UserSession.storeId);
        ApiRequest.send("sms", "get-sms-quantity", map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ApiException.checkResponse(response, context);
                    view.onGetSMSQuantitySuccess(new JSONObject(response).getString("quantity"));
                } catch (Exception e) {
                    view.onGetSMSQuantityFailed(e.getMessage());
                }
            }

            @Override
            public void onError(String error) {
                view.onGetSMSQuantityFailed(error);
            }
        });
    }

    /** 分享体验账号 */
    @Override
    public void onShowShare(Context context) {
        OnekeyShare oks = new OnekeyShare();
        oks.setTitle("农资店体验账号");
        oks.setText("体验账号：" + Constants.ExperienceZH + "，密码：" + Constants.ExperienceMM);
        oks.show(context);
    }
}
