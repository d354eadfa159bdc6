/*
 * Runs the camera-permission flow for AlterPersonalInfoActivity. startCameraWithCheck either calls
 * startCamera at once, shows the activity's rationale dialog, or asks the system, and
 * onRequestPermissionsResult turns the system's answer into startCamera, userDenied or
 * neverShowDialog. Request code 0 ties the two halves together.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AlterPersonalInfoActivityPermissionsDispatcher {
  private static final int REQUEST_STARTCAMERA = 0;

  private static final String[] PERMISSION_STARTCAMERA = new String[]{"android.permission.CAMERA"};

  private AlterPersonalInfoActivityPermissionsDispatcher() {
  }

  /**
   * When a rationale is due, the request waits on the activity's dialog, whose buttons reach
   * proceed or cancel below.
   */
  static void startCameraWithCheck(AlterPersonalInfoActivity target) {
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

  static void onRequestPermissionsResult(AlterPersonalInfoActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTCAMERA:
      // For apps targeting below API 23 the current permission state decides instead of
      // grantResults.
      if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCAMERA)) {
        target.userDenied();
        return;
      }
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startCamera();
      } else {
        // After a denial, no rationale due means the user chose not to be asked again, so the
        // settings hint is shown.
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

  private static final class StartCameraPermissionRequest implements PermissionRequest {
    /**
     * Weak so a pending dialog request does not keep a finished activity alive; once it is
     * collected, proceed and cancel do nothing.
     */
    private final WeakReference<AlterPersonalInfoActivity> weakTarget;

    private StartCameraPermissionRequest(AlterPersonalInfoActivity target) {
      this.weakTarget = new WeakReference<AlterPersonalInfoActivity>(target);
    }

    @Override
    public void proceed() {
      AlterPersonalInfoActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA);
    }

    @Override
    public void cancel() {
      AlterPersonalInfoActivity target = weakTarget.get();
      if (target == null) return;
      target.userDenied();
    }
  }
}
