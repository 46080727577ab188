/*
 * Built through Builder from an activity and a permission array. requestPermission keeps only the
 * permissions not yet granted and asks for them in a single system request. The answer arrives in
 * the activity's onRequestPermissionsResult under REQUEST_CODE; nothing here waits for it or
 * reports back.
 */
package com.melbenia.apputil.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the runtime permissions not yet granted, with request code 127 (the code BaseActivity
 * answers in onRequestPermissionsResult).
 */
public class PermissionManage {
    public static final int REQUEST_CODE = 127;

    private final Activity activity;
    private final String[] permissions;

    private PermissionManage(Builder builder) {
        this.activity = builder.activity;
        this.permissions = builder.permissions;
    }

    public void requestPermission() {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                // Each permission is checked on its own, so a partly granted array asks only for
                // the rest.
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        // When everything is already granted, or the array is null or empty, no request is made
        // and onRequestPermissionsResult is not called.
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public interface PermissionOnListener {
        void requestPermissionSuccess();
    }

    public static class Builder {
        private final Activity activity;
        private String[] permissions;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setPermission(String[] permissions) {
            this.permissions = permissions;
            return this;
        }

        /**
         * Holds the builder's array itself, so changes made to that array later are seen by
         * requestPermission.
         */
        public PermissionManage builder() {
            return new PermissionManage(this);
        }
    }
}
