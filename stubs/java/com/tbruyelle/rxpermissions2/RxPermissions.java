// Stand-in for RxPermissions 0.10.x (com.tbruyelle.rxpermissions2, not served by any registry): asks
// the activity for runtime permissions through a headless support Fragment and emits whether all of
// them are granted.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

public class RxPermissions {

    static final String TAG = "RxPermissions";

    private final FragmentActivity mActivity;
    private final RxPermissionsFragment mRxPermissionsFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mRxPermissionsFragment = getRxPermissionsFragment(activity.getSupportFragmentManager());
    }

    /**
     * On subscribe, asks for the permissions not yet granted and emits one Boolean: true when all are
     * granted (at once when they already are), then completes.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) {
                List<String> unGranted = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        unGranted.add(permission);
                    }
                }
                if (unGranted.isEmpty()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                    return;
                }
                mRxPermissionsFragment.requestPermissions(unGranted.toArray(new String[unGranted.size()]), emitter);
            }
        });
    }

    private static RxPermissionsFragment getRxPermissionsFragment(FragmentManager fragmentManager) {
        RxPermissionsFragment fragment = (RxPermissionsFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RxPermissionsFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }
}
