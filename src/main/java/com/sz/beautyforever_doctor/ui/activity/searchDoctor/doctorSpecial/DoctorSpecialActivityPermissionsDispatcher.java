/*
 * Guards DoctorSpecialActivity's sms() and call() behind runtime permission checks. Each check
 * method does one of three things: runs the action at once if the permission is held, passes a
 * PermissionRequest to the activity's rationale dialog, or asks the system directly using its own
 * request code. The activity must forward onRequestPermissionsResult here so the code can be
 * matched and the action or a denial handler run.
 */
package com.sz.beautyforever_doctor.ui.activity.searchDoctor.doctorSpecial;

import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class DoctorSpecialActivityPermissionsDispatcher {

  /**
   * Request codes 4 (SMS) and 5 (call) tell the two kinds of result apart in
   * onRequestPermissionsResult.
   */
  private static final int REQUEST_SMS = 4;

  private static final String[] PERMISSION_SMS = new String[] {"android.permission.SEND_SMS"};

  private DoctorSpecialActivityPermissionsDispatcher() {
  }

  static void smsWithCheck(DoctorSpecialActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SMS)) {
      target.sms();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SMS)) {
        target.showExplain1(new DoctorSpecialActivitySmsPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_SMS, REQUEST_SMS);
      }
    }
  }

  private static final class DoctorSpecialActivitySmsPermissionRequest implements PermissionRequest {
    /**
     * Holds the activity weakly so a pending rationale dialog does not keep it alive. proceed and
     * cancel do nothing once it has been collected.
     */
    private final WeakReference<DoctorSpecialActivity> weakTarget;

    private DoctorSpecialActivitySmsPermissionRequest(DoctorSpecialActivity target) {
      this.weakTarget = new WeakReference<DoctorSpecialActivity>(target);
    }

    @Override
    public void proceed() {
      DoctorSpecialActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_SMS, REQUEST_SMS);
    }

    @Override
    public void cancel() {
    }
  }

  private static final int REQUEST_CALL = 5;

  private static final String[] PERMISSION_CALL = new String[] {"android.permission.CALL_PHONE"};

  static void callWithCheck(DoctorSpecialActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL)) {
      target.call();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CALL)) {
        target.showExplain(new DoctorSpecialActivityCallPermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_CALL, REQUEST_CALL);
      }
    }
  }

  private static final class DoctorSpecialActivityCallPermissionRequest implements PermissionRequest {
    private final WeakReference<DoctorSpecialActivity> weakTarget;

    private DoctorSpecialActivityCallPermissionRequest(DoctorSpecialActivity target) {
      this.weakTarget = new WeakReference<DoctorSpecialActivity>(target);
    }

    @Override
    public void proceed() {
      DoctorSpecialActivity target = weakTarget.get();
      if (target == null) return;
      ActivityCompat.requestPermissions(target, PERMISSION_CALL, REQUEST_CALL);
    }

    @Override
    public void cancel() {
      DoctorSpecialActivity target = weakTarget.get();
      if (target == null) return;
      target.userDenied();
    }
  }

  static void onRequestPermissionsResult(DoctorSpecialActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_SMS:
        // For apps targeting below API 23, the grant array is not relied on. The real permission
        // state is checked instead, and handling stops if the permission is missing.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_SMS)) {
          return;
        }
        // sms() runs only if every entry in grantResults is a grant. A denial runs no handler.
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.sms();
        }
        break;
      case REQUEST_CALL:
        // Same pre-23 check as SMS, but here a missing permission is also reported through
        // userDenied.
        if (PermissionUtils.getTargetSdkVersion(target) < 23 && !PermissionUtils.hasSelfPermissions(target, PERMISSION_CALL)) {
          target.userDenied();
          return;
        }
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.call();
        } else {
          // After a denial, the absence of a rationale means the user chose never to be asked
          // again, which gives neverShowDialog. Otherwise it is a plain refusal, which gives
          // userDenied.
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
}
