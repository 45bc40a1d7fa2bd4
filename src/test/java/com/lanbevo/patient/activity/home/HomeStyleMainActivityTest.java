/*
 * Robolectric tests that drive the home screen under each style extra. The launcher hands over
 * style "1". The function grid or layout and the empty view follow whichever functions file
 * FunctionUtils is pointed at. Taps open the matching screens, and the picture pager gets a new
 * adapter when the picture service's interval elapses. An offered update is downloaded and handed
 * to the package installer. Each test starts AppTestSupport's server first and settles afterwards,
 * and asynchronous results are polled with waitFor.
 */
package com.lanbevo.patient.activity.home;

import static com.lanbevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.widget.LinearLayout;

import com.lanbevo.AppTestSupport;
import com.lanbevo.function.utils.FunctionUtils;
import com.lanbevo.patient.activity.LaunchActivity;
import com.lanbevo.patient.activity.encyclopedia.EncyclopdiaVaccineActivity;
import com.lanbevo.patient.activity.user.UserLoginActivity;
import com.lanbevo.patient.lib.R;
import com.lanbevo.patient.service.HomePicTaskService;
import com.lanbevo.waplink.activity.WapLinkMainActivity;
import com.ui.rubik.widget.CatchViewPager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeStyleMainActivityTest {

	@After
	public void settle() throws Exception {
		// JUnit runs this after every test, including failing ones, so settling happens whatever
		// the test's outcome.
		AppTestSupport.settle();
	}

	@Before
	public void startServer() throws Exception {
		AppTestSupport.startServer();
		// The file is set again before every test because the first test switches it to
		// "none.json"; without this, later tests would see an empty list depending on run order.
		FunctionUtils.functionsFile = "functions.json";
	}

	HomeStyleMainActivity home(String style) {
		// setup() runs create, start and resume, so the returned activity has already built its
		// views and started its background work.
		return Robolectric.buildActivity(HomeStyleMainActivity.class, new Intent().putExtra("style", style)).setup().get();
	}

	@Test
	public void launcherOpensHomeAndEachStyleShowsTheFunctionsOrTheEmptyView() {
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// The launcher's own start intent is reused below so the home screen sees exactly the
		// style extra, "1", that the launcher sent.
		Intent start = shadowOf(launch).getNextStartedActivity();
		assertTrue(launch.isFinishing());
		assertEquals("1", start.getStringExtra("style"));
		HomeStyleMainActivity home = Robolectric.buildActivity(HomeStyleMainActivity.class, start).setup().get();
		// With functions.json, style 1 lists two functions and hides the small left button.
		assertEquals(2, home.functionGrid.getCount());
		assertEquals(View.GONE, home.findViewById(R.id.ibtn_left_small).getVisibility());
		for (String style : new String[] { "2", "4" }) {
			assertEquals(2, home(style).functionGrid.getCount());
		}
		HomeStyleMainActivity style3 = home("3");
		// Style 3 puts its functions in llyt_main as child views instead of a grid, so the count
		// is taken from the layout.
		assertEquals(2, ((LinearLayout) style3.findViewById(R.id.llyt_main)).getChildCount());
		assertEquals(View.GONE, style3.findViewById(R.id.tv_empty).getVisibility());

		// With "none.json", both the grid style 1 and the layout style 3 show tv_empty.
		FunctionUtils.functionsFile = "none.json";
		assertEquals(View.VISIBLE, home("1").findViewById(R.id.tv_empty).getVisibility());
		assertEquals(View.VISIBLE, home("3").findViewById(R.id.tv_empty).getVisibility());
	}

	@Test
	public void tappedFunctionsAndTheUserIconOpenTheirScreens() {
		HomeStyleMainActivity home = home("1");
		// Position 0 is the first function, which opens the vaccine encyclopedia screen.
		home.functionGrid.performItemClick(null, 0, 0);
		assertEquals(EncyclopdiaVaccineActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.ibtn_right_small).performClick();
		assertEquals(UserLoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		HomeStyleMainActivity style3 = home("3");
		((LinearLayout) style3.findViewById(R.id.llyt_main)).getChildAt(1).performClick();
		Intent web = shadowOf(style3).getNextStartedActivity();
		assertEquals(WapLinkMainActivity.class.getName(), web.getComponent().getClassName());
		// The second entry of style 3 opens the web screen with guide.html under the test file
		// root as its url.
		assertEquals(AppTestSupport.FILES + "guide.html", web.getStringExtra("url"));
	}

	@Test
	public void picturesLoadAndTheTimerRefreshesThem() throws Exception {
		HomeStyleMainActivity home = home("2");
		CatchViewPager pager = home.findViewById(R.id.cvpg);
		// The adapter is set asynchronously, so the count of two pictures is read only once it
		// exists.
		waitFor(() -> pager.getAdapter() != null);
		PagerAdapter first = pager.getAdapter();
		assertEquals(2, first.getCount());

		// The home screen starts HomePicTaskService itself; the test builds the service from that
		// same intent and runs one start command.
		Intent timer = shadowOf(home).getNextStartedService();
		assertEquals(HomePicTaskService.class.getName(), timer.getComponent().getClassName());
		ServiceController<HomePicTaskService> service = Robolectric.buildService(HomePicTaskService.class, timer).create().startCommand(0, 1);
		// Idling the main looper for home_pic_interval milliseconds lets the timer fire once;
		// assertNotSame then checks that the pager got a new adapter instance rather than a
		// changed old one.
		ShadowLooper.idleMainLooper(home.getResources().getInteger(R.integer.home_pic_interval), java.util.concurrent.TimeUnit.MILLISECONDS);
		waitFor(() -> pager.getAdapter() != first);
		assertNotSame(first, pager.getAdapter());
		// Destroying the service finishes its lifecycle inside this test.
		service.destroy();
	}

	@Test
	public void updateIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
		HomeStyleMainActivity home = home("1");
		// The update offer appears only after a background check, so the test waits for the dialog
		// before reading its message.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Version 2: faster vaccine search.", shadowOf(offer).getMessage().toString());
		// Accepting starts the download; the test waits for the install intent, which must carry
		// the package-archive MIME type and point at a file of 2168 bytes.
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
		Intent install = shadowOf(home).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(2168, new File(install.getData().getPath()).length());
		// Accepting the update leaves the home screen open.
		assertFalse(home.isFinishing());
	}
}
