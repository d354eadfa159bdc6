/*
 * Runs the camera-permission flow for PostTopicActivity. startCameraWithCheck starts the camera at
 * once when CAMERA is held; otherwise it shows the activity's rationale dialog or asks the system
 * directly. The system's answer must be forwarded by the activity to onRequestPermissionsResult,
 * which matches request code 2 and calls startCamera, userDenied or neverShowDialog.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class PostTopicActivityPermissionsDispatcher {
  /**
   * Only permission results carrying this code are handled; any other code falls to the empty
   * default branch.
   */
  private static final int REQUEST_STARTCAMERA = 2;

  private static final String[] PERMISSION_STARTCAMERA = new String[] {"android.permission.CAMERA"};

  private PostTopicActivityPermissionsDispatcher() {
  }

  static void startCameraWithCheck(@NonNull PostTopicActivity target) {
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

  static void onRequestPermissionsResult(@NonNull PostTopicActivity target, int requestCode, @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTCAMERA:
        // Below target SDK 23 the grant array is not consulted; the permission is checked
        // directly, and if it is missing this counts as a denial.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTCAMERA)) {
          target.userDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.startCamera();
        } else {
          // A denial with no rationale to show means the user chose not to be asked again.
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
   * Request object handed to showExplain. It holds the activity weakly, so an answer given after
   * the activity is gone does nothing.
   */
  private static final class StartCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<PostTopicActivity> weakTarget;

    private StartCameraPermissionRequest(PostTopicActivity target) {
      this.weakTarget = new WeakReference<PostTopicActivity>(target);
    }

    @Override
    public void proceed() {
      PostTopicActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      ActivityCompat.requestPermissions(target, PERMISSION_STARTCAMERA, REQUEST_STARTCAMERA);
    }

    @Override
    public void cancel() {
      PostTopicActivity target = weakTarget.get();
      if (target == null) {
        return;
      }
      target.userDenied();
    }
  }
}
