/*
 * Runs a one-shot app version check in the background and acts as the presenter's view to receive
 * the outcome. A successful check opens the update dialog activity when update info exists and the
 * network is available. The success and download-finished paths then refresh goods choice numbers
 * for a selected store before stopping, while an error stops without that refresh. The dialog
 * decision reads UserSession.updateVersionInfo, not any callback argument.
 */
package com.example.kingnew.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.example.kingnew.assistant.AppVersionPresenter;
import com.example.kingnew.basis.goodsitem.GoodsItemSync;
import com.example.kingnew.view.AppVersionView;
import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.present.PresenterSplash;
import com.example.kingnew.util.NetworkUtil;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.util.dialog.UpdateVersionDialog;

import org.greenrobot.eventbus.Subscribe;

public class UpdateVersionService extends Service implements AppVersionView {
    private PresenterSplash presenter;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        Log.i("Zed", "onEventMainThread: event.getMsg = " + messageEvent.getMsg());
    }

    /**
     * Every start builds a new presenter and asks for the app version. The answer comes back
     * through onVersionChecked, onVersionError or onDownloadFinished, and each of them stops the service.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        presenter = new AppVersionPresenter(this);
        presenter.setView(this);
        presenter.onGetAppversion();
        return super.onStartCommand(intent, flags, startId);
    }

    private void showUpdateDialog() {
        // Without update info or a network the dialog is skipped, but the refresh and stop below
        // still run.
        if (UserSession.updateVersionInfo != null && NetworkUtil.isNetworkAvailable(this)) {
            Intent intent = new Intent();
            // The activity is started from a Service rather than an Activity, so
            // FLAG_ACTIVITY_NEW_TASK is required or startActivity throws.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(getApplicationContext(), UpdateVersionDialog.class);
            startActivity(intent);
        }
        refreshChoiceNumbersAndStop();
    }

    private void refreshChoiceNumbersAndStop() {
        // The goods refresh only runs when a store id is set; stopSelf runs either way.
        if (!TextUtils.isEmpty(UserSession.storeId)) {
            GoodsItemSync.refreshGoodsChoiceNumbers(UpdateVersionService.this);
        }
        this.stopSelf();
    }

    @Override
    public void onVersionChecked() {
        showUpdateDialog();
    }

    @Override
    public void onVersionError(String msg) {
        // Errors stop the service straight away and skip the goods refresh.
        this.stopSelf();
    }

    @Override
    public void onDownloadFinished(String versionMsg) {
        refreshChoiceNumbersAndStop();
    }
}
