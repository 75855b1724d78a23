/*
 * Drives login, registration, password reset and the agreement screen through their activities,
 * with the server answering every request. Checks made before any request are asserted straight
 * from the latest toast after the click, while server answers are awaited with waitFor. The stored
 * login is read through AppData and then cross-checked by calling getMyInfo on the server
 * directly, so a test sees both the app's state and whether the server accepts its token.
 * Registration and reset share RegisteredActivity and SetPasswordActivity, which differ in their
 * title, the agreement row and the finishing button's text.
 */
package com.bm.dainitiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bm.dainitiyan.app.AppData;
import com.bm.dainitiyan.bean.LoginBean;
import com.bm.dainitiyan.ui.index.activity.IndexActivity;
import com.bm.dainitiyan.ui.login.LoginActivity;
import com.bm.dainitiyan.ui.login.RegisteredActivity;
import com.bm.dainitiyan.ui.login.SetPasswordActivity;
import com.bm.dainitiyan.ui.login.XieyiActivity;

import org.junit.Test;

import java.time.Duration;

/** Log in, register, find the password, the agreement. */
public class LoginTest extends JobTest {

	@Test
	public void logInShowsTheServersRefusalThenKeepsTheLogin() throws Exception {
		// tab_rb_4 is the tab whose my_login_tv opens the login screen.
		tab(R.id.tab_rb_4).findViewById(R.id.my_login_tv).performClick();
		LoginActivity a = startNext(LoginActivity.class);
		assertTrue(allText(a).startsWith("登录"));
		type(a, R.id.edt_user_tel, "13800138000");
		// The seeded member's password is 123456, as login() uses it, so 654321 is refused.
		type(a, R.id.edt_user_pass, "654321");
		a.findViewById(R.id.btn_denglu).performClick();
		waitFor(() -> "密码错误".equals(lastToast()));
		// A refused login keeps the screen open and stores nothing.
		assertFalse(a.isFinishing());
		assertNull(AppData.getInstance(app()).getLogin());
		type(a, R.id.edt_user_pass, "123456");
		a.findViewById(R.id.btn_denglu).performClick();
		waitFor(a::isFinishing);
		LoginBean bean = AppData.getInstance(app()).getLogin();
		assertEquals("1", bean.getMemberId());
		// Status 1 from getMyInfo shows that the server accepts the token the app stored, while a
		// dropped token gets the msg "请先登录" instead.
		assertEquals(1, myInfo(bean).getIntValue("status"));
	}

	@Test
	public void logInChecksPhoneAndPassword() {
		LoginActivity a = start(LoginActivity.class);
		// Each case is phone, password and the expected toast: an empty phone, a ten-digit phone,
		// an empty password, and a 17-character password, which is over the 6-16 limit.
		String[][] cases = { { "", "123456", "请输入手机号" }, { "1380013800", "123456", "请输入正确的手机号" },
				{ "13800138000", "", "请输入密码" }, { "13800138000", "12345678901234567", "密码长度为6-16位" } };
		for (String[] c : cases) {
			type(a, R.id.edt_user_tel, c[0]);
			type(a, R.id.edt_user_pass, c[1]);
			a.findViewById(R.id.btn_denglu).performClick();
			// No waitFor is used, because these toasts appear on the click itself.
			assertEquals(c[2], lastToast());
		}
		// settle lets any stray reply arrive before the checks that nothing finished the screen
		// and no login was kept.
		settle();
		assertFalse(a.isFinishing());
		assertNull(AppData.getInstance(app()).getLogin());
	}

	@Test
	public void registerWithTheSmsCodeThenSetThePassword() throws Exception {
		start(LoginActivity.class).findViewById(R.id.btn_zhuce).performClick();
		RegisteredActivity a = startNext(RegisteredActivity.class);
		assertTrue(allText(a).startsWith("注册"));
		// The agreement row shows in registration and is GONE in password reset.
		assertEquals(View.VISIBLE, a.findViewById(R.id.lay_zhuce_xieyi).getVisibility());
		type(a, R.id.edt_reg_user_tel, "13700000001");
		a.findViewById(R.id.btn_yanzhengma).performClick();
		waitFor(() -> "验证码发送成功".equals(lastToast()));
		TextView code = (TextView) a.findViewById(R.id.btn_yanzhengma);
		// the 60 s countdown
		int left = Integer.parseInt(code.getText().toString());
		// The button shows the seconds left and is not clickable while counting, and the lower
		// bound of 55 allows for time that passed before this read.
		assertTrue(left > 55 && left <= 60 && !code.isClickable());
		// idleFor advances the looper clock, so 30 s takes 60 to 30 exactly, and 31 more seconds
		// pass zero, after which the button reads 重新获取 and is clickable again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(left - 30, Integer.parseInt(code.getText().toString()));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
		assertEquals("重新获取", code.getText().toString());
		assertTrue(code.isClickable());
		// server.smsCode returns the code the server issued for that phone.
		type(a, R.id.edt_reg_user_check, server.smsCode("13700000001"));
		a.findViewById(R.id.btn_xiayibu).performClick();
		waitFor(() -> "验证成功".equals(lastToast()));

		SetPasswordActivity set = startNext(SetPasswordActivity.class);
		assertTrue(allText(set).startsWith("设置密码"));
		// The button reads 注册 when registering and 完成 when resetting.
		assertEquals("注册", text(set, R.id.btn_wancheng));
		type(set, R.id.edt_setpass_pass, "abc123");
		type(set, R.id.edt_setpass_comfirem_pass, "abc123");
		set.findViewById(R.id.btn_wancheng).performClick();
		waitFor(() -> AppData.getInstance(app()).getLogin() != null);
		opened(IndexActivity.class);
		// The new member gets the nickname 用户0001, which ends with the phone's last four digits.
		assertEquals("用户0001", myInfo(AppData.getInstance(app()).getLogin()).getJSONObject("data").getString("nickName"));
	}

