// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2), which no registry serves.
// It asks Android through a headless fragment of the activity and emits one Permission for each
// name when Android answers; names already granted are emitted at once.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        List<String> ask = new ArrayList<>();
        for (String name : permissions) {
            if (activity.checkSelfPermission(name) != PackageManager.PERMISSION_GRANTED) {
                ask.add(name);
            }
        }
        ReplaySubject<Permission> result = ReplaySubject.create();
        for (String name : permissions) {
            if (!ask.contains(name)) {
                result.onNext(new Permission(name, true, false));
            }
        }
        if (ask.isEmpty()) {
            result.onComplete();
        } else {
            RequestFragment fragment = new RequestFragment();
            fragment.result = result;
            activity.getFragmentManager().beginTransaction().add(fragment, TAG).commitNow();
            fragment.requestPermissions(ask.toArray(new String[0]), 42);
        }
        return result;
    }

    /**
     * One Permission for all the names once each is answered: granted when all are granted, with a
     * rationale when any has one.
     */
    public Observable<Permission> requestEachCombined(final String... permissions) {
        return requestEach(permissions).toList().toObservable().map(new Function<List<Permission>, Permission>() {
            @Override
            public Permission apply(List<Permission> answers) {
                boolean granted = true;
                boolean rationale = false;
                for (Permission answer : answers) {
                    granted &= answer.granted;
                    rationale |= answer.shouldShowRequestPermissionRationale;
                }
                return new Permission(TextUtils.join(", ", permissions), granted, rationale);
            }
        });
    }

    public static class RequestFragment extends Fragment {
        ReplaySubject<Permission> result;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            for (int i = 0; i < permissions.length; i++) {
                result.onNext(new Permission(permissions[i], grantResults[i] == PackageManager.PERMISSION_GRANTED,
                        shouldShowRequestPermissionRationale(permissions[i])));
            }
            result.onComplete();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
