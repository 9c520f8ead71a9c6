/*
 * Builds a new LoginPresenter on every get() call from an ApiClient provider and a Context
 * provider; unlike the other presenter factories, it supplies no AppHelper.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.network.ApiClient;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class LoginPresenterFactory implements Factory<LoginPresenter> {

    private final Provider<ApiClient> apiClientProvider;

    private final Provider<Context> contextProvider;


    public LoginPresenterFactory(Provider<ApiClient> apiClientProvider,  Provider<Context> contextProvider) {
        // The asserts check the providers only when assertions are enabled.
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;

        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public LoginPresenter get() {
        return createPresenter();
    }

    public static Factory<LoginPresenter> create(Provider<ApiClient> apiClientProvider,
                                                 Provider<Context> contextProvider) {

        // Static entry point that returns a factory over the two given providers.
        return new LoginPresenterFactory(apiClientProvider, contextProvider);
    }


    public LoginPresenter createPresenter() {
        // Each call constructs a presenter, which also obtains an AccountManager from the supplied
        // Context.
        return new LoginPresenter(apiClientProvider.get(), contextProvider.get());
    }
    
}
