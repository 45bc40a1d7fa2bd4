/*
 * Runs the app end to end under Robolectric. The stub API server starts first, then the launch
 * screen is set up, and the home screen it asks for is built from that same intent. Once the
 * function grid fills from the server's reply, the test prints the header title and each
 * function's name.
 */
package com.lanbevo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanbevo.patient.activity.LaunchActivity;
import com.lanbevo.patient.activity.home.HomeStyleMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app in its host: starts the API server stand-in, then the launcher under Robolectric, and
 * prints what the home screen shows. Run with: mvn test -Dtest=AppHost
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

	@Test
	public void start() throws Exception {
		AppTestSupport.startServer();
		LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
		// Under Robolectric the started intent is only recorded, so the home screen is built from
		// it by hand, with the style extra chosen at launch.
		Intent home = shadowOf(launch).getNextStartedActivity();
		HomeStyleMainActivity activity = Robolectric.buildActivity(HomeStyleMainActivity.class, home).setup().get();
		// The grid fills only after the server replies, so the main looper is idled until the grid
		// has items; the wait fails after 10 seconds.
		AppTestSupport.waitFor(() -> ((AdapterView) activity.findViewById(com.lanbevo.patient.lib.R.id.slgv_function)).getCount() > 0);
		AdapterView grid = activity.findViewById(com.lanbevo.patient.lib.R.id.slgv_function);
		TextView title = activity.findViewById(com.lanbevo.patient.lib.R.id.tv_header_title);
		System.out.println("Home screen (style " + home.getStringExtra("style") + "): " + title.getText());
		for (int i = 0; i < grid.getCount(); i++) {
			System.out.println("  function: " + ((com.lanbevo.function.model.ListItemFunction) grid.getItemAtPosition(i)).name);
		}
	}
}
