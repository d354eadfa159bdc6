/*
 * Tests the settings screen and the feedback form against a stub session for user 1. The call row
 * is tested both ways. With CALL_PHONE granted it dials the hotline passed in by the opener. When
 * the permission is denied it asks for it and shows a toast on refusal. Feedback is checked for
 * success, the once-a-week limit and the input errors that stop a request before it is sent.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.Manifest;
import android.content.Intent;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.partner.BusinessOrAgreementActivity;
import com.sz.beautyforever_doctor.ui.fragment.home.HomeFragment;
import com.sz.beautyforever_doctor.ui.login.WebActivity2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer s;

    @Before
    public void setUp() {
        s = start("1");
        // flag is static and outlives any activity, so it is cleared before each test for the
        // logout check to see only that test's value.
        MySettingActivity.flag = "";
    }

    /** As MyFragment opens it: with the hotline from doctor/info. */
    private MySettingActivity settings() {
        // The hotline arrives as the phone extra, and the screen shows and dials exactly what it
        // was given.
        return open(MySettingActivity.class, intent(MySettingActivity.class).putExtra("phone", "4008001234"));
    }

    @Test
    public void settingsHotlineUpdateLinksAndLogout() {
        MySettingActivity a = settings();
        assertEquals("4008001234", text(a, R.id.hotline));
        click(a, R.id.ll_check_update);
        assertEquals("当前为最新版本", toast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(a, R.id.ll_call);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL only fills in the dialer; the number travels as a tel: URI.
        assertEquals("tel:4008001234", dial.getData().toString());

        click(a, R.id.e_setting_feedback);
        started(a, IdeaFeedBackActivity.class);
        click(a, R.id.e_setting_info);
        started(a, AlterPersonalInfoActivity.class);
        click(a, R.id.e_setting_business);
        assertEquals("商务合作", started(a, BusinessOrAgreementActivity.class).getStringExtra("title"));
        click(a, R.id.e_setting_agreement);
        WebActivity2 web = open(a, WebActivity2.class);
        assertEquals("相关协议", text(web, R.id.title));
        // The agreement page loads its text from /common/license with class 3.
        assertEquals("3", s.last("/common/license").params.get("class"));

        // Logout is checked through shared state: the stored did and HomeFragment's static uid are
        // emptied, and flag becomes 1.
        click(a, R.id.btn_exit);
        assertEquals("", did());
        assertEquals("", HomeFragment.uid);
        assertEquals("1", MySettingActivity.flag);
        assertTrue(a.isFinishing());
    }

    @Test
    public void callWithoutPermissionIsAsked() {
        MySettingActivity a = settings();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        click(a, R.id.ll_call);
        // Robolectric records the permission request as an activity start with the
        // REQUEST_PERMISSIONS action. The denial is then delivered by hand.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(a).getNextStartedActivity().getAction());
        org.robolectric.shadows.ShadowActivity.PermissionsRequest p = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, p.requestedPermissions[0]);
        a.onRequestPermissionsResult(p.requestCode, p.requestedPermissions, new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
        assertEquals("没有相应的权限,请在设置中开启权限", toast());
        // After the denial nothing else is started, so no dial intent follows.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void feedback() {
        MySettingActivity settings = settings();
        click(settings, R.id.e_setting_feedback);
        IdeaFeedBackActivity a = open(settings, IdeaFeedBackActivity.class);
        type(a, R.id.et_message, "希望增加夜间模式");
        type(a, R.id.et_qq, "12345678");
        click(right(a));
        assertEquals("提交反馈成功，感谢您的留言", toast());
        assertTrue(a.isFinishing());
        // The feedback becomes one e_feedback row for user 1, and the QQ number is sent as tools.
        assertEquals(1, s.filter("e_feedback", "user_id", "1").size());
        assertEquals("12345678", s.last("/common/feek-book").params.get("tools"));

        // once a week only
        IdeaFeedBackActivity again = open(IdeaFeedBackActivity.class, intent(IdeaFeedBackActivity.class));
        type(again, R.id.et_message, "再提一条");
        type(again, R.id.et_qq, "12345678");
        click(right(again));
        assertEquals("您本周已反馈", toast());
        assertFalse(again.isFinishing());
        assertEquals(1, s.filter("e_feedback", "user_id", "1").size());
    }

    @Test
    public void feedbackMistakes() {
        IdeaFeedBackActivity a = open(IdeaFeedBackActivity.class, intent(IdeaFeedBackActivity.class));
        // An empty message is rejected first even with a valid QQ, and a three-digit QQ next.
        // Neither attempt reaches /common/feek-book.
        type(a, R.id.et_qq, "12345678");
        click(right(a));
        assertEquals("请先填写您的反馈信息", toast());
        type(a, R.id.et_message, "内容");
        type(a, R.id.et_qq, "123");
        click(right(a));
        assertEquals("请填写正确的QQ号", toast());
        assertEquals(null, s.last("/common/feek-book"));
    }
}
