/*
 * Thin wrappers over the platform permission calls. hasPermissions checks the permissions one by
 * one, and requestPermissions passes the request to the activity. onRequestPermissionsResult sorts
 * the platform's answer into granted and denied and dispatches one callback to each receiver that
 * implements PermissionCallbacks.
 */
package com.raldarex.fruit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class MyEasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    /**
     * Stops at the first permission not granted; with no permissions it returns true.
     */
    public static boolean hasPermissions(Context context, String... perms) {
        for (String perm : perms) {
            if (context.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        host.requestPermissions(perms, requestCode);
    }

    /**
     * Each receiver that takes callbacks gets exactly one: granted when every permission is
     * granted, else denied with those that were not.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // grantResults must be at least as long as permissions, or this throws
        // ArrayIndexOutOfBoundsException. With a granted and b denied, denied holds only b, so
        // receivers get onPermissionsDenied with [b].
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        // Receivers that do not implement PermissionCallbacks are skipped, so a host can pass
        // itself whatever it implements.
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                // An empty permissions array leaves denied empty, so receivers get
                // onPermissionsGranted with an empty list.
                if (denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                } else {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
        }
    }
}
