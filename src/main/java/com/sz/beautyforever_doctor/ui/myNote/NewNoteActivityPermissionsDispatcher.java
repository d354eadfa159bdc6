/*
 * Decides whether NewNoteActivity may open the camera, and routes the Android runtime permission
 * flow for the CAMERA permission back into that activity. startCameraWithCheck either starts the
 * camera at once, hands the activity a request object so it can explain the permission first, or
 * asks the system directly. The activity must pass its permission results to
 * onRequestPermissionsResult. That method then calls startCamera, userDenied or neverShowDialog on
 * the activity.
 */
package com.sz.beautyforever_doctor.ui.myNote;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class NewNoteActivityPermissionsDispatcher {
    /**
     * Request code sent with every camera permission request and matched in
     * onRequestPermissionsResult; results carrying any other code are ignored.
     */
    private static final int REQUEST_STARTCAMERA = 6;

    private static final String[] PERMISSION_STARTCAMERA = new String[]{"android.permission.CAMERA"};


    private NewNoteActivityPermissionsDispatcher() {
    }

    /**
     * Starts the camera if permitted, otherwise explains or requests the camera permission.
     */
    static void startCameraWithCheck(NewNoteActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCAMERA)) {
            target.startCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTCAMERA)) {
            // The activity shows its explanation and later calls proceed or cancel on this
            // request, which either asks the system or reports a denial.
            target.showExplain(new StartCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    static void onRequestPermissionsResult(NewNoteActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STARTCAMERA:
                // For apps targeting below API 23, grantResults are not consulted; the current
                // permission state decides, and a missing permission counts as a plain denial.
                if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCAMERA)) {
                    target.userDenied();
                    return;
                }
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.startCamera();
                } else {
                    // After a denial, no rationale being due means the user chose not to be asked
                    // again, so the activity gets the separate neverShowDialog callback.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTCAMERA)) {
                        target.neverShowDialog();
                    } else {
                        target.userDenied();
                    }
                }
                break;
            default:
                break;
        }
    }



    /**
     * Holds the activity only weakly, so a pending explanation does not keep a finished activity
     * alive; if it has been collected, proceed and cancel do nothing.
     */
    private static final class StartCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<NewNoteActivity> weakTarget;

        private StartCameraPermissionRequest(NewNoteActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            NewNoteActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA);
        }

        @Override
        public void cancel() {
            NewNoteActivity target = weakTarget.get();
            if (target == null) return;
            target.userDenied();
        }
    }
}
