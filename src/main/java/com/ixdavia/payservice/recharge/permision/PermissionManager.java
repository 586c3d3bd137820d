package com.ixdavia.payservice.recharge.permision;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

/**
 * Asks the user for run-time permissions:
 * {@code PermissionManager.with(activity).permissions(list).askagain(true).askagainCallback(..).callback(..).ask()}.
 * The activity must pass its onRequestPermissionsResult to {@link #handleResult}. The request
 * code is {@link PermissionConstant#KEY_PERMISSION}.
 */
public class PermissionManager {

    /** The request waiting for its result; handleResult answers to it. */
    private static PermissionManager instance;

    private Context context;
    private ArrayList<PermissionEnum> permissions = new ArrayList<>();
    private boolean askagain = false;
    private AskagainCallback askagainCallback;
    private FullCallback fullCallback;

    /**
     * @param context the Activity that asks; the result comes to its onRequestPermissionsResult
     */
    public static PermissionManager with(Context context) {
        PermissionManager manager = new PermissionManager();
        manager.context = context;
        return manager;
    }

    public PermissionManager permissions(ArrayList<PermissionEnum> permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * @param askagain when some permissions are denied, let the AskagainCallback ask the user
     *                 whether to request them once more
     */
    public PermissionManager askagain(boolean askagain) {
        this.askagain = askagain;
        return this;
    }

    public PermissionManager askagainCallback(AskagainCallback askagainCallback) {
        this.askagainCallback = askagainCallback;
        return this;
    }

    public PermissionManager callback(FullCallback fullCallback) {
        this.fullCallback = fullCallback;
        return this;
    }

    /**
     * Requests the permissions not granted yet. When all are granted already, the callback gets
     * the result at once.
     */
    public void ask() {
        ArrayList<String> notGranted = new ArrayList<>();
        for (PermissionEnum p : permissions) {
            if (!PermissionUtils.isGranted(context, p)) {
                notGranted.add(p.toString());
            }
        }
        if (notGranted.isEmpty()) {
            // Clearing instance also drops any earlier request still waiting, and that request's
            // callback will not run.
            instance = null;
            showResult(new ArrayList<>(permissions), new ArrayList<PermissionEnum>(),
                    new ArrayList<PermissionEnum>(), new ArrayList<PermissionEnum>());
        } else {
            // Only one request waits at a time. A second ask() before the result replaces this
            // one, and the first never gets its callback.
            instance = this;
            // The context must be an Activity here, or the cast throws ClassCastException.
            ActivityCompat.requestPermissions((Activity) context,
                    notGranted.toArray(new String[notGranted.size()]), PermissionConstant.KEY_PERMISSION);
        }
    }

    /**
     * Hands the system's answer to the waiting request; other request codes are ignored.
     */
    public static void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        final PermissionManager manager = instance;
        if (manager == null || requestCode != PermissionConstant.KEY_PERMISSION) {
            return;
        }
        // Cleared before any callback runs, so the ask-again path can call ask() and wait once
        // more.
        instance = null;
        final ArrayList<PermissionEnum> granted = new ArrayList<>();
        final ArrayList<PermissionEnum> denied = new ArrayList<>();
        final ArrayList<PermissionEnum> deniedForever = new ArrayList<>();
        final ArrayList<PermissionEnum> asked = new ArrayList<>();
        // An interrupted request arrives with empty arrays. Nothing then counts as denied, and the
        // callback gets only the permissions granted before.
        for (int i = 0; i < permissions.length; i++) {
            PermissionEnum p = PermissionEnum.fromManifestPermission(permissions[i]);
            asked.add(p);
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(p);
            } else {
                denied.add(p);
                // No rationale after a denial means the user chose not to be asked again, so the
                // permission counts as denied forever.
                if (!ActivityCompat.shouldShowRequestPermissionRationale((Activity) manager.context, permissions[i])) {
                    deniedForever.add(p);
                }
            }
        }
        // the ones granted before this request count as granted too
        for (PermissionEnum p : manager.permissions) {
            // For example, if READ_CONTACTS was already held and READ_PHONE_STATE was refused,
            // only the latter was asked, so granted = [READ_CONTACTS] and denied =
            // [READ_PHONE_STATE].
            if (!asked.contains(p)) {
                granted.add(p);
            }
        }
        // asking again makes sense only while some denied one may still be asked
        if (manager.askagain && manager.askagainCallback != null && denied.size() > deniedForever.size()) {
            // For example, with two denied and one of them forever, 2 > 1, so the user is offered
            // one more try. ask() then requests every permission still not granted, the
            // forever-denied one included.
            manager.askagainCallback.showRequestPermission(new AskagainCallback.UserResponse() {
                @Override
                public void result(boolean allow) {
                    if (allow) {
                        manager.ask();
                    } else {
                        manager.showResult(granted, denied, deniedForever, asked);
                    }
                }
            });
        } else {
            manager.showResult(granted, denied, deniedForever, asked);
        }
    }

    private void showResult(ArrayList<PermissionEnum> granted, ArrayList<PermissionEnum> denied,
                            ArrayList<PermissionEnum> deniedForever, ArrayList<PermissionEnum> asked) {
        // With no callback set, the result is dropped.
        if (fullCallback != null) {
            fullCallback.result(granted, denied, deniedForever, asked);
        }
    }
}
