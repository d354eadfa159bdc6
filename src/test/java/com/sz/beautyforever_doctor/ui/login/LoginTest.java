/*
 * Walks the login flows through AccountUi helpers against a stub server that setUp starts with no
 * one signed in. The flows are SMS login, password login, registration, forgotten password with a
 * new password set, and the two agreement web pages. Each flow opens screens in order from the one
 * that launched them, types into fields, clicks, and checks the toast, the request parameters the
 * stub recorded, and did(), the signed-in id ("" when nobody is). Tests that asked for an SMS code
 * end the countdown on that activity at the end.
 */
package com.sz.beautyforever_doctor.ui.login;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.sz.beautyforever_doctor.R;
import com.sz.beautyforever_doctor.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.Robo;
import stub.StubServer;

import static com.sz.beautyforever_doctor.ui.AccountUi.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer s;

    @Before
    public void setUp() {
        // start(null) gives each test a fresh stub with no signed-in user.
        s = start(null);
    }

    /** A guest's "my" tab opens the SMS login. */
    private PhoneLoginActivity phoneLogin() {
        // As a guest, tapping the my tab starts PhoneLoginActivity, and open() takes the activity
        // that main started.
        MainActivity main = open(MainActivity.class, intent(MainActivity.class));
        click(main, R.id.my);
        return open(main, PhoneLoginActivity.class);
    }

    private String sentCode(String path) {
        // Reads the code the stub recorded for the last request on that path, so the test can type
        // the code that was actually sent.
        return s.last(path).params.get("code");
    }

    @Test
    public void smsLogin() {
        PhoneLoginActivity a = phoneLogin();
        // The code field stays hidden until a code is sent successfully.
        assertEquals(View.GONE, a.findViewById(R.id.ll_input_code).getVisibility());
        type(a, R.id.et_input_phone, "13800000001");
        click(a, R.id.tv_send_code);
        assertEquals("发送成功", toast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_input_code).getVisibility());
        // Login code requests are sent with type "2".
        assertEquals("2", s.last("/user/send-login").params.get("type"));

        type(a, R.id.et_input_code, sentCode("/user/send-login"));
        click(a, R.id.tv_login_next);
        assertEquals("1", did());
        Intent main = started(a, MainActivity.class);
        // A successful SMS login starts MainActivity with the int extra main = 88 and finishes the
        // login screen.
        assertEquals(88, main.getIntExtra("main", 0));
        assertTrue(a.isFinishing());
        Robo.endCountdown(a);
    }

    @Test
    public void smsLoginMistakes() {
        PhoneLoginActivity a = phoneLogin();
        // A seven-digit number fails the local check, so no send request is made.
        type(a, R.id.et_input_phone, "1380000");
        click(a, R.id.tv_send_code);
        assertEquals("手机号码不正确", toast());
        assertEquals(null, s.last("/user/send-login"));

        // A well-formed number that the stub has no member for gets the server's "no such member"
        // toast.
        type(a, R.id.et_input_phone, "13712345678");
        click(a, R.id.tv_send_code);
        assertEquals("会员不存在", toast());

        type(a, R.id.et_input_phone, "13800000001");
        click(a, R.id.tv_send_code);
        String code = sentCode("/user/send-login");
        // Types whichever of "1234" and "4321" differs from the sent code, so the code is always
        // wrong. The login request is then never made.
        type(a, R.id.et_input_code, code.equals("1234") ? "4321" : "1234");
        click(a, R.id.tv_login_next);
        assertEquals("验证码不正确", toast());
        assertEquals(null, s.last("/doctor/code-login"));
        assertEquals("", did());
        Robo.endCountdown(a);
    }

    @Test
    public void passwordLoginWorks() {
        PasswordLoginActivity a = passwordLogin();
        type(a, R.id.et_password_input_phone, "13800000002");
        type(a, R.id.et_password_input_code, "654321");
        // User 2's phone with password 654321 logs in, and the screen finishes.
        click(a, R.id.tv_passwoed_login);
        assertEquals("登录成功", toast());
        assertEquals("2", did());
        assertTrue(a.isFinishing());
    }

    private PasswordLoginActivity passwordLogin() {
        PhoneLoginActivity phone = phoneLogin();
        // The switch link on the SMS screen opens the password login.
        click(phone, R.id.tv_qiehuan_login);
        return open(phone, PasswordLoginActivity.class);
    }

    @Test
    public void passwordLoginMistakes() {
        PasswordLoginActivity a = passwordLogin();
        // A number starting with 2 fails the phone check before any request.
        type(a, R.id.et_password_input_phone, "23800000002");
        type(a, R.id.et_password_input_code, "654321");
        click(a, R.id.tv_passwoed_login);
        assertEquals("手机号码不正确", toast());

        type(a, R.id.et_password_input_phone, "13800000002");
        // A four-character password fails the length check locally, so /doctor/login is never
        // called.
        type(a, R.id.et_password_input_code, "6543");
        click(a, R.id.tv_passwoed_login);
        assertEquals("密码长度须大于6位", toast());
        assertEquals(null, s.last("/doctor/login"));

        // A well-formed but wrong password reaches the server and gets "wrong password". Nobody is
        // signed in, and the screen stays open.
        type(a, R.id.et_password_input_code, "999999");
        click(a, R.id.tv_passwoed_login);
        assertEquals("密码错误", toast());
        assertEquals("", did());
        assertFalse(a.isFinishing());
    }

    @Test
    public void register() {
        RegisterActivity a = open(RegisterActivity.class, intent(RegisterActivity.class));
        type(a, R.id.et_input_phone, "13912345678");
        click(a, R.id.tv_send_code);
        assertEquals("发送成功", toast());
        // After the code is sent, the next button reads as register.
        assertEquals("注册", text(a, R.id.tv_login_next));
        type(a, R.id.et_input_code, sentCode("/user/send-register"));
        click(a, R.id.tv_login_next);
        // Registering creates the user in the stub and starts the SMS login with the phone as an
        // extra, which that screen fills into its phone field.
        assertNotNull(s.find("users", "phone", "13912345678"));
        Intent login = started(a, PhoneLoginActivity.class);
        assertEquals("13912345678", login.getStringExtra("phone"));

        // the login screen comes up with the phone filled in
        PhoneLoginActivity phone = open(PhoneLoginActivity.class, login);
        assertEquals("13912345678", text(phone, R.id.et_input_phone));
        Robo.endCountdown(a);
    }

    @Test
    public void registerTakenPhone() {
        RegisterActivity a = open(RegisterActivity.class, intent(RegisterActivity.class));
        type(a, R.id.et_input_phone, "13800000001");
        click(a, R.id.tv_send_code);
        // A phone that already exists is refused at the send step, so the code field stays hidden.
        assertEquals("该手机号已注册过", toast());
        assertEquals(View.GONE, a.findViewById(R.id.ll_input_code).getVisibility());
    }

    @Test
    public void forgetAndSetPassword() {
        PasswordLoginActivity login = passwordLogin();
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity a = open(login, ForgetPasswordActivity.class);
        type(a, R.id.et_input_phone, "13800000002");
        click(a, R.id.tv_send_code);
        assertEquals("发送成功", toast());
        type(a, R.id.et_input_code, sentCode("/user/send-rest-password"));
        click(a, R.id.tv_forget_next);
        // A correct reset code signs in user 2 before the set-password screen opens. That screen
        // then stores the new password for user 2.
        assertEquals("2", did());

        SetPasswordActivity set = open(a, SetPasswordActivity.class);
        type(set, R.id.et_new_password, "newpass1");
        type(set, R.id.et_sure_password, "newpass1");
        click(set, R.id.tv_sure_submit);
        assertEquals("设置成功", toast());
        assertEquals("newpass1", user(s, "2").get("password").getAsString());
        assertTrue(set.isFinishing());
        Robo.endCountdown(a);
    }

    @Test
    public void forgetAndSetPasswordMistakes() {
        ForgetPasswordActivity a = open(ForgetPasswordActivity.class, intent(ForgetPasswordActivity.class));
        type(a, R.id.et_input_phone, "13712345678");
        click(a, R.id.tv_send_code);
        assertEquals("该手机号未注册过", toast());

        // Signs in user 2 directly so SetPasswordActivity has an account. Neither a three-letter
        // password nor two different entries may change the stored "654321".
        start("2");
        SetPasswordActivity set = open(SetPasswordActivity.class, intent(SetPasswordActivity.class));
        type(set, R.id.et_new_password, "abc");
        type(set, R.id.et_sure_password, "abc");
        click(set, R.id.tv_sure_submit);
        assertEquals("密码长度须大于6位", toast());
        type(set, R.id.et_new_password, "abcdefg");
        type(set, R.id.et_sure_password, "abcdefh");
        click(set, R.id.tv_sure_submit);
        assertEquals("两次输入密码不同", toast());
        assertEquals("654321", user(s, "2").get("password").getAsString());
    }

    @Test
    public void agreementPages() {
        PhoneLoginActivity a = phoneLogin();
        click(a, R.id.tv_yinsi);
        WebActivity2 web = open(a, WebActivity2.class);
        assertEquals("隐私条款", text(web, R.id.title));
        String html = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("隐私条款"));
        // The privacy page asks the license endpoint for class "2" and shows the returned HTML.
        assertEquals("2", s.last("/common/license").params.get("class"));

        // WebActivity always asks for class "0" (earnings rules of the workbench)
        WebActivity rules = open(WebActivity.class, intent(WebActivity.class)
                .putExtra("url", "http://api.example/common/license").putExtra("title", "收益规则").putExtra("type", "4"));
        // The type extra "4" does not change the class: the request still carries "0".
        html = shadowOf((WebView) rules.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("收益规则"));
        assertEquals("0", s.last("/common/license").params.get("class"));
    }
}
