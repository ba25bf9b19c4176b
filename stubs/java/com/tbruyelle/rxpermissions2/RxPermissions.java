/*
 * Stand-in for RxPermissions (not served): asks the system for the permissions that are not
 * granted yet and emits, for each permission, whether it is granted now. The system's answer
 * to the request is the device's dialog.
 */
package com.tbruyelle.rxpermissions2;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

public class RxPermissions {

    private final FragmentActivity activity;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 42);
        }
        // Grants are read when the stream is subscribed, not after the user answers the dialog, so
        // newly asked permissions emit false, unlike RxPermissions.
        return Observable.fromArray(permissions).map(permission -> new Permission(permission,
                ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED,
                ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)));
    }
}