	@Test
	public void registerChecksPhoneCodeAgreementAndPasswords() {
		RegisteredActivity a = start(RegisteredActivity.class);
		// These are awaited because the third case, an already registered number, needs the
		// server's answer.
		String[][] codeCases = { { "", "请输入手机号" }, { "12345", "请输入正确的手机号" }, { "13800138000", "该手机号已注册" } };
		for (String[] c : codeCases) {
			type(a, R.id.edt_reg_user_tel, c[0]);
			a.findViewById(R.id.btn_yanzhengma).performClick();
			waitFor(() -> c[1].equals(lastToast()));
		}
		String[][] nextCases = { { "", "1234", "请输入手机号" }, { "1370000000a", "1234", "请输入正确的手机号" },
				{ "13700000003", "", "请输入验证码" }, { "13700000003", "1234", "请先获取验证码" } };
		for (String[] c : nextCases) {
			type(a, R.id.edt_reg_user_tel, c[0]);
			type(a, R.id.edt_reg_user_check, c[1]);
			a.findViewById(R.id.btn_xiayibu).performClick();
			waitFor(() -> c[2].equals(lastToast()));
		}
		a.findViewById(R.id.ck_yonghu_xieyi).performClick();
		// The agreement box starts checked, so one click unchecks it, and the next step is then
		// refused.
		assertFalse(((CheckBox) a.findViewById(R.id.ck_yonghu_xieyi)).isChecked());
		a.findViewById(R.id.btn_xiayibu).performClick();
		assertEquals("请先阅读注册协议并同意注册协议", lastToast());

		// Starting the screen directly with tel and type extras skips the SMS steps.
		SetPasswordActivity set = start(SetPasswordActivity.class,
				new Intent(app(), SetPasswordActivity.class).putExtra("tel", "13700000003").putExtra("type", 1));
		// The cases are: empty, five characters, missing confirmation, a short confirmation, and
		// two different passwords.
		String[][] passCases = { { "", "", "请输入密码" }, { "12345", "", "密码长度为6-16位" }, { "123456", "", "请再次输入密码" },
				{ "123456", "12345", "密码长度为6-16位" }, { "123456", "654321", "两次输入的密码不一致" } };
		for (String[] c : passCases) {
			type(set, R.id.edt_setpass_pass, c[0]);
			type(set, R.id.edt_setpass_comfirem_pass, c[1]);
			set.findViewById(R.id.btn_wancheng).performClick();
			assertEquals(c[2], lastToast());
		}
		settle();
		assertNull(nextStarted());
	}

	@Test
	public void findPasswordResetsItAndLogsInAgain() throws Exception {
		// member() registers this phone and keeps its login, so the old token can be tested after
		// the reset.
		LoginBean old = member("13700000002");
		start(LoginActivity.class).findViewById(R.id.btn_find_pwd).performClick();
		RegisteredActivity a = startNext(RegisteredActivity.class);
		assertTrue(allText(a).startsWith("找回密码"));
		assertEquals(View.GONE, a.findViewById(R.id.lay_zhuce_xieyi).getVisibility());
		type(a, R.id.edt_reg_user_tel, "13700000002");
		a.findViewById(R.id.btn_yanzhengma).performClick();
		waitFor(() -> "验证码发送成功".equals(lastToast()));
		type(a, R.id.edt_reg_user_check, server.smsCode("13700000002"));
		a.findViewById(R.id.btn_xiayibu).performClick();
		waitFor(() -> "验证成功".equals(lastToast()));

		SetPasswordActivity set = startNext(SetPasswordActivity.class);
		assertTrue(allText(set).startsWith("重设密码"));
		assertEquals("完成", text(set, R.id.btn_wancheng));
		type(set, R.id.edt_setpass_pass, "newpass1");
		type(set, R.id.edt_setpass_comfirem_pass, "newpass1");
		set.findViewById(R.id.btn_wancheng).performClick();
		waitFor(() -> "密码重置成功".equals(lastToast()));

		// the login opened with "resetPass" first drops the stored login
		LoginActivity login = startNext(LoginActivity.class);
		// The stored login is gone, and the server also refuses the old token.
		assertNull(AppData.getInstance(app()).getLogin());
		assertEquals("请先登录", myInfo(old).getString("msg"));
		type(login, R.id.edt_user_tel, "13700000002");
		type(login, R.id.edt_user_pass, "newpass1");
		login.findViewById(R.id.btn_denglu).performClick();
		waitFor(login::isFinishing);
		// The new password logs in as the same member.
		assertEquals(old.getMemberId(), AppData.getInstance(app()).getLogin().getMemberId());
	}

	@Test
	public void agreementShowsItsText() {
		// The agreement link on the registration screen opens XieyiActivity.
		start(RegisteredActivity.class).findViewById(R.id.tv_zhuce_xieyi).performClick();
		XieyiActivity a = startNext(XieyiActivity.class);
		assertTrue(allText(a).startsWith("注册协议|带你体验用户注册协议"));
		assertTrue(allText(a).contains("一、协议的接受"));
	}
}
