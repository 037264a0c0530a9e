/*
 * Tests the splash screen: its first run puts the bundled database in place before opening login,
 * and a stored login makes it open the dashboard.
 */
package com.ti.timyraksha;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteDatabase;

import com.ti.timyraksha.screens.TIMRDashBoardActivity;
import com.ti.timyraksha.screens.TIMRLoginActivity;

import java.io.File;

import org.junit.Test;

public class TIMRWelcomeTest extends TIMRAppTestBase {

	@Test
	public void firstStartCopiesTheBundledDatabaseAndOpensLogin() {
		File aDbFile = app.getDatabasePath("myraksha_db.db");
		assertFalse(aDbFile.exists());
		assertEquals(TIMRLoginActivity.class, startApp().getClass());
		// The copied database must hold four objects whose names match the pattern ti_mr_%.
		SQLiteDatabase aDb = SQLiteDatabase.openDatabase(aDbFile.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		assertEquals(4, (int) android.database.DatabaseUtils.longForQuery(aDb,
				"select count(*) from sqlite_master where name like 'ti_mr_%'", null));
		aDb.close();
	}

	@Test
	public void startWhileLoggedInOpensTheDashboard() {
		// The first start creates the database, so the login can be stored before the second
		// start.
		startApp();
		new TIMRDBHelper(app).storeLoginStatus("login");
		assertTrue(new TIMRDBHelper(app).getLoginStatus());
		assertEquals(TIMRDashBoardActivity.class, startApp().getClass());
	}
}
