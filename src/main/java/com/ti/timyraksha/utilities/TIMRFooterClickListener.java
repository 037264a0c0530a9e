/*
 * Wires the shared footer's home, back and exit buttons for the activity given to the constructor.
 * setOnFooterClickListener looks the buttons up in that activity's layout and then attaches
 * listeners, so the activity must already show a layout containing them. The two flags decide
 * whether home and back do anything.
 */
package com.ti.timyraksha.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.screens.TIMRDashBoardActivity;

/**
 * <h6>
 * TIMRFooterClickListener.java is Common for All activity for handles an click
 * of the footer layout like 'HOME', 'BACK', 'EXIT'.
 * </h6>
 */
public class TIMRFooterClickListener implements TIMRCommonValues {

	public ImageButton myHomeBtn, myBackBtn, myExitBtn;
	public Activity myActivity;

	public TIMRFooterClickListener(Activity activity) {
		myActivity = activity;
	}

	// SETIING A EACH CLICK LISTENER FOR EVERY ACTIVITI'S
	public void setOnFooterClickListener(Context aContext, final Boolean aStatusForHome, final Boolean aStatusForBack) {
		// WIDGET INITIALIZATION
		widgetInitialize();

		myHomeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (aStatusForHome) {
					Intent aIntent = new Intent(myActivity, TIMRDashBoardActivity.class);
					// CLEAR_TOP with SINGLE_TOP reuses a dashboard already in the stack and
					// removes the screens above it, and finishing this activity drops it as well.
					aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					myActivity.startActivity(aIntent);
					myActivity.finish();
				}
			}
		});

		myBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (aStatusForBack) {
					myActivity.onBackPressed();
				}
			}
		});

		myExitBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Exit only opens a confirmation dialog; the home screen is shown once the user
				// agrees.
				TIMRExitApp.exitApp(myActivity);
			}
		});
	}

	// WIDGET INITIALIZATION
	private void widgetInitialize() {
		myHomeBtn = (ImageButton) myActivity.findViewById(R.id.layout_footer_IMGBTN_home);
		myBackBtn = (ImageButton) myActivity.findViewById(R.id.layout_footer_IMGBTN_back);
		myExitBtn = (ImageButton) myActivity.findViewById(R.id.layout_footer_IMGBTN_exit);
	}
}
