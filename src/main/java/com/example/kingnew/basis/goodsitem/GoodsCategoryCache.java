/*
 * Keeps process-wide category lists in static fields: a bundled JSON asset fills firstCategories
 * and secondCategories, and a server call fills the separate network lists. loadCategories runs
 * the asset load and then the network load. Both loads parse the "categorys" array with Gson and
 * take the second level from the children of the first top-level entry. getCategoryName searches
 * only the asset-loaded second level. Each volatile flag is set while its load runs and cleared in
 * a finally block, so other threads can see that a load is in progress.
 */
package com.example.kingnew.basis.goodsitem;

import com.example.kingnew.DaggerApplication;
import com.example.kingnew.javabean.FirstCategories;
import com.example.kingnew.javabean.SecondCategories;
import com.example.kingnew.javabean.ThridCategories;
import com.example.kingnew.network.config.ClientIpConfig;
import com.example.kingnew.util.CollectionUtils;
import com.example.kingnew.util.UserSession;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 获取分类的缓存
 */
public class GoodsCategoryCache {

    // 分类
    public static List<FirstCategories> firstCategories;
    /**
     * Children of firstCategories.get(0); stays null until an asset load finds at least one
     * top-level entry.
     */
    public static List<SecondCategories> secondCategories;
    /**
     * Filled only by loadFirstCategoriesFromNetwork and kept apart from the asset lists, which it
     * never overwrites.
     */
    public static List<FirstCategories> networkFirstCategories;
    public static List<SecondCategories> networkSecondCategories;
    /**
     * Volatile so a load on a worker thread is visible to other threads; true only from the start
     * of a load until its finally block.
     */
    public static volatile boolean fetchingNetwork = false;//正在获取分类集合
    public static volatile boolean loadingAsset = false;//正在从Asset中加载

    /**
     * Looks up a third-level name. firstTypeCode is matched against second-level descriptions and
     * secondTypeCode against their children's descriptions. Returns "" when the cache is empty or
     * nothing matches.
     */
    public static String getCategoryName(String firstTypeCode, String secondTypeCode) {
        // With nothing loaded no lookup is possible, so the empty string also means "not found".
        if (CollectionUtils.isEmpty(secondCategories)) {
            return "";
        }
        // Example: a second-level entry with description "A" whose child has description "B" and
        // name "Rice" makes ("A", "B") return "Rice", while ("A", "C") falls through to ""; the
        // first matching pair in list order wins.
        for (SecondCategories categories : secondCategories) {
            if (categories.getDescription().equals(firstTypeCode)) {
                List<ThridCategories> third = categories.getSubCategorys();
                if (!CollectionUtils.isEmpty(third)) {
                    for (ThridCategories th : third) {
                        if (th.getDescription().equals(secondTypeCode)) {
                            return th.getName();
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * 预加载分类：先从本地配置文件加载，再从网络加载
     */
    public static void loadCategories() throws Exception {
        // 优先取缓存
        loadFirstCategoriesFromAssets();
        // 再从网络取
        loadFirstCategoriesFromNetwork();
    }

    // 加载缓存
    public static List<FirstCategories> loadFirstCategoriesFromAssets() throws Exception {
        // The outer try only guarantees that loadingAsset is cleared even if reading or parsing
        // throws.
        try {
            loadingAsset = true;
            // The asset is parsed at most once per process: once firstCategories holds entries,
            // later calls just return it.
            if (CollectionUtils.isEmpty(firstCategories)) {
                String filePath = "";
                // The asset file is picked by which server address the client is configured for.
                if (ClientIpConfig.getClientIp()
                        .contains("203.0.113.46")) {
                    filePath = "category_ali.txt";
                } else if (ClientIpConfig.getClientIp()
                        .contains("app.store.example")) {
                    filePath = "category_product.txt";
                }

                StringBuilder stringBuilder = new StringBuilder();
                BufferedReader reader = null;
                try {
                    InputStream is = DaggerApplication.getInstance().getResources()
                            .getAssets()
                            .open(filePath);
                    reader = new BufferedReader(new InputStreamReader(is));
                    String line;
                    // Lines are joined without separators, which is harmless for JSON because its
                    // line breaks are only whitespace.
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // reader stays null if opening failed, so it is closed only when it was
                    // created; closing it also closes the asset stream.
                    if (reader != null) {
                        reader.close();
                    }
                }
                String json = stringBuilder.toString();
                JSONObject jsonObject = new JSONObject(json);
                // Only the "categorys" array is mapped; Gson needs the TypeToken to know the
                // list's element type.
                firstCategories = new Gson().fromJson(jsonObject.getJSONArray("categorys")
                        .toString(), new TypeToken<List<FirstCategories>>() {
                }.getType());
                //获取第二层分类
                if (!CollectionUtils.isEmpty(firstCategories)) {
                    // The second level comes from the first top-level entry alone; children of
                    // other top-level entries are not cached.
                    secondCategories = firstCategories.get(0)
                            .getSubCategorys();
                }
            }
        } finally {
            loadingAsset = false;
        }
        return firstCategories;
    }

    // 从网络加载
    public static List<FirstCategories> loadFirstCategoriesFromNetwork() throws Exception {
        // Set before the try so the finally below clears it whether the request or the parsing
        // throws.
        fetchingNetwork = true;
        try {
            JSONObject request = new JSONObject();
            request.put("groupId", UserSession.groupId);
            // The response's string form is parsed as JSON, and its "categorys" array has the same
            // shape as the asset file's.
            Object responseObj = UserSession.apiClient.request("goodscategory", "get-all-categories-with-app", request);
            // 解析服务器返回的json
            JSONObject jsonObject = new JSONObject(responseObj.toString());
            // json转换为list
            //noinspection unchecked
            networkFirstCategories = new Gson().fromJson(jsonObject.getJSONArray("categorys")
                    .toString(), new TypeToken<List<FirstCategories>>() {
            }.getType());
            // Reset to an empty list first, so a response with no categories leaves no earlier
            // network second level behind.
            networkSecondCategories = new ArrayList<>();
            //获取第二层分类
            if (!CollectionUtils.isEmpty(networkFirstCategories)) {
                networkSecondCategories = networkFirstCategories.get(0)
                        .getSubCategorys();
            }
            // The result is returned before finally runs, so the flag is cleared only once the
            // result is ready.
            return networkFirstCategories;
        } finally {
            fetchingNetwork = false;
        }
    }
}
