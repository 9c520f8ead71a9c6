/*
 * Fetches two start-up resources through ApiRequest.send with no parameters: a JSON object saved
 * as text in the company shared preferences, and a JSON array whose imageUrl values replace the
 * static banner list. Both go through load, which first checks the response with
 * ApiException.checkResponse, then runs a Reader to parse and store it, then reports to the
 * callback. An exception from the check or the parse, or a transport error, reaches onFailure as
 * text from ToastUtils.getErrorMessage. The banner list is static state read through
 * getBannerUrls.
 */
package com.example.kingnew.util;

import android.content.Context;

import com.example.kingnew.exception.ApiException;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.request.ApiRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Loads the app configuration and the home banners at start-up. */
public class StartupLoader {

    public interface ConfigCallback {
        void onSuccess();

        void onFailure(String message);
    }

    /**
     * Adds nothing to ConfigCallback, so load reports banner results through the same two methods.
     */
    public interface BannerCallback extends ConfigCallback {
    }

    /** Reads a successful response. */
    private interface Reader {
        void read(String response) throws Exception;
    }

    /**
     * Starts empty, so getBannerUrls works before any load; loadBanners swaps in a new list rather
     * than changing this one.
     */
    private static List<String> bannerUrls = new ArrayList<>();

    /** Picture addresses of the banners loaded last. */
    public static List<String> getBannerUrls() {
        // A read-only view of the list held now; because loadBanners replaces the reference, a
        // view taken earlier keeps showing the old banners.
        return Collections.unmodifiableList(bannerUrls);
    }

    /** appconfig/get-config: the server's settings, kept in prefs "company" under "appConfig". */
    public static void loadConfig(final Context context, ConfigCallback callback) {
        load(context, "appconfig", "get-config", new Reader() {
            @Override
            public void read(String response) throws Exception {
                // Parsing first means a body that is not a JSON object throws, nothing is stored
                // and the callback gets onFailure.
                JSONObject config = new JSONObject(response);
                context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE).edit()
                        .putString("appConfig", config.toString()).apply();
            }
        }, callback);
    }

    /** banner/get-banners: a list of {"imageUrl": ...}; the addresses are kept for SlideShowView. */
    public static void loadBanners(Context context, BannerCallback callback) {
        load(context, "banner", "get-banners", new Reader() {
            @Override
            public void read(String response) throws Exception {
                JSONArray array = new JSONArray(response);
                // The new list is assigned only after every element has parsed; a missing imageUrl
                // throws before the assignment, so [{"imageUrl":"a"},{"x":1}] leaves the previous
                // banners in place.
                List<String> urls = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    urls.add(array.getJSONObject(i).getString("imageUrl"));
                }
                bannerUrls = urls;
            }
        }, callback);
    }

    private static void load(final Context context, String service, String method, final Reader reader,
                             final ConfigCallback callback) {
        ApiRequest.send(service, method, null, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Runs before the reader, so an error the server reports goes to onFailure
                    // without being parsed as data.
                    ApiException.checkResponse(response, context);
                    reader.read(response);
                    callback.onSuccess();
                } catch (Exception e) {
                    // Catches exceptions from the check and from the reader alike, turning the
                    // exception message into user-facing text.
                    callback.onFailure(ToastUtils.getErrorMessage(e.getMessage(), context));
                }
            }

            @Override
            public void onError(String error) {
                callback.onFailure(ToastUtils.getErrorMessage(error, context));
            }
        });
    }
}
