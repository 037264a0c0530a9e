/*
 * Tests the terms screen that a login reaches before the terms are accepted. It checks what
 * accept, decline and the back key store through the database helper, and which screen each one
 * opens.
 */
package com.ti.timyraksha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.ti.timyraksha.screens.TIMRDashBoardActivity;
import com.ti.timyraksha.screens.TIMRLoginActivity;

import org.junit.Test;

public class TIMRTermsTest extends TIMRAppTestBase {

	@Test
	public void acceptSendsTheAcceptanceStoresAcceptAndLoginAndOpensTheDashboard() {
		Activity aTerms = openAfterLogin("meena", "meena@123");
		WebView aWebView = (WebView) aTerms.findViewById(R.id.screen_terms_and_conditions_WV_descriptions);
		assertEquals(System.getProperty("timr.main.url").replaceFirst("(//[^/]*).*", "$1/terms"), shadowOf(aWebView).getLastLoadedUrl());
		click(aTerms, R.id.screen_terms_and_conditions_accept_BTN);
		assertEquals(TIMRDashBoardActivity.class, follow(aTerms).getClass());
		TIMRDBHelper aDBHelper = new TIMRDBHelper(app);
		assertTrue(aDBHelper.getTermsStatus());
		assertTrue(aDBHelper.getLoginStatus());
	}

	@Test
	public void declineAfterConfirmationAndTheBackKeyStoreDeclineAndReturnToLogin() {
		Activity aTerms = openAfterLogin("meena", "meena@123");
		click(aTerms, R.id.screen_terms_and_conditions_decline_BTN);
		assertEquals("Are you sure want to decline?", lastAlertMessage());
		pressAlertButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(TIMRLoginActivity.class, follow(aTerms).getClass());
		assertFalse(new TIMRDBHelper(app).getTermsStatus());

		Activity aTermsAgain = openAfterLogin("meena", "meena@123");
		// Accept is stored by hand first, so a false status after the back key shows that back
		// stores a decline and also clears the login.
		new TIMRDBHelper(app).storeTermsAndConditionStatus("accept");
		aTermsAgain.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(TIMRLoginActivity.class, follow(aTermsAgain).getClass());
		assertFalse(new TIMRDBHelper(app).getTermsStatus());
		assertFalse(new TIMRDBHelper(app).getLoginStatus());
	}
}
