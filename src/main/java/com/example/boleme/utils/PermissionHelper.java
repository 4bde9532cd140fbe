/*
 * Requests several runtime permissions through RxPermissions and turns the per-permission results
 * into one callback. Each result is tallied into a denied list and a counter. Once as many results
 * as requested permissions have arrived, it calls doAfterGrand with all requested permissions, or
 * shows the hint toast and calls doAfterDenied with only the denied ones.
 */
package com.example.boleme.utils;

import android.app.Activity;

import com.example.utils.ToastUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请一组权限：全部授予时回调doAfterGrand，否则提示并回调doAfterDenied
 */
public class PermissionHelper {

    private final Activity activity;

    public interface PermissionListener {
        void doAfterGrand(String... permission);

        void doAfterDenied(String... permission);
    }

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public void requestPermissions(final String hint, final PermissionListener listener, final String... permissions) {
        final List<String> denied = new ArrayList<>();
        // A one-element array so the anonymous Consumer can increment the count.
        final int[] answered = {0};
        new RxPermissions(activity).requestEach(permissions).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (!permission.granted) {
                    denied.add(permission.name);
                }
                // Waits for one answer per requested permission before deciding; e.g. with three
                // permissions, the first two answers return here.
                if (++answered[0] < permissions.length) {
                    return;
                }
                if (denied.isEmpty()) {
                    listener.doAfterGrand(permissions);
                } else {
                    ToastUtils.show(activity, hint);
                    listener.doAfterDenied(denied.toArray(new String[0]));
                }
            }
        });
    }
}
