/*
 * Wires the shared header images for the activity given to the constructor.
 * setOnHeaderClickListener first looks up the images in that activity's layout and creates the
 * network manager, then attaches listeners. The first two images open a web page in a viewer only
 * when CheckInternet succeeds, and the third returns to the dashboard when the status flag is set.
 */
package com.ti.timyraksha.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.ti.timyraksha.R;
import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRNetworkManager;
import com.ti.timyraksha.screens.TIMRDashBoardActivity;

/**
 * <h6>
 * TIMRHeaderClickListener.java is Common for All activity for handles an click of the Header images.<br>
 * </h6>
 */
public class TIMRHeaderClickListener implements TIMRCommonValues {

	public ImageView myTiImg, myMurugappaImg, myMyRakshaImg, myAppExit;
	public Activity myActivity;
	public TIMRNetworkManager myNetworkManager;

	public TIMRHeaderClickListener(Activity activity) {
		myActivity = activity;
	}

	// SETIING A EACH CLICK LISTENER FOR EVERY ACTIVITI'S
	public void setOnHeaderClickListener(final Context aContext, final boolean aStatus) {
		// WIDGET INITIALIZATION
		widgetInitialize();
		// CLASS INITIALIZATION
		classInitialize();

		myTiImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CheckInternet(aContext)) {
					// ACTION_VIEW with a web address lets the system pick an app, such as a
					// browser, to show the page.
					myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.company.example/")));
				}
			}
		});

		myMurugappaImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CheckInternet(aContext)) {
					myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.group.example/")));
				}
			}
		});

		myMyRakshaImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (aStatus) {
					Intent aIntent = new Intent(myActivity, TIMRDashBoardActivity.class);
					// CLEAR_TOP with SINGLE_TOP brings an existing dashboard forward and closes
					// the screens above it, and then this activity is finished.
					aIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
					myActivity.startActivity(aIntent);
					myActivity.finish();
				}
			}
		});
	}

	/**
	 * Returns true when the network manager reports a connection. Otherwise it shows a failure
	 * alert with the fail icon and returns false, so callers need only test the result.
	 */
	protected boolean CheckInternet(Context aContext) {
		// CHECK NETWORK AVAILABILITY
		if (myNetworkManager.isInternetOn(aContext)) {
			return true;
		} else {
			TIMRAlertDialogSingleButton.showAlert(aContext, "Network Error",
					"Network is not available. Please try again later", false);
		}
		return false;
	}

	// CLASS INITIALIZATION
	private void classInitialize() {
		myNetworkManager = new TIMRNetworkManager();
	}

	// WIDGET INITIALIZATION
	private void widgetInitialize() {
		myTiImg = (ImageView) myActivity.findViewById(R.id.layout_header_ti_IMG);
		myMurugappaImg = (ImageView) myActivity.findViewById(R.id.layout_header_murugappa_IMG);
		myMyRakshaImg = (ImageView) myActivity.findViewById(R.id.layout_header_myraksha_IMG);
	}

}
