package com.ui.rubik.common;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ui.rubik.R;
import com.ui.rubik.common.utils.ViewUtils;

/**
 * The shared header of a screen (layout_header): back button, title, search box and right icon.
 */
public class HeaderView {

	/**
	 * A screen that filters its content through the header's search box.
	 */
	public interface FilterACT {
		void search(String keyWord);

		void onClear();
	}

	private final Activity activity;

	/**
	 * The activity's layout must contain the layout_header views. The back button finishes the
	 * activity.
	 */
	public HeaderView(final Activity activity) {
		this.activity = activity;
		activity.findViewById(R.id.ibtn_left_small).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
	}

	public HeaderView setTitle(int textRes) {
		((TextView) activity.findViewById(R.id.tv_header_title)).setText(textRes);
		return this;
	}

	/**
	 * The home screen has nothing to go back to, so it hides the back button.
	 */
	public HeaderView setHome(boolean isHome) {
		// GONE hides the button without keeping its space.
		ViewUtils.setGone(activity.findViewById(R.id.ibtn_left_small), isHome);
		return this;
	}

	public HeaderView setRightSmallIcon(int drawableRes) {
		ImageButton rightButton = (ImageButton) activity.findViewById(R.id.ibtn_right_small);
		rightButton.setImageResource(drawableRes);
		// The right icon stays hidden until one is set here.
		ViewUtils.setGone(rightButton, false);
		return this;
	}

	/**
	 * Shows the search box: a search with text hides the content and asks the screen to search;
	 * emptying the box tells the screen to clear.
	 */
	public HeaderView setFilter(Activity activity, final FilterACT filter, final ScrollView content, int hintRes) {
		// Views are found in the activity passed to this method, not the one given to the
		// constructor.
		final EditText search = (EditText) activity.findViewById(R.id.et_search);
		search.setHint(hintRes);
		ViewUtils.setGone(search, false);
		// The search box takes the title's place.
		ViewUtils.setGone(activity.findViewById(R.id.tv_header_title), true);
		search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String keyWord = search.getText().toString().trim();
				// Blank or whitespace-only text does nothing. Otherwise the content is hidden
				// before the screen searches.
				if (keyWord.length() > 0) {
					ViewUtils.setGone(content, true);
					filter.search(keyWord);
				}
				// Every editor action is consumed, whatever its action id.
				return true;
			}
		});
		search.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs on every change that leaves the box empty, including setText(""). Showing
				// the content again is left to onClear.
				if (s.length() == 0) {
					filter.onClear();
				}
			}
		});
		return this;
	}
}
