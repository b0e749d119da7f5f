package com.dralelia.vpn.china.reg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.dralelia.vpn.china.Myinfo;
import com.dralelia.vpn.china.R;
import com.dralelia.vpn.china.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AccountScreensTest extends ServerTestBase {

	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	private static void press(Activity activity, int button) {
		activity.findViewById(button).performClick();
	}

	private static AlertDialog pressComplete(Activity activity, int message) throws InterruptedException {
		press(activity, R.id.right_button);
		return waitForDialog(activity.getString(message));
	}

	@Test
	public void loginRefusesShortNameAndWrongPasswordThenSavesTheAccount() throws Exception {
		account("alice01", "se&cr=t+1", "alice@example.com", false);
		app().setClientId("push-42");
		login screen = open(login.class);
		press(screen, R.id.right_button);
		assertEquals(register.class, next(screen));
		press(screen, R.id.forget_pw);
		assertEquals(find_password.class, next(screen));

		type(screen, R.id.user, "bob");
		press(screen, R.id.login_button);
		assertEquals(screen.getString(R.string.login_user_alert), error(screen, R.id.user));
		type(screen, R.id.user, "alice01");
		type(screen, R.id.password, "wrong-password");
		press(screen, R.id.login_button);
		waitFor(() -> screen.getString(R.string.login_false_alert).equals(ShadowToast.getTextOfLatestToast()));

		type(screen, R.id.password, "se&cr=t+1");
		press(screen, R.id.login_button);
		waitFor(screen::isFinishing);
		assertEquals(screen.getString(R.string.login_success_alert), ShadowToast.getTextOfLatestToast());
		assertEquals("alice01", app().getUsername());
		assertEquals("alice@example.com", app().getMail());
		assertEquals("push-42", app().getClientId());
		assertEquals("push-42", server.clientIdOf("alice01"));
	}

	@Test
	public void registerChecksTheFieldsThenRegisters() throws Exception {
		account("alice01", "secret1", "alice@example.com", false);
		register screen = open(register.class);
		type(screen, R.id.reg_user, "alice01");
		View user = screen.findViewById(R.id.reg_user);
		user.getOnFocusChangeListener().onFocusChange(user, false);
		waitFor(() -> screen.getString(R.string.user_exist).equals(error(screen, R.id.reg_user)));

		type(screen, R.id.reg_user, "carol01");
		type(screen, R.id.mail, "carol@example.com");
		type(screen, R.id.reg_password, "secret1");
		type(screen, R.id.reg_confirm_password, "secret2");
		press(screen, R.id.right_button);
		assertEquals(screen.getString(R.string.pw_disaccord), error(screen, R.id.reg_confirm_password));
		assertTrue(server.accounts.size() == 1);

		type(screen, R.id.reg_password, "se&cr=t+1");
		type(screen, R.id.reg_confirm_password, "se&cr=t+1");
		click(pressComplete(screen, R.string.reg_success), AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertEquals("loginok", login("carol01", "se&cr=t+1")[0]);
	}

	@Test
	public void findPasswordNeedsTheAccountsOwnMail() throws Exception {
		account("alice01", "secret1", "al&ce@example.com", false);
		find_password screen = open(find_password.class);
		type(screen, R.id.find_user, "alice01");
		type(screen, R.id.find_email, "bob@example.com");
		click(pressComplete(screen, R.string.login_false_alert), AlertDialog.BUTTON_POSITIVE);
		type(screen, R.id.find_email, "al&ce@example.com");
		click(pressComplete(screen, R.string.find_pw_success), AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void editPasswordNeedsTheOldOne() throws Exception {
		account("alice01", "secret1", "alice@example.com", true);
		edit_password screen = open(edit_password.class);
		type(screen, R.id.old_password, "wrong-password");
		type(screen, R.id.new_password, "new&pw=1+");
		type(screen, R.id.new_confirm_password, "new&pw=1+");
		click(pressComplete(screen, R.string.edit_old_pw_false), AlertDialog.BUTTON_POSITIVE);
		type(screen, R.id.old_password, "secret1");
		click(pressComplete(screen, R.string.edit_success), AlertDialog.BUTTON_POSITIVE);
		assertTrue(screen.isFinishing());
		assertEquals("new&pw=1+", app().getPassword());
		assertEquals("loginok", login("alice01", "new&pw=1+")[0]);
		assertEquals("userr", login("alice01", "secret1")[0]);
	}

	@Test
	public void editMailRefusesTheSameAndATakenAddress() throws Exception {
		account("alice01", "secret1", "alice@example.com", true);
		account("bob0001", "secret1", "bob@example.com", false);
		app().setMail("alice@example.com");
		edit_mail screen = open(edit_mail.class);
		assertEquals("alice@example.com", ((TextView) screen.findViewById(R.id.old_email)).getText().toString());
		type(screen, R.id.new_email, "alice@example.com");
		press(screen, R.id.right_button);
		assertEquals(screen.getString(R.string.edit_mail_false_2), error(screen, R.id.new_email));
		type(screen, R.id.new_email, "bob@example.com");
		click(pressComplete(screen, R.string.mail_exist), AlertDialog.BUTTON_POSITIVE);
		type(screen, R.id.new_email, "alice&2@example.com");
		click(pressComplete(screen, R.string.edit_success), AlertDialog.BUTTON_POSITIVE);
		assertEquals("alice&2@example.com", app().getMail());
		assertEquals("alice&2@example.com", login("alice01", "secret1")[7]);
	}

	@Test
	public void editQqShowsNotSetThenSavesTheNewOne() throws Exception {
		account("alice01", "secret1", "alice@example.com", true);
		edit_qq screen = open(edit_qq.class);
		assertEquals(screen.getString(R.string.weishezhi), ((TextView) screen.findViewById(R.id.old_qq)).getText().toString());
		type(screen, R.id.new_qq, "12345678");
		click(pressComplete(screen, R.string.edit_success), AlertDialog.BUTTON_POSITIVE);
		assertEquals("12345678", app().getQq());
		assertEquals("12345678", login("alice01", "secret1")[8]);
	}

	@Test
	public void myInfoShowsTheAccountAndOpensItsScreens() throws Exception {
		account("alice01", "secret1", "alice@example.com", true);
		app().setMail("alice@example.com");
		Myinfo screen = open(Myinfo.class);
		assertEquals("alice01", ((TextView) screen.findViewById(R.id.info_user)).getText().toString());
		assertEquals("alice@example.com", ((TextView) screen.findViewById(R.id.info_mail)).getText().toString());
		int[] buttons = { R.id.info_login, R.id.info_edit_password, R.id.info_edit_mail, R.id.info_edit_qq };
		Class<?>[] screens = { login.class, edit_password.class, edit_mail.class, edit_qq.class };
		for (int i = 0; i < buttons.length; i++) {
			press(screen, buttons[i]);
			assertEquals(screens[i], next(screen));
		}
	}
}
