/*
 * Builds a new AssistantSalesReturnPresenter on every get() call, supplying an ApiClient, an
 * AppHelper and a Context from three providers; nothing is cached between calls.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.network.ApiClient;
import com.example.kingnew.util.AppHelper;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class AssistantSalesReturnPresenterFactory implements Factory<AssistantSalesReturnPresenter> {

    private final Provider<ApiClient> apiClientProvider;

    private final Provider<AppHelper> helperProvider;

    private final Provider<Context> contextProvider;

    public AssistantSalesReturnPresenterFactory(Provider<ApiClient> apiClientProvider,  Provider<AppHelper> helperProvider,
                                         Provider<Context> contextProvider) {
        // These asserts run only when assertions are enabled; otherwise a null provider is
        // accepted here and fails later in createPresenter.
        assert apiClientProvider != null;
        this.apiClientProvider = apiClientProvider;

        assert helperProvider != null;
        this.helperProvider = helperProvider;

        assert contextProvider != null;
        this.contextProvider = contextProvider;
    }

    @Override
    public AssistantSalesReturnPresenter get() {
        return createPresenter();
    }

    /**
     * Static entry point that returns a factory over the given providers.
     */
    public static Factory<AssistantSalesReturnPresenter> create(Provider<ApiClient> apiClientProvider, Provider<AppHelper> helperProvider,
                                                 Provider<Context> contextProvider) {

        return new AssistantSalesReturnPresenterFactory(apiClientProvider, helperProvider,contextProvider);
    }


    public AssistantSalesReturnPresenter createPresenter() {
        // Each provider is asked again for every presenter, so whether the injected objects are
        // shared depends on the providers.
        return new AssistantSalesReturnPresenter(apiClientProvider.get(), helperProvider.get(),contextProvider.get());
    }

}
