// Replacement for RxPermissions 0.7/0.8 (RxJava 1): asks the activity for runtime permissions, emits whether all were granted.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import rx.Observable;
import rx.Subscriber;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public static RxPermissions getInstance(Context context) {
        // Each call makes a new instance, and the context must be an Activity or the cast throws;
        // RxPermissions 0.7 keeps a single instance and accepts any Context.
        return new RxPermissions((Activity) context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.create(subscriber -> {
            boolean granted = true;
            for (String p : permissions)
                granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
            if (granted) {
                subscriber.onNext(true);
                subscriber.onCompleted();
                return;
            }
            PermissionsFragment f = new PermissionsFragment();
            f.subscriber = subscriber;
            activity.getFragmentManager().beginTransaction().add(f, "RxPermissions").commitNow();
            f.requestPermissions(permissions, 42);
        });
    }

    /** A headless fragment that receives the answer to the permission request. */
    public static class PermissionsFragment extends Fragment {
        Subscriber<? super Boolean> subscriber;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int r : grantResults) granted &= r == PackageManager.PERMISSION_GRANTED;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (subscriber == null) return;
            subscriber.onNext(granted);
            subscriber.onCompleted();
        }
    }
}
