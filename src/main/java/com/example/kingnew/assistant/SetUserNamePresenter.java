/*
 * Saves a new display name for the signed-in user through the user service and reports the result
 * to a SetUserNameView. On success it also writes the name into the shared UserSession, so later
 * reads of the session see the new value. The view must be set before the reply arrives.
 */
package com.example.kingnew.assistant;

import android.content.Context;

import com.example.kingnew.network.request.ApiRequest;
import com.example.kingnew.present.PresenterSetUserName;
import com.example.kingnew.util.UserSession;
import com.example.kingnew.view.SetUserNameView;

import java.util.HashMap;
import java.util.Map;

/** Saves the user's own name; the session keeps it in firstName. */
public class SetUserNamePresenter implements PresenterSetUserName {
    private final Context context;
    private SetUserNameView view;

    public SetUserNamePresenter(Context context) {
        this.context = context;
    }

    @Override
    public void setView(SetUserNameView view) {
        this.view = view;
    }

    @Override
    public void updateUserName(final String name) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", UserSession.userId);
        map.put("firstName", name);
        ApiRequest.send("user", "update-first-name", map, new ApiReply(context, "更新失败") {
            @Override
            void ok(String response) {
                // The session changes only after the server accepts the change, so a failed
                // request leaves the old name in place.
                UserSession.firstName = name;
                view.onUpdateUserNameSuccess();
            }

            @Override
            void fail(String msg) {
                view.onUpdateUserNameFailed(msg);
            }
        });
    }
}
