/*
 * Runs the same camera-permission flow for ReleaseRequirementActivity. startCameraWithCheck starts
 * the camera when CAMERA is held; otherwise it shows the activity's rationale or asks the system
 * directly. The forwarded result is matched on request code 3 and leads to startCamera, userDenied
 * or neverShowDialog.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class ReleaseRequirementActivityPermissionsDispatcher {
  /**
   * Request code 3; results with any other code are ignored by onRequestPermissionsResult.
   */
  private static final int REQUEST_STARTCAMERA = 3;

  private static final String[] PERMISSION_STARTCAMERA = new String[] {"android.permission.CAMERA"};

  private ReleaseRequirementActivityPermissionsDispatcher() {
  }

  static void startCameraWithCheck(@NonNull ReleaseRequirementActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCAMERA)) {
      target.startCamera();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_STARTCAMERA)) {
        target.showExplain(new StartCameraPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA);
      }
    }
  }

  static void onRequestPermissionsResult(@NonNull ReleaseRequirementActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTCAMERA:
        // Below target SDK 23 the grant array is not consulted, and a missing permission is
        // reported as a denial.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCAMERA)) {
          target.userDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startCamera();
        } else {
          // No rationale after a denial means "don't ask again" was chosen, so neverShowDialog is
          // called instead of userDenied.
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
   * Passed to showExplain; proceed repeats the system request and cancel reports a denial. Both
   * return quietly if the weakly held activity is gone.
   */
  private static final class StartCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<ReleaseRequirementActivity> weakTarget;

    private StartCameraPermissionRequest(ReleaseRequirementActivity target) {
      this.weakTarget = new WeakReference<ReleaseRequirementActivity>(target);
    }

    @Override
    public void proceed() {
      ReleaseRequirementActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA);
    }

    @Override
    public void cancel() {
      ReleaseRequirementActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.userDenied();
    }
  }
}
