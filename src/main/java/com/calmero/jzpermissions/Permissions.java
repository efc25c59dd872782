/*
 * Runs one runtime-permission request at a time for an activity. The constructor registers an SDK
 * activity callback that picks out answers carrying this class's request code. ensureEach asks
 * only for the names not yet granted and stores the pending observer. onResult matches the answer
 * against those names and reports through dispatch. When every name is already granted, the
 * observer hears synchronously; a real answer reaches it one main-loop turn later.
 */
package com.calmero.jzpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.calmero.ActivityCallbackAdapter;
import com.calmero.SDK;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请（Android 6.0及以上）。
 * 申请结果由游戏Activity的onRequestPermissionsResult转发给API.onRequestPermissionsResult，
 * 经SDK分发到这里注册的回调。
 */
public class Permissions {

    /**
     * The callback below uses this code to tell this class's answers apart, so other requests in
     * the activity need different codes.
     */
    private static final int REQUEST_CODE = 0x5e1;

    private Activity mActivity;
    /**
     * A main-thread handler, used to delay the answer until the SDK has finished dispatching.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    // The request waiting for its answer
    private PermissionsObserver mObserver;
    private String[] mPermissions;
    private List<String> mAsked;

    public Permissions(Activity activity) {
        mActivity = activity;
        SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
            @Override
            public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                if (requestCode == REQUEST_CODE) {
                    onResult(permissions, grantResults);
                }
            }
        });
    }

    /**
     * Asks for the permissions not granted yet. When all are granted already the observer is
     * answered at once, without asking.
     */
    public void ensureEach(PermissionsObserver observer, String... permissions) {
        List<String> unGranted = new ArrayList<String>();
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                unGranted.add(permission);
            }
        }
        if (unGranted.isEmpty()) {
            dispatch(observer, permissions, new ArrayList<String>());
            return;
        }
        // Only one request is pending at a time: calling ensureEach again before the answer
        // replaces these three fields.
        mObserver = observer;
        mPermissions = permissions;
        mAsked = unGranted;
        // Only the ungranted names are asked for, but the observer later hears about every name it
        // passed.
        mActivity.requestPermissions(unGranted.toArray(new String[unGranted.size()]), REQUEST_CODE);
    }

    private void onResult(String[] permissions, int[] grantResults) {
        final PermissionsObserver observer = mObserver;
        final String[] all = mPermissions;
        List<String> asked = mAsked;
        // An answer that arrives with no request pending, such as a second answer for a request
        // already handled, is dropped.
        if (observer == null) {
            return;
        }
        // Cleared before the observer is told, so it may start a new request from its own
        // callbacks.
        mObserver = null;
        mPermissions = null;
        mAsked = null;

        // Only the asked ones can be denied; one missing from the answer (the request was
        // interrupted) counts as denied.
        final List<String> denied = new ArrayList<String>();
        for (String permission : asked) {
            boolean granted = false;
            // Both arrays bound the loop because an interrupted request can come back with empty
            // arrays; for example, asking for [CAMERA] and getting empty arrays gives denied =
            // [CAMERA].
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (permission.equals(permissions[i])) {
                    granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
                    break;
                }
            }
            if (!granted) {
                denied.add(permission);
            }
        }

        // SDK is still looping over its callbacks here, and the observer may register new ones
        // (init starts the channel SDK), so it is answered after that loop.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(observer, all, denied);
            }
        });
    }

    private void dispatch(PermissionsObserver observer, String[] permissions, List<String> denied) {
        for (String permission : permissions) {
            // Example: permissions [A, B] with denied [B] gives onNext(A granted), onNext(B
            // denied), onDenied, then onComplete("B").
            boolean granted = !denied.contains(permission);
            observer.onNext(new Permission(permission, granted,
                    !granted && mActivity.shouldShowRequestPermissionRationale(permission)));
        }
        if (denied.isEmpty()) {
            observer.onGranted();
        } else {
            observer.onDenied();
        }
        observer.onComplete(TextUtils.join(",", denied));
    }

    private boolean isGranted(String permission) {
        // checkSelfPermission and requestPermissions both need API 23 or later.
        return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
