/*
 * Wraps both of ViewPager's touch entry points, so an IllegalArgumentException raised inside the
 * pager's touch handling is caught instead of crashing.
 */
package com.ui.rubik.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that swallows the IllegalArgumentException a multi-touch can throw while it
 * handles touches.
 */
public class CatchViewPager extends ViewPager {

	public CatchViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		try {
			return super.onTouchEvent(event);
		} catch (IllegalArgumentException e) {
			// Returning false reports the event as not consumed, so the gesture in progress is
			// dropped.
			return false;
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		try {
			return super.onInterceptTouchEvent(event);
		} catch (IllegalArgumentException e) {
			// Returning false lets the event go on to the children instead of being intercepted.
			return false;
		}
	}
}
