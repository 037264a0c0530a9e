/*
 * Packs one file into a zip archive that holds a single entry. The constructor records the source
 * and target paths. zip then streams the source into the archive in fixed-size chunks and reports
 * success as a boolean.
 */
package com.ti.timyraksha.utilities;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TIMRCompressToZip {
	
	private String myFilePath;
	private String myZipPath;
	
	private static final int BUFFER = 2048;
	
	public TIMRCompressToZip(String file_path,String zip_path){
		myFilePath = file_path;
		myZipPath = zip_path; 
	}
	
	public boolean zip(){
		
		try {
			BufferedInputStream origin = null;
			FileOutputStream dest = new FileOutputStream(myZipPath);
			ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
			byte data[] = new byte[BUFFER];
		   
			Log.v("Compress", "Adding: " + myFilePath);
			FileInputStream fi = new FileInputStream(myFilePath);
			origin = new BufferedInputStream(fi, BUFFER);
			 
			// The entry name is the text after the last slash, so a/b/report.pdf gives report.pdf,
			// while a path with no slash gives -1 + 1 = 0 and keeps the whole path.
			ZipEntry entry = new ZipEntry(myFilePath.substring(myFilePath
			    .lastIndexOf("/") + 1));
			out.putNextEntry(entry);
			int count;

			while ((count = origin.read(data, 0, BUFFER)) != -1) {
			 out.write(data, 0, count);
			}
			origin.close();

			out.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
