/*
 * Turns one compliance record map into a list of its fields in a fixed order for display.
 */
package com.ti.timyraksha.utilities;

import java.util.ArrayList;
import java.util.HashMap;

public class TIMRGetArrayFromHashMap {
	
	public static ArrayList<String> getArrayListFromHashMap(HashMap<String, String> aComplainceResponse){
		
		ArrayList<String> arrayList = new ArrayList<String>();
		// An empty map returns an empty list.
		if(aComplainceResponse.size()>0){
			// The loop runs once per map entry and the index picks the key, so a map of n entries
			// yields the first n keys of the fixed order, whatever keys it actually holds. A
			// 4-entry map gives LicenseAssetStatute, Location_Name, Legislation and DateofExpiry,
			// and entries beyond 15 fall to the default case and add nothing.
			for(int i=0; i<aComplainceResponse.size();i++){
				switch (i) {
				case 0:
					// A key absent from the map adds null, which keeps later positions aligned.
					arrayList.add(aComplainceResponse.get("LicenseAssetStatute"));
					break;
				case 1:
					arrayList.add(aComplainceResponse.get("Location_Name"));
					break;
				case 2:
					arrayList.add(aComplainceResponse.get("Legislation"));
					break;
				case 3:
					arrayList.add(aComplainceResponse.get("DateofExpiry"));
					break;
				case 4:
					arrayList.add(aComplainceResponse.get("SectionRulesReference"));
					break;
				case 5:
					arrayList.add(aComplainceResponse.get("FormNo"));
					break;
				case 6:
					arrayList.add(aComplainceResponse.get("AreaAgency"));
					break;
				case 7:
					arrayList.add(aComplainceResponse.get("Toapplyonorbefore"));
					break;
				case 8:
					arrayList.add(aComplainceResponse.get("DocLicenseRefNo"));
					break;
				case 9:
					// A literal "NULL" remark becomes an empty string; a missing Remarks key adds
					// null.
					if("NULL".equalsIgnoreCase(aComplainceResponse.get("Remarks"))){
						arrayList.add("");
					}else{
						arrayList.add(aComplainceResponse.get("Remarks"));
					}
					break;
				case 10:
					arrayList.add(aComplainceResponse.get("AllowRenewalDateEdit"));
					break;
				case 11:
					arrayList.add(aComplainceResponse.get("Days"));
					break;
				case 12:
					arrayList.add(aComplainceResponse.get("ExpiryDateNew"));
					break;
				case 13:
					arrayList.add(aComplainceResponse.get("ER"));
					break;
				case 14:
					arrayList.add(aComplainceResponse.get("ComplianceID"));
					break;
				default:
					break;
				}
				
			}
			
		}
		return arrayList;
		
	}

}
