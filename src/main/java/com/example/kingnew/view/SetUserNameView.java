/*
 * Callbacks for changing the user name: a Context, errors and the update result.
 */
package com.example.kingnew.view;

import android.content.Context;

public interface SetUserNameView {
    Context getContext();

    void onError(String msg);

    void onUpdateUserNameSuccess();

    void onUpdateUserNameFailed(String msg);
}
