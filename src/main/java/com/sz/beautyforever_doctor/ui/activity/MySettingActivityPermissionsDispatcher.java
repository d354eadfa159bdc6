/*
 * Routes the CALL_PHONE check for MySettingActivity. callWithCheck dials at once if the permission
 * is held, shows the activity's explanation when a rationale is due, or asks the system directly
 * with request code 1. The system's answer returns through onRequestPermissionsResult, which picks
 * call, userDenied or neverShowDialog. CallPermissionRequest lets the explanation dialog continue
 * or drop the request later.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class MySettingActivityPermissionsDispatcher {
  private static final int REQUEST_CALL = 1;

  private static final String[] PERMISSION_CALL = new String[] {"android.permission.CALL_PHONE"};

  private MySettingActivityPermissionsDispatcher() {
  }

  static void callWithCheck(MySettingActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL)) {
      target.call();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALL)) {
        target.showExplain(new CallPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CALL, REQUEST_CALL);
      }
    }
  }

  static void onRequestPermissionsResult(MySettingActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CALL:
        // For a target SDK below 23 the result array is not used; if the permission is not
        // currently held, the outcome is a denial.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL)) {
          target.userDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.call();
        } else {
          // Example: the user refused and ticked "don't ask again", so no rationale is due and
          // neverShowDialog runs. After a plain refusal a rationale is still due, so userDenied
          // runs.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALL)) {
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
   * Holds the activity weakly so a pending dialog does not keep a finished activity alive; once
   * the activity is collected, proceed and cancel do nothing.
   */
  private static final class CallPermissionRequest implements PermissionRequest {
    private final WeakReference<MySettingActivity> weakTarget;

    private CallPermissionRequest(MySettingActivity target) {
      this.weakTarget = new WeakReference<MySettingActivity>(target);
    }

    @Override
    public void proceed() {
      MySettingActivity target = weakTarget.get();
      if (target == null) return;
      // Uses the same request code as callWithCheck, so the answer lands in the REQUEST_CALL
      // branch above.
      ActivityCompat.requestPermissions(target, PERMISSION_CALL, REQUEST_CALL);
    }

    @Override
    public void cancel() {
      MySettingActivity target = weakTarget.get();
      if (target == null) return;
      target.userDenied();
    }
  }
}
