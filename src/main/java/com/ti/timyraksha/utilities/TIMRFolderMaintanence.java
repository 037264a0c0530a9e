/*
 * Deletes app folders from storage. Two entry points collect fixed folder paths held by the
 * add-document screen and pass them to deleteFolderFromSdCard, which removes each existing folder
 * through the recursive deleteDir.
 */
package com.ti.timyraksha.utilities;

import android.util.Log;

import com.ti.timyraksha.screens.TIMRAddDocActivity;

import java.io.File;
import java.util.ArrayList;

public class TIMRFolderMaintanence {

	public static void deleteScannerFolder() {
		ArrayList<String> aFolderList = new ArrayList<String>();

		// FOLDER PATH ADDED IN ARRAYLIST FOR DELETE SCANNER FOLDERS
		aFolderList.add(TIMRAddDocActivity.myMDScanPath);
		aFolderList.add(TIMRAddDocActivity.myMDScanLitePagesPath);
		aFolderList.add(TIMRAddDocActivity.myMDScanLitePDFsPath);

		deleteFolderFromSdCard(aFolderList);
	}

	public static void deleteMyRakshaFolder() {
		ArrayList<String> aFolderList = new ArrayList<String>();

		// FOLDER PATH ADDED IN ARRAYLIST FOR DELETE APP FOLDER
		aFolderList.add(TIMRAddDocActivity.myRakshaPath);

		deleteFolderFromSdCard(aFolderList);
	}

	public static void deleteFolderFromSdCard(ArrayList<String> aFolderList) {
		// The list must hold at least one path, because the first get runs before any size check;
		// paths that do not exist are logged and skipped.
		int position = 0;
		do {
			File deleteFolder = new File(aFolderList.get(position));

			/** FOR DELETE UNWANTED FILES **/
			Log.e("Delete Folder", aFolderList.get(position));
			if (deleteFolder.exists()) {
				deleteDir(deleteFolder);
			}
			position++;
		} while (position < aFolderList.size());
	}

	// DELETE UNUSED FOLDER
	public static boolean deleteDir(File dir) {
		// Children are removed first because a directory can only be deleted once it is empty; the
		// returned value reflects only this entry's own delete.
		if (dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				deleteDir(new File(dir, children[i]));
			}
		}
		return dir.delete();
	}
}
