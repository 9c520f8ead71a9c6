package com.example.kingnew.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.kingnew.DaggerApplication;
import com.example.kingnew.basis.goodsitem.GoodsCategoryCache;
import com.example.kingnew.model.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/** Set-up at start: the saved print settings, then once the image loader (avatars, banners) and the goods category cache. */
public class AppInitializer {
    public static void init() {
        // The printer and print settings the print screens saved
        Context app = DaggerApplication.getInstance();
        SharedPreferences print = app.getSharedPreferences(Constants.PRINTPREFERENCES, Context.MODE_PRIVATE);
        UserSession.isPrint = print.getBoolean("isprint", UserSession.isPrint);
        UserSession.printSize = print.getInt("printsize", UserSession.printSize);
        UserSession.printerAddress = app.getSharedPreferences(Constants.DEVICEADDRESSPREFERENCES, Context.MODE_PRIVATE).getString("address", UserSession.printerAddress);
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
            // Goods category cache: the bundled file, then the server's (network, so off the main thread).
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try { GoodsCategoryCache.loadFirstCategoriesFromAssets(); } catch (Exception e) { e.printStackTrace(); }
                    DaggerApplication.getInstance().getAppComponent().apiClient();
                    try { GoodsCategoryCache.loadFirstCategoriesFromNetwork(); } catch (Exception e) { e.printStackTrace(); }
                }
            }).start();
        }
    }
}
