/*
 * Fetches the home picture URLs on a background thread, then on the main thread gives the home
 * activity's pager an adapter with one Glide-loaded picture per URL. The activity is kept in a
 * static field so that HomePicTaskService can repeat the update later.
 */
package com.lanbevo.patient.utils;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lanbevo.httpclient.net.RequestBuilder;
import com.lanbevo.patient.lib.R;
import com.ui.rubik.widget.CatchViewPager;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * The pictures at the top of the home screen, asked from the server (Z000002).
 */
public class HomePictureUtils {

	/** The home screen that shows the pictures; the refresh timer updates it. */
	public static Activity activity;

	public static void updatePictures(final Activity homeActivity) {
		// Recorded before the request so the refresh timer targets the latest home screen.
		activity = homeActivity;
		new Thread() {
			@Override
			public void run() {
				final ArrayList<String> urls = new ArrayList<String>();
				try {
					// The request has an empty body. The answer must carry a "list" array of
					// objects, each with a "url", or getJSONArray or getString throws and nothing
					// is shown.
					JSONArray list = RequestBuilder.post(homeActivity, "Z000002", RequestBuilder.FORM,
							new byte[0]).getJSONArray("list");
					for (int i = 0; i < list.length(); i++) {
						urls.add(list.getJSONObject(i).getString("url"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the pager keeps whatever it showed before.
					return;
				}
				homeActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The answer may arrive after the screen was closed, so a finishing
						// activity is left alone.
						if (!homeActivity.isFinishing()) {
							showPictures(homeActivity, urls);
						}
					}
				});
			}
		}.start();
	}

	private static void showPictures(final Activity homeActivity, final ArrayList<String> urls) {
		CatchViewPager viewPager = (CatchViewPager) homeActivity.findViewById(R.id.cvpg);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return urls.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView picture = new ImageView(homeActivity);
				picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// The placeholder shows until Glide has loaded the picture from its URL.
				Glide.with(homeActivity.getApplicationContext()).load(urls.get(position))
						.placeholder(R.drawable.ico_home_picture_default).into(picture);
				container.addView(picture);
				return picture;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
