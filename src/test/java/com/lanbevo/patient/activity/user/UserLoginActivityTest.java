/*
 * Robolectric tests for the login screen and UserUtils. A correct password finishes the screen
 * with RESULT_OK and leaves the profile, session id and open id readable through UserUtils and
 * AppWapLinkContext. A wrong password keeps the screen open and shows a toast. The logout dialog
 * clears the session before any button is pressed, and its confirm button opens the login screen
 * again. Remembered credentials are checked by building a fresh login screen, so these checks
 * depend on stored state that carries across activities within one test.
 */
package com.lanbevo.patient.activity.user;

import static com.lanbevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lanbevo.AppTestSupport;
import com.lanbevo.patient.lib.R;
import com.lanbevo.patient.utils.UserUtils;
import com.lanbevo.waplink.a.AppWapLinkContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserLoginActivityTest {

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Before
	public void startServer() throws Exception {
		AppTestSupport.startServer();
	}

	/**
	 * Fills the form and clicks login but does not wait; each caller waits on the effect it
	 * expects, because the request finishes asynchronously.
	 */
	UserLoginActivity login(String userName, String passWord, boolean rePass) {
		UserLoginActivity activity = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.et_user_name)).setText(userName);
		((EditText) activity.findViewById(R.id.et_pass_word)).setText(passWord);
		((CheckBox) activity.findViewById(R.id.cb_re_pass)).setChecked(rePass);
		activity.findViewById(R.id.btn_login).performClick();
		return activity;
	}

	@Test
	public void rightPasswordLogsInAndWhatIsStoredIsReadBack() throws Exception {
		UserLoginActivity activity = login("zhangsan", "123456", true);
		// The screen finishes only after a successful login, so isFinishing is the completion
		// signal.
		waitFor(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(UserUtils.isLoggedIn());
		assertTrue(AppWapLinkContext.isReady());
		assertEquals("oPEN1001", AppWapLinkContext.getOpenId());
		assertEquals("zhangsan", UserUtils.getUserName());
		assertEquals("Zhang San", UserUtils.getName());
		assertTrue(UserUtils.isMale());
		assertEquals("110101199001011234", UserUtils.getIdCard());
		assertEquals("T20260001", UserUtils.getTreateCard());
		// Only the session id's length of 36 characters is checked, not its value.
		assertEquals(36, UserUtils.getSessionId().length());

		// Because remember-password was ticked, a new login screen comes up with the saved name,
		// password and ticked box.
		UserLoginActivity again = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
		assertEquals("zhangsan", ((EditText) again.findViewById(R.id.et_user_name)).getText().toString());
		assertEquals("123456", ((EditText) again.findViewById(R.id.et_pass_word)).getText().toString());
		assertTrue(((CheckBox) again.findViewById(R.id.cb_re_pass)).isChecked());
	}

	@Test
	public void wrongPasswordToastsAndStays() throws Exception {
		UserLoginActivity activity = login("zhangsan", "654321", false);
		// Right after the click, the latest dialog is the loading dialog; its dismissal marks the
		// end of the failed request.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		assertEquals(activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertFalse(UserUtils.isLoggedIn());
	}

	@Test
	public void logoutClearsTheSessionAndConfirmOpensLogin() throws Exception {
		// Logs in with remember-password off and waits until the screen finishes.
		waitFor(login("zhangsan", "123456", false)::isFinishing);
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		// The static logoutDialog is cleared first, so nothing a previous test left in it carries
		// into this one.
		UserUtils.logoutDialog = null;
		UserUtils.showLogoutDialog(screen);
		// Only showing the dialog already logs out: the session id is empty before any button is
		// clicked.
		assertFalse(UserUtils.isLoggedIn());
		assertEquals("", UserUtils.getSessionId());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
		assertEquals(UserLoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		// Because remember-password was off, a new login screen leaves the password field empty.
		assertEquals("", ((EditText) Robolectric.buildActivity(UserLoginActivity.class).setup().get().findViewById(R.id.et_pass_word)).getText().toString());
	}
}
