package com.ti.timyraksha.utilities;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * <h6>
 * TIMRHideSoftKeyboard.java hides the soft keyboard when the user touches anything that is not a
 * text field.
 * </h6>
 */
public class TIMRHideSoftKeyboard {

	// SETTING A TOUCH LISTENER ON EVERY VIEW OF THE TREE EXCEPT THE TEXT FIELDS
	public void setupUI(View aView, final Activity aActivity) {
		if (!(aView instanceof EditText)) {
			aView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					hideSoftKeyboard(aActivity);
					return false;
				}
			});
		}
		if (aView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) aView).getChildCount(); i++) {
				setupUI(((ViewGroup) aView).getChildAt(i), aActivity);
			}
		}
	}

	// HIDE THE KEYBOARD FROM THE FOCUSED WINDOW
	private void hideSoftKeyboard(Activity aActivity) {
		View aFocusedView = aActivity.getCurrentFocus();
		if (aFocusedView != null) {
			InputMethodManager aInputMethodManager = (InputMethodManager) aActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
			aInputMethodManager.hideSoftInputFromWindow(aFocusedView.getWindowToken(), 0);
		}
	}
}
