/*
 * Builds the app's presenters from one application context, one AppHelper and the session's
 * ApiClient. The three Provider fields hand these values to the static factory create methods, and
 * the presenter method returns the factory's get() result. The other presenters are constructed
 * directly: most with the context alone, the sales-total one with the same three values.
 * DaggerApplication creates the component in its onCreate, and every BaseActivity reads it from
 * there.
 */
package com.example.kingnew;

import android.content.Context;

import com.example.kingnew.assistant.AssistantInfoPresenter;
import com.example.kingnew.assistant.AssistantInfoPresenterFactory;
import com.example.kingnew.assistant.AssistantSalesDetailPresenter;
import com.example.kingnew.assistant.AssistantSalesDetailPresenterFactory;
import com.example.kingnew.assistant.AssistantSalesReturnPresenter;
import com.example.kingnew.assistant.AssistantSalesReturnPresenterFactory;
import com.example.kingnew.assistant.AssistantSalesTotalPresenter;
import com.example.kingnew.assistant.CreateNewUserPresenter;
import com.example.kingnew.assistant.GoodsItemSelectPresenter;
import com.example.kingnew.assistant.LoginPresenterFactory;
import com.example.kingnew.assistant.MainPresenterImpl;
import com.example.kingnew.assistant.ResetPasswordPresenter;
import com.example.kingnew.assistant.SetUserNamePresenter;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.present.PresenterGoodsItemSelect;
import com.example.kingnew.present.PresenterMain;
import com.example.kingnew.present.PresenterResetPassword;
import com.example.kingnew.present.PresenterSetUserName;
import com.example.kingnew.present.PresenterUserLogin;
import com.example.kingnew.util.AppHelper;
import com.example.kingnew.util.UserSession;

import javax.inject.Provider;

/**
 * Hand-written app component (no Dagger processor runs): builds the presenters, through the
 * committed *Factory classes where one exists. DaggerApplication builds it once.
 */
public class AppComponent {

    private final Context context;
    private final AppHelper appHelper = new AppHelper();
    /**
     * Calls apiClient() on each get() instead of capturing a client, so a factory receives
     * whatever UserSession.apiClient holds at that moment, creating it first if it is still null.
     */
    private final Provider<ApiClient> apiClientProvider = new Provider<ApiClient>() {
        @Override
        public ApiClient get() {
            return apiClient();
        }
    };
    private final Provider<Context> contextProvider = new Provider<Context>() {
        @Override
        public Context get() {
            return context();
        }
    };
    /**
     * Returns the single AppHelper created with the component, so every factory-built presenter
     * and the sales-total presenter are handed the same instance.
     */
    private final Provider<AppHelper> helperProvider = new Provider<AppHelper>() {
        @Override
        public AppHelper get() {
            return appHelper;
        }
    };

    public AppComponent(Context context) {
        // Keeps the application context rather than the one passed in, so presenters built from
        // this long-lived component do not hold on to a screen.
        this.context = context.getApplicationContext();
    }

    public Context context() {
        return context;
    }

    /** The session's API client, created on first use. */
    public ApiClient apiClient() {
        // The client is created lazily and kept in the static UserSession field. The first call
        // creates it, and later calls return that same client for as long as the field stays set.
        if (UserSession.apiClient == null) {
            UserSession.apiClient = new ApiClient();
        }
        return UserSession.apiClient;
    }

    public PresenterMain presenterMain() {
        return new MainPresenterImpl(context);
    }

    public PresenterUserLogin presenterUserLogin() {
        return LoginPresenterFactory.create(apiClientProvider, contextProvider).get();
    }

    public PresenterGoodsItemSelect presenterGoodsItemSelect() {
        return new GoodsItemSelectPresenter(context);
    }

    public PresenterCreateNewUser presenterCreateNewUser() {
        return new CreateNewUserPresenter(context);
    }

    public PresenterResetPassword presenterResetPassword() {
        return new ResetPasswordPresenter(context);
    }

    public PresenterSetUserName presenterSetUserName() {
        return new SetUserNamePresenter(context);
    }

    public AssistantInfoPresenter assistantInfoPresenter() {
        return AssistantInfoPresenterFactory.create(apiClientProvider, helperProvider, contextProvider).get();
    }

    public AssistantSalesDetailPresenter assistantSalesDetailPresenter() {
        return AssistantSalesDetailPresenterFactory.create(apiClientProvider, helperProvider, contextProvider).get();
    }

    public AssistantSalesReturnPresenter assistantSalesReturnPresenter() {
        return AssistantSalesReturnPresenterFactory.create(apiClientProvider, helperProvider, contextProvider).get();
    }

    /** No committed factory: built the way the factories build the others. */
    public AssistantSalesTotalPresenter assistantSalesTotalPresenter() {
        // Passes apiClient(), appHelper and context directly, the same values the three providers
        // yield.
        return new AssistantSalesTotalPresenter(apiClient(), appHelper, context);
    }
}
