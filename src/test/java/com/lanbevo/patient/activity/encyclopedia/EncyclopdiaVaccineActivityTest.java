/*
 * Drives the vaccine encyclopedia screen under Robolectric against the stub API server. open
 * builds a fresh screen for each test, and settle waits for app threads to end and runs their
 * posted work, so no request leaks into the next test. The tests cover the notice button and its
 * error path, the all and recent lists keyed to the date shown, opening a vaccine's detail, and
 * the search box with its empty state and clearing.
 */
package com.lanbevo.patient.activity.encyclopedia;

import static com.lanbevo.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanbevo.AppTestSupport;
import com.lanbevo.httpclient.net.RequestBuilder;
import com.lanbevo.patient.lib.R;
import com.lanbevo.waplink.activity.WapLinkMainActivity;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EncyclopdiaVaccineActivityTest {

	EncyclopdiaVaccineActivity activity;

	@Before
	public void open() throws Exception {
		AppTestSupport.startServer();
		activity = Robolectric.buildActivity(EncyclopdiaVaccineActivity.class).setup().get();
	}

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	/**
	 * Builds each row's view through the adapter and joins the texts with ';' after each one, so
	 * two rows give "Polio Vaccine;DTaP Vaccine;".
	 */
	static String names(ListView list) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			names.append(((TextView) list.getAdapter().getView(i, null, list)).getText()).append(';');
		}
		return names.toString();
	}

	@Test
	public void noticeOpensTheArticleAndAnUnknownArticleToasts() throws Exception {
		activity.findViewById(R.id.btn_notice).performClick();
		// The click does not start the page at once, so the test waits until an intent is
		// recorded.
		waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent page = shadowOf(activity).getNextStartedActivity();
		assertEquals(WapLinkMainActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(AppTestSupport.FILES + "notice.html", page.getStringExtra("url"));

		EncyclopdiaVaccineActivity.NoticeClickListener notice = new EncyclopdiaVaccineActivity.NoticeClickListener(activity);
		// Replays the notice request with the key UNKNOWN through the screen's own exception and
		// parse handlers, to reach the path where no article is found.
		new RequestBuilder(activity).api("Z015002").param("key", "UNKNOWN").configure()
				.setHttpException(new EncyclopdiaVaccineActivity.NoticeHttpException(notice)).setParse(new EncyclopdiaVaccineActivity.NoticeParse(notice)).request();
		Dialog loading = ShadowDialog.getLatestDialog();
		// The request shows a loading dialog; once the dialog has closed, the reply has been
		// handled.
		waitFor(() -> !loading.isShowing());
		assertEquals(activity.getString(R.string.empty_tip_3), ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity consumes intents and the first call already took the notice page,
		// so null here means the failed request started nothing.
		assertEquals(null, shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void allAndRecentListTheVaccinesForTheBirthDateAndOpenTheirDetail() throws Exception {
		((TextView) activity.findViewById(R.id.tv_date)).setText(LocalDate.now().minusMonths(2).toString());
		activity.findViewById(R.id.btn_all).performClick();
		// btn_all starts its list at once, so no wait is needed.
		Intent all = shadowOf(activity).getNextStartedActivity();
		assertEquals(LocalDate.now().minusMonths(2).toString(), all.getStringExtra("date"));
		ListView allList = Robolectric.buildActivity(EncyclopdiaVaccineListActivity.class, all).setup().get().findViewById(R.id.lv);
		waitFor(() -> allList.getAdapter() != null);
		// Names appear in the server's order, each followed by ';'.
		assertEquals("BCG Vaccine;Hepatitis B Vaccine;Polio Vaccine;DTaP Vaccine;Measles Vaccine;", names(allList));

		activity.findViewById(R.id.btn_recent).performClick();
		EncyclopdiaVaccineListActivity recent = Robolectric.buildActivity(EncyclopdiaVaccineListActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ListView recentList = recent.findViewById(R.id.lv);
		waitFor(() -> recentList.getAdapter() != null);
		assertEquals("Polio Vaccine;DTaP Vaccine;", names(recentList));

		// Position 1 is DTaP Vaccine and its id is 4; the detail intent must carry the id, not the
		// position.
		recentList.performItemClick(null, 1, 4);
		Intent detail = shadowOf(recent).getNextStartedActivity();
		assertEquals(4, detail.getLongExtra("id", 0));
		EncyclopediaCommonDetailActivity entry = Robolectric.buildActivity(EncyclopediaCommonDetailActivity.class, detail).setup().get();
		TextView content = entry.findViewById(R.id.tv_content);
		// The detail text arrives after a request, so the test waits until it is non-empty.
		waitFor(() -> content.length() > 0);
		assertEquals("DTaP Vaccine", ((TextView) entry.findViewById(R.id.tv_header_title)).getText().toString());
		assertEquals("Diphtheria, tetanus and pertussis at three months.", content.getText().toString());
	}

	@Test
	public void searchShowsMatchesOrTheEmptyViewAndClearingBringsTheButtonsBack() throws Exception {
		EditText search = activity.findViewById(R.id.et_search);
		ListView list = activity.findViewById(R.id.lv);
		search.setText("POLIO");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// A search with a non-empty keyword hides the main content at once, before any reply
		// arrives.
		assertEquals(View.GONE, activity.findViewById(R.id.scll_main).getVisibility());
		waitFor(() -> list.getAdapter() != null);
		// The keyword in capitals, POLIO, still matches Polio Vaccine.
		assertEquals("Polio Vaccine;", names(list));
		// Position 0 with id 3: the started detail must carry the id 3.
		list.performItemClick(null, 0, 3);
		assertEquals(3, shadowOf(activity).getNextStartedActivity().getLongExtra("id", 0));

		search.setText("rabies");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// No match gives an empty list, and the empty view then shows the search tip empty_tip_4.
		waitFor(() -> list.getCount() == 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.llyt_date_empty).getVisibility());
		assertEquals(activity.getString(R.string.empty_tip_4), ((TextView) activity.findViewById(R.id.tv_empty_tip)).getText().toString());

		// Emptying the box takes effect at once with no wait: the main content returns, and the
		// list and the empty view are hidden.
		search.setText("");
		assertEquals(View.VISIBLE, activity.findViewById(R.id.scll_main).getVisibility());
		assertEquals(View.GONE, list.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.llyt_date_empty).getVisibility());
	}
}
