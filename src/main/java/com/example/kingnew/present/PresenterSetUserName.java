/*
 * Contract for renaming the user; updateUserName receives the new name.
 */
package com.example.kingnew.present;

import com.example.kingnew.view.SetUserNameView;

public interface PresenterSetUserName {
    void setView(SetUserNameView view);

    void updateUserName(String name);
}
