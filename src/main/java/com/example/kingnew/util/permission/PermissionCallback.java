/*
 * Tells the requester whether permissions were granted, or which ones were refused.
 */
package com.example.kingnew.util.permission;

import java.util.List;

/** Answer to BaseActivity.requestPermission. */
public interface PermissionCallback {
    void onGranted();

    void onDenied(List<String> deniedPermissions);
}
