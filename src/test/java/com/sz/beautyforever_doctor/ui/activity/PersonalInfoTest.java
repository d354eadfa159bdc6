/*
 * Drives the profile editor reached from settings, with every test starting a stub session for
 * doctor 1. The profile is filled from /doctor/info, then each row is exercised: the sex picker
 * pop-up, the address pick, the password screen, the nickname and age editors, and phone binding
 * with an SMS code. Robolectric only records started activities, so each child screen is opened
 * separately. Its result is then handed back by hand with receiveResult. The asserted text shows
 * whether the profile applied or ignored that result.
 */
package com.sz.beautyforever_doctor.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.activity.personal.AlterActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.BindPhoneActivity;
import com.sz.beautyforever_doctor.ui.activity.personal.address.MyAddressActivity;
import com.sz.beautyforever_doctor.ui.login.ForgetPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stub.Robo;
import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoTest {
    /**
     * Set before each test; the assertions read its request log and its user rows.
     */
    private StubServer s;

    @Before
    public void setUp() {
        s = start("1");
    }

    /** Settings' "修改资料" row opens the profile. */
    private AlterPersonalInfoActivity info() {
        // Goes through the settings row instead of opening the profile directly, so every test
        // also covers that the row starts AlterPersonalInfoActivity.
        MySettingActivity settings = open(MySettingActivity.class, intent(MySettingActivity.class));
        click(settings, R.id.e_setting_info);
        return open(settings, AlterPersonalInfoActivity.class);
    }

    @Test
    public void showsProfile() {
        AlterPersonalInfoActivity a = info();
        // The profile query carries the doctor id as did. The phone is shown masked, keeping the
        // first three and last four digits: 13800000001 becomes 138****0001.
        assertEquals("1", s.last("/doctor/info").params.get("did"));
        assertEquals("138****0001", text(a, R.id.tel));
        assertEquals("李明医生", text(a, R.id.nick));
        assertEquals("38", text(a, R.id.age));
        assertEquals("男", text(a, R.id.sex));
        assertEquals("广东省", text(a, R.id.area_province));
        assertEquals("深圳市", text(a, R.id.area_city));
        assertEquals("南山区科技园", text(a, R.id.area_street));

        // the sex row opens the picker
        click(a, R.id.ll_sex);
        // Robolectric records pop-up windows on the application shadow, so the latest one is the
        // picker opened by the sex row.
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
    }

    // The address row picks the default address back into the profile; the password row opens the SMS check as 修改密码.
    @Test
    public void addressAndPasswordRows() {
        AlterPersonalInfoActivity a = info();
        click(a, R.id.ll_address);
        // The type extra "1" makes the address list act as a picker. Since the start is only
        // recorded, the list is then opened by hand with the same extra.
        assertEquals("1", started(a, MyAddressActivity.class).getStringExtra("type"));
        MyAddressActivity list = open(MyAddressActivity.class, intent(MyAddressActivity.class).putExtra("type", "1"));
        click(list, R.id.rl_back);
        assertTrue(list.isFinishing());
        // After backing out of the picker the profile shows the default address: province, city
        // and district merged into the city field, and the street line on its own.
        assertEquals("广东省深圳市南山区", text(a, R.id.area_city));
        assertEquals("科技园路1号", text(a, R.id.area_street));

        click(a, R.id.ll_alter_password);
        assertEquals("修改密码", text(open(a, ForgetPasswordActivity.class), R.id.title));
    }

    @Test
    public void editNickAndAge() {
        AlterPersonalInfoActivity a = info();
        click(a, R.id.ll_nickName);
        // The nickname editor is started for result with request code 0; age uses 1 and the phone
        // 3, and the tests pin these codes.
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(0, req.requestCode);
        assertEquals(AlterActivity.class.getName(), req.intent.getComponent().getClassName());
        AlterActivity alter = open(AlterActivity.class, req.intent);
        assertEquals("李明医生", text(alter, R.id.et_alter));
        // The confirm button stays hidden until the field is edited.
        assertEquals(View.GONE, alter.findViewById(R.id.right).getVisibility());
        type(alter, R.id.et_alter, "李医生");
        assertEquals(View.VISIBLE, alter.findViewById(R.id.right).getVisibility());
        click(right(alter));
        assertTrue(alter.isFinishing());
        // The editor finishes with result code 4, and the profile must accept that code for the
        // new nickname to show.
        assertEquals(4, shadowOf(alter).getResultCode());
        shadowOf(a).receiveResult(req.intent, shadowOf(alter).getResultCode(), shadowOf(alter).getResultIntent());
        assertEquals("李医生", text(a, R.id.nick));

        // back from the age editor keeps the old value
        click(a, R.id.ll_age);
        req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(1, req.requestCode);
        AlterActivity age = open(AlterActivity.class, req.intent);
        type(age, R.id.et_alter, "40");
        // Backing out instead of confirming drops the typed 40: the result handed to the profile
        // leaves the age at 38.
        click(age, R.id.rl_back);
        shadowOf(a).receiveResult(req.intent, shadowOf(age).getResultCode(), shadowOf(age).getResultIntent());
        assertEquals("38", text(a, R.id.age));
    }

    @Test
    public void bindNewPhone() {
        AlterPersonalInfoActivity a = info();
        click(a, R.id.ll_phone);
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(3, req.requestCode);
        BindPhoneActivity bind = open(BindPhoneActivity.class, req.intent);
        type(bind, R.id.et_bind_input_phone, "13512345678");
        click(bind, R.id.tv_bind_getCode);
        assertEquals("发送成功", toast());
        // The code request goes to /index.php with r=user/send-rest-phone and itself carries the
        // code as a parameter. The test reads that code from the log and types it back.
        assertEquals("user/send-rest-phone", s.last("/index.php").params.get("r"));
        type(bind, R.id.et_bind_input_code, s.last("/index.php").params.get("code"));
        click(bind, R.id.tv_bind_phone_yanzheng);
        assertTrue(bind.isFinishing());
        // The user row on the server changes before the screen closes. The result's cont extra
        // holds the full number for the profile to mask: 13512345678 is shown as 135****5678.
        assertEquals("13512345678", user(s, "1").get("phone").getAsString());
        Intent result = shadowOf(bind).getResultIntent();
        assertEquals("13512345678", result.getStringExtra("cont"));
        shadowOf(a).receiveResult(req.intent, shadowOf(bind).getResultCode(), result);
        assertEquals("135****5678", text(a, R.id.tel));
        // Stops the bind screen's countdown, started by the code request, before the test ends.
        Robo.endCountdown(bind);
    }

    @Test
    public void bindPhoneMistakes() {
        // Opened directly with oldPhone, as the profile passes the masked current number; backing
        // out later returns it unchanged.
        BindPhoneActivity bind = open(BindPhoneActivity.class, intent(BindPhoneActivity.class).putExtra("oldPhone", "138****0001"));
        // A seven-digit number is refused before any code is requested.
        type(bind, R.id.et_bind_input_phone, "1351234");
        click(bind, R.id.tv_bind_getCode);
        assertEquals("手机号码不正确", toast());
        type(bind, R.id.et_bind_input_phone, "13800000002");
        click(bind, R.id.tv_bind_getCode);
        // 13800000002 already belongs to an account, so no code is sent for it.
        assertEquals("该手机号已注册过", toast());
        // without a code sent to it the server keeps the old phone
        click(bind, R.id.tv_bind_phone_yanzheng);
        assertEquals("13800000001", user(s, "1").get("phone").getAsString());
        // a code was sent, but a wrong one is typed: the phone stays
        type(bind, R.id.et_bind_input_phone, "13512345678");
        click(bind, R.id.tv_bind_getCode);
        type(bind, R.id.et_bind_input_code, "0000");
        click(bind, R.id.tv_bind_phone_yanzheng);
        assertEquals("验证码不正确", toast());
        assertEquals("13800000001", user(s, "1").get("phone").getAsString());
        click(bind, R.id.rl_back);
        // Backing out returns the masked old number in cont, so the profile keeps showing what it
        // had.
        assertEquals("138****0001", shadowOf(bind).getResultIntent().getStringExtra("cont"));
        Robo.endCountdown(bind);
    }
}
