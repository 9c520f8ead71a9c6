package com.example.kingnew.view;

import android.content.Context;

/** Callbacks of the registration presenter (SMS code, code check, create account). */
public interface RegisterView {
    void toastMessageToInitWithSuc(String message);

    Context getAppContext();

    void toastMessageToRequestCodeWithSuc();

    /** Requesting the SMS code failed. */
    void toastMessageToEditWithErr(String message);

    void toastMessageToPasswordValidWithSuc();

    /** Creating the account failed. */
    void toastMessageToAddWithErr(String message);

    void toastMessageToPasswordValidWithErr(String message);

    /** The account was created. */
    void toastMessageToEditWithSuc();
}
