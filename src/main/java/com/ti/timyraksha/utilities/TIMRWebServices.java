/*
 * Talks to a SOAP web service for six operations (login check, acceptance mail, dashboard,
 * filtered dashboard, compliance details and document update) and keeps the local database and
 * session in step with the replies. Each public method builds a request, wraps it in a SOAP 1.1
 * envelope, posts it synchronously to MAIN_URL and walks a fixed chain of nested result objects
 * down to a Response node whose ResponseCode picks the outcome. Outcomes are not returned: each
 * method writes a status and a message into TIMRSession, and the caller reads them from the
 * session afterwards. List results come back as maps keyed by the server's field names.
 * TIMRDBHelper is touched only for clearing tables on a rejected login, storing the legislation
 * list after a dashboard load, and marking a document Pending when its upload throws.
 */
package com.ti.timyraksha.utilities;

import android.content.Context;
import android.util.Log;

import com.ti.timyraksha.TIMRCommonValues;
import com.ti.timyraksha.TIMRDBHelper;
import com.ti.timyraksha.TIMRSession;

import java.util.ArrayList;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * One instance owns a TIMRDBHelper and a TIMRSession built from the same Context, so all methods
 * of that instance read and write the same session store.
 */
public class TIMRWebServices implements TIMRCommonValues{
	
	/**
	 * Used by the Log calls that pass TAG; the catch blocks log under the literal string "TAG"
	 * instead.
	 */
	private String TAG=TIMRWebServices.class.getSimpleName();
	private TIMRDBHelper myDBHelper;

	// The system property timr.main.url points the app at another server, such as the stand-in.
	private static String MAIN_URL = System.getProperty("timr.main.url", "http://203.0.113.10:600/SCMMobileServices/SCMMobileService.asmx");
	private Context myContext;

	/**
	 * Serves both as the namespace of each request element and, joined with "/" and an operation
	 * name, as the SOAPAction passed to call, e.g. NAMESPACE + "/" + "LoginCheck".
	 */
	private static String NAMESPACE = "http://10.0.23.43";
	/**
	 * Each operation name must match the server's operation exactly; the reply wraps its payload
	 * in a property named after it plus "Result", such as LoginCheckResult.
	 */
	private static String METHOD_NAME_LOGIN_CHECK = "LoginCheck";
	private static String METHOD_NAME_GET_DASHBOARD_DATA = "GetDashboardData";
	private static String METHOD_NAME_SEARCH_DASHBOARD_DATA = "SearchDashboardData";
	private static String METHOD_NAME_GET_COMPLIANCE_DETAILS = "GetComplianceDetails";
	private static String METHOD_NAME_UPDATE_ADD_DOCUMENT = "UpdateAddDocument";
	private static String METHOD_NAME_SEND_ACCEPTANCE_MAIL = "SendAcceptanceMail";
	
	private TIMRSession mySession;

	/**
	 * Only stores the helpers; no network traffic or database work happens until a method is
	 * called.
	 */
	public TIMRWebServices(Context context)
	{
		myDBHelper=new TIMRDBHelper(context);
		myContext=context;
		mySession=new TIMRSession(context);
	}

	/**
	 * Closes the helper shared by clearDataBase, getDashBoardData and setStatusInDataBase, so call
	 * it once this instance is no longer needed.
	 */
	public void closeDateBase() 
	{
		myDBHelper.close();
	}

	/**
	 * Sends user name, password and a device identifier; the outcome lands in the session as
	 * status "1" (success, profile stored), "0" or "-1" (server message stored), or the preset
	 * "2".
	 */
	public void getLoginResponse(String myUserNameStr, String myPasswordStr)
	{

		// "2" survives when the call throws, when no LoginCheckResult comes back, or when
		// ResponseCode is outside 0, -1 and 1, because the catch block here does not overwrite the
		// status.
		putResponseStatus("2");
		putResponseMessage("");
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_LOGIN_CHECK);
		request.addProperty("strUserName", myUserNameStr);
		request.addProperty("strPassword", myPasswordStr);
		// TIMRDeviceIMEINumber supplies the device value the server receives alongside the
		// credentials.
		request.addProperty("strIMIENumber",TIMRDeviceIMEINumber.getDeviceIMEINumber(myContext));

		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		// With dotNet set, ksoap2 writes the parameters in the form ASP.NET style services expect;
		// the other methods set it the same way.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		// A new transport is created per call, so no connection state is shared between methods or
		// between calls.
		HttpTransportSE httpTransport = new HttpTransportSE(MAIN_URL);
		// debug keeps the raw request and response text on the transport object, which is
		// discarded when the method returns.
		httpTransport.debug = true;

		try
		{
			httpTransport.call(NAMESPACE+"/"+METHOD_NAME_LOGIN_CHECK, envelope);  

			// A reply that is not a SoapObject, or any missing node further down the path, raises
			// an exception that ends in the catch block.
			SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;

			Log.i("LOGIN RESPONSE", resultsRequestSOAP.toString());

			// The payload sits at LoginCheckResult, then LoginCheck, then a second LoginCheck,
			// then Response; each getProperty assumes the previous node exists.
			if(resultsRequestSOAP.hasProperty("LoginCheckResult")) 
			{
				SoapObject LoginCheckResultObject=	(SoapObject) resultsRequestSOAP.getProperty("LoginCheckResult");


				SoapObject LoginCheckObject=(SoapObject)LoginCheckResultObject.getProperty("LoginCheck");

				SoapObject LoginCheckSecondObject=(SoapObject)LoginCheckObject.getProperty("LoginCheck");

				SoapObject ResponseObject=(SoapObject)LoginCheckSecondObject.getProperty("Response");

				String ResponseCode=ResponseObject.getProperty("ResponseCode").toString();

				if(ResponseCode.equals("0"))
				{
					String aResponseMessage=ResponseObject.getProperty("ResponseMessage").toString();
					putResponseStatus("0");
					putResponseMessage(aResponseMessage);
					
				}
				else if(ResponseCode.equals("-1"))
				{
					// A -1 reply wipes the locally cached documents and legislation before the
					// server's message is stored.
					clearDataBase();
					String aResponseMessage=ResponseObject.getProperty("ResponseMessage").toString();
					putResponseStatus("-1");
					putResponseMessage(aResponseMessage);
					
				}
				else if(ResponseCode.equals("1"))
				{

					// These five fields are read only for code "1"; all must be present, or the
					// exception skips the session writes below.
					String vEmployee_Id = ResponseObject.getProperty("Employee_Id").toString();
					String vUser_Name= ResponseObject.getProperty("User_Name").toString();
					String vSessionTimeOut= ResponseObject.getProperty("SessionTimeOut").toString();

					String vIsAccepted= ResponseObject.getProperty("IsAccepted").toString();

					String vTerms= ResponseObject.getProperty("Terms").toString();

					Log.e("Logout Minutes", vSessionTimeOut);

					putResponseStatus("1");

					// The timeout text is parsed as an int before storing, so "30" is stored as
					// 30.
					mySession.putLogoutTime(Integer.parseInt(vSessionTimeOut));

					//saving EmpID in session
					mySession.putEmpID(vEmployee_Id);

					//saving EmpName in session
					mySession.putEmpName(vUser_Name);

					//saving Values to session
					mySession.putTermStatus(vIsAccepted);
					mySession.putTermContent(vTerms);
				}
			}


		}
		catch (Exception e) 
		{
			Log.e("TAG",e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Runs the two DELETE statements through deleteDataBase; they remove every row but leave both
	 * tables in place.
	 */
	private void clearDataBase()
	{
		ArrayList<String> aQueries=new ArrayList<String>();
		aQueries.add("DELETE  FROM ti_mr_add_doc");
		aQueries.add("DELETE  FROM ti_mr_legislation_list");
		myDBHelper.deleteDataBase(aQueries);

	}

	/**
	 * Reports status "1" or "0" with the server's message, and "-1" in every other case, including
	 * a thrown exception.
	 */
	public void getSendAcceptanceMail()
	{

		putResponseStatus("-1");
		putResponseMessage("");
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SEND_ACCEPTANCE_MAIL);
		// The user ID comes from the session, where getLoginResponse stores it on a code "1"
		// reply, so a successful login must come first.
		request.addProperty("intUserID", mySession.getEmpID());

				
		Log.e(TAG,request.toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(MAIN_URL);
		httpTransport.debug = true;

		try
		{
			httpTransport.call(NAMESPACE+"/"+METHOD_NAME_SEND_ACCEPTANCE_MAIL, envelope);  

			SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
			
			// The response path is SendAcceptanceMailResult, then MailResponse, then MailResult,
			// then Response.
			if(resultsRequestSOAP.hasProperty("SendAcceptanceMailResult")) 
			{
				
				SoapObject SendAcceptanceMailResultObject=	(SoapObject) resultsRequestSOAP.getProperty("SendAcceptanceMailResult");

				SoapObject MailResponseObject=(SoapObject)SendAcceptanceMailResultObject.getProperty("MailResponse");

				SoapObject MailResultObject=(SoapObject)MailResponseObject.getProperty("MailResult");

				SoapObject ResponseObject=(SoapObject)MailResultObject.getProperty("Response");

				String ResponseCode=ResponseObject.getProperty("ResponseCode").toString();

				if(ResponseCode.equals("1"))
				{
					String aResponseMessage=ResponseObject.getProperty("ResponseMessage").toString();

					putResponseStatus("1");
					putResponseMessage(aResponseMessage);
				}
				else if(ResponseCode.equals("0"))
				{
					String aResponseMessage=ResponseObject.getProperty("ResponseMessage").toString();
					putResponseStatus("0");
					putResponseMessage(aResponseMessage);
				}

				
			}


		}
		catch (Exception e) 
		{
			// Unlike getLoginResponse, failures here reset the status to "-1" and the message to
			// "Exception", hiding any earlier values.
			putResponseStatus("-1");
			putResponseMessage("Exception");
			Log.e("TAG",e.toString());
			e.printStackTrace();
		}


	}

	/**
	 * Returns the Ageing/Value rows and, on a code "1" reply, stores the legislation list; the
	 * list is returned even after an exception and may then hold rows parsed before the failure,
	 * with status "-1".
	 */
	public ArrayList<HashMap<String, String>> getDashBoardData(String a_EmpId)
	{

		ArrayList<HashMap<String, String>> aDashBoardList=new ArrayList<HashMap<String, String>>();
		ArrayList<HashMap<String, String>> aLegislList=new ArrayList<HashMap<String,String>>();
		// Makes the "All" entry with ID "0" go in once, ahead of the first real legislation, and
		// only when the server sends at least one; e.g. legislations A (5) and B (7) give All/0,
		// A/5, B/7, while none gives an empty list.
		boolean isFirstTime=true;


		putResponseStatus("-1");
		putResponseMessage("");
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GET_DASHBOARD_DATA);
		request.addProperty("strUserID", a_EmpId);

		Log.e(TAG,request.toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(MAIN_URL);
		httpTransport.debug = true;

		try
		{
			httpTransport.call(NAMESPACE+"/"+METHOD_NAME_GET_DASHBOARD_DATA, envelope);  

			SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;

			Log.i("GET DASHBOARD RESPONSE", resultsRequestSOAP.toString());

			if(resultsRequestSOAP.hasProperty("GetDashboardDataResult")) 
			{
				SoapObject DashboardResultObject=	(SoapObject) resultsRequestSOAP.getProperty("GetDashboardDataResult");

				SoapObject DashboardObject=(SoapObject)DashboardResultObject.getProperty("Dashboard");

				SoapObject GetDashboardObject=(SoapObject)DashboardObject.getProperty("GetDashboard");

				SoapObject ResponseObject=(SoapObject)GetDashboardObject.getProperty("Response");

				String ResponseCode=ResponseObject.getProperty("ResponseCode").toString();

				if(ResponseCode.equalsIgnoreCase("0"))
				{
					String aResponseMessage=ResponseObject.getProperty("ResponseMessage").toString();
					putResponseStatus("0");
					putResponseMessage(aResponseMessage);
				}
				else if (ResponseCode.equalsIgnoreCase("1"))
				{
					// GetDashboardDetails is a sibling of GetDashboard under Dashboard, not inside
					// the Response branch.
					SoapObject GetDashboardDetailsObject=(SoapObject)DashboardObject.getProperty("GetDashboardDetails");
					// Children are read by index, and each must be a SoapObject carrying both
					// Ageing and Value.
					for (int i = 0; i < GetDashboardDetailsObject.getPropertyCount(); i++)
					{
						SoapObject DashboardDetailsChild = (SoapObject) GetDashboardDetailsObject.getProperty(i);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Ageing", DashboardDetailsChild.getProperty("Ageing").toString());
						map.put("Value", DashboardDetailsChild.getProperty("Value").toString());
						aDashBoardList.add(map);
					}

					Log.i("aDashBoardList",aDashBoardList.toString());

					// Legislation rows share the same Dashboard parent, so a reply without
					// GetLegislationDetails throws after the dashboard rows were already
					// collected.
					SoapObject GetLegislationObject=(SoapObject)DashboardObject.getProperty("GetLegislationDetails");
					Log.d(TAG, ""+GetLegislationObject.getPropertyCount());

					for (int i = 0; i < GetLegislationObject.getPropertyCount(); i++)
					{
						SoapObject LegislChild = (SoapObject) GetLegislationObject.getProperty(i);

						if(isFirstTime)
						{
							HashMap<String, String> map = new HashMap<String, String>();
							map.put("Legislation", "All");
							map.put("Legislation_Id", "0");
							aLegislList.add(map);
							isFirstTime=false;
						}

						String aLegislation=LegislChild.getProperty("Legislation").toString();
						String aLegislationID=LegislChild.getProperty("Legislation_Id").toString();

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Legislation", aLegislation);
						map.put("Legislation_Id", aLegislationID);
						aLegislList.add(map);
					}

					/***Store Legislation In Database***/
					myDBHelper.clearLegislation();
					// Writes the list built above, "All" entry included, right after
					// clearLegislation; if parsing threw earlier, neither runs and the stored
					// legislation stays as it was.
					myDBHelper.storeLegislation(aLegislList);
					Log.i("TIMRSession.aLegisList", aLegislList.toString());

					// Success is flagged only after the database write, so a failure while storing
					// leaves status "-1".
					putResponseStatus("1");
				}


			}


		} 
		catch (Exception e)
		{
			putResponseStatus("-1");
			putResponseMessage("Exception");
			e.printStackTrace();
		}


		return aDashBoardList;
	}

	/**
	 * Same request and parsing path as getDashBoardData, with a legislation and ARF filter added;
	 * it stores no legislation and writes nothing to the database.
	 */
	public ArrayList<HashMap<String, String>> getSearchedDashboardData(String a_EmpId,String a_Legislation,String a_ARF)
	{
		ArrayList<HashMap<String, String>> aDashBoardList=new ArrayList<HashMap<String, String>>();

		putResponseStatus("-1");
		putResponseMessage("");
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_SEARCH_DASHBOARD_DATA);
		request.addProperty("strUserID", a_EmpId);
		request.addProperty("strLegislation", a_Legislation);
		request.addProperty("strARF", a_ARF);
		
		Log.e(TAG,request.toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(MAIN_URL);
		httpTransport.debug = true;

		try
		{
			httpTransport.call(NAMESPACE+"/"+METHOD_NAME_SEARCH_DASHBOARD_DATA, envelope);  

			SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;

			Log.i("GET SEARCHED DASHBOARD DATA", resultsRequestSOAP.toString());

			if(resultsRequestSOAP.hasProperty("SearchDashboardDataResult")) 
			{
				SoapObject DashboardResultObject=	(SoapObject) resultsRequestSOAP.getProperty("SearchDashboardDataResult");

				SoapObject DashboardObject=(SoapObject)DashboardResultObject.getProperty("Dashboard");

				SoapObject GetDashboardObject=(SoapObject)DashboardObject.getProperty("GetDashboard");

				SoapObject ResponseObject=(SoapObject)GetDashboardObject.getProperty("Response");

				String ResponseCode=ResponseObject.getProperty("ResponseCode").toString();
			
				if(ResponseCode.equalsIgnoreCase("0"))
				{
					String aResponseMessage=ResponseObject.getProperty("ResponseMessage").toString();
					putResponseStatus("0");
					putResponseMessage(aResponseMessage);
				}
				else if(ResponseCode.equalsIgnoreCase("1"))
				{


					SoapObject GetDashboardDetailsObject=(SoapObject)DashboardObject.getProperty("GetDashboardDetails");


					for (int i = 0; i < GetDashboardDetailsObject.getPropertyCount(); i++)
					{
						SoapObject DashboardDetailsChild = (SoapObject) GetDashboardDetailsObject.getProperty(i);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Ageing", DashboardDetailsChild.getProperty("Ageing").toString());
						map.put("Value", DashboardDetailsChild.getProperty("Value").toString());



						aDashBoardList.add(map);
					}
					// Status "1" is set only after all rows parsed; any ResponseCode other than 0
					// or 1 leaves the preset "-1" and an empty message.
					putResponseStatus("1");
				}
			}


			Log.i("aSearchedDashBoardList",aDashBoardList.toString());

		}
		catch (Exception e)
		{
			putResponseStatus("-1");
			putResponseMessage("Exception");
			Log.e("TAG",e.toString());
			e.printStackTrace();
		}

		return aDashBoardList;
	}

	/**
	 * Fetches one page of compliance rows; page number, page size and search text go to the server
	 * as strings, and each returned map holds eighteen fields keyed by the server's names.
	 */
	public ArrayList<HashMap<String, String>> getComplainceData(String a_EmpId,String a_strLegislationID,String a_strAFR,
			String a_strAgeingID,String a_strPageNumber,String a_strPageSize,String a_strSearchString)
	{

		ArrayList<HashMap<String, String>> aComplainceList=new ArrayList<HashMap<String, String>>();
		putResponseStatus("-1");
		putResponseMessage("");
		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_GET_COMPLIANCE_DETAILS);
		request.addProperty("strUserID", a_EmpId);
		request.addProperty("strLegislationID", a_strLegislationID);
		request.addProperty("strAFR", a_strAFR);
		request.addProperty("strAgeingID", a_strAgeingID);
		request.addProperty("strPageNumber", a_strPageNumber);
		request.addProperty("strPageSize", a_strPageSize);
		request.addProperty("strSearchString", a_strSearchString);


		Log.e(TAG,request.toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(MAIN_URL);
		httpTransport.debug = true;

		try
		{
			httpTransport.call(NAMESPACE+"/"+METHOD_NAME_GET_COMPLIANCE_DETAILS, envelope);  

			SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;


			if(resultsRequestSOAP.hasProperty("GetComplianceDetailsResult")) 
			{
				SoapObject DashboardResultObject=	(SoapObject) resultsRequestSOAP.getProperty("GetComplianceDetailsResult");



				// The response path is GetComplianceDetailsResult, then DashboardDetails, then
				// GetDashboardDetails, then Response; the data rows sit beside it under
				// DashboardDetails as GetDashboardValues.
				SoapObject DashboardObject=(SoapObject)DashboardResultObject.getProperty("DashboardDetails");



				SoapObject GetDashboardObject=(SoapObject)DashboardObject.getProperty("GetDashboardDetails");

				SoapObject ResponseObject=(SoapObject)GetDashboardObject.getProperty("Response");

				String ResponseCode=ResponseObject.getProperty("ResponseCode").toString();
					
				if(ResponseCode.equals("0"))
				{

					
					String aResponseMessage=ResponseObject.getProperty("ResponseMessage").toString();
					putResponseStatus("0");
					putResponseMessage(aResponseMessage);
				}
				else if(ResponseCode.equals("1"))
				{


					SoapObject GetValuesObject=(SoapObject)DashboardObject.getProperty("GetDashboardValues");
					for (int i = 0; i < GetValuesObject.getPropertyCount(); i++)
					{
						SoapObject ComplianceChild = (SoapObject) GetValuesObject.getProperty(i);

						HashMap<String, String> map = new HashMap<String, String>();
						// Every row must carry all eighteen fields; if any one cannot be read, the
						// exception ends the loop and only the rows parsed before it are returned,
						// with status "-1".
						map.put("PageCount", ComplianceChild.getProperty("PageCount").toString());
						map.put("LicenseAssetStatute", ComplianceChild.getProperty("LicenseAssetStatute").toString());
						map.put("RiskFlag", ComplianceChild.getProperty("RiskFlag").toString());
						map.put("Location_Name", ComplianceChild.getProperty("Location_Name").toString());
						map.put("Legislation", ComplianceChild.getProperty("Legislation").toString());
						map.put("AreaAgency", ComplianceChild.getProperty("AreaAgency").toString());
						map.put("DateofExpiry", ComplianceChild.getProperty("DateofExpiry").toString());
						map.put("SectionRulesReference", ComplianceChild.getProperty("SectionRulesReference").toString());
						map.put("FormNo", ComplianceChild.getProperty("FormNo").toString());
						map.put("RowNum", ComplianceChild.getProperty("RowNum").toString());
						map.put("Toapplyonorbefore", ComplianceChild.getProperty("Toapplyonorbefore").toString());
						map.put("DocLicenseRefNo", ComplianceChild.getProperty("DocLicenseRefNo").toString());
						map.put("Remarks", ComplianceChild.getProperty("Remarks").toString());
						map.put("AllowRenewalDateEdit", ComplianceChild.getProperty("AllowRenewalDateEdit").toString());
						map.put("Days", ComplianceChild.getProperty("Days").toString());
						map.put("ExpiryDateNew", ComplianceChild.getProperty("ExpiryDateNew").toString());
						map.put("ER", ComplianceChild.getProperty("ER").toString());
						map.put("ComplianceID", ComplianceChild.getProperty("ComplianceID").toString());

						aComplainceList.add(map);

						// Overwritten on each row, so after the loop the session holds the last
						// row's PageCount; with zero rows it keeps whatever value was there
						// before.
						mySession.putTotalPageNumber(ComplianceChild.getProperty("PageCount").toString());
					}
					putResponseStatus("1");
					Log.i("aComplainceDataList",aComplainceList.toString());
				}
			}


		} 
		catch (Exception e)
		{
			putResponseStatus("-1");
			putResponseMessage("Exception");
			Log.e("TAG",e.toString());
			e.printStackTrace();
		}
		return aComplainceList;
	}


	/**
	 * Status lives in TIMRSession rather than on this object, so it outlives this instance and the
	 * next call from any instance replaces it.
	 */
	private void putResponseStatus(String aStatus)
	{
		mySession.putResponseStatus(aStatus);
	}


	/**
	 * Holds the server's ResponseMessage, "Exception" after a failure, or an empty string when no
	 * message was supplied.
	 */
	private void putResponseMessage(String aResponseMessage) 
	{
		mySession.putResponseMessage(aResponseMessage);

	}

	/**
	 * Uploads one document record keyed by a_strUniqueID; a reply only sets the session status and
	 * message, and only an exception changes the local record.
	 */
	public void submitAddDoc(String strComplianceID, String strComplianceFlag, String a_strDocLicenseNumber, String a_strDateofRenewal,
			String strDateofExpiry, String a_strToApplyBefore, String a_strDocName, String a_strRemarks, String a_strActionDate, String a_strUniqueID)
	{
		putResponseStatus("-1");
		putResponseMessage("");

		SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME_UPDATE_ADD_DOCUMENT);
		request.addProperty("strComplianceID", strComplianceID);
		request.addProperty("strComplianceFlag", strComplianceFlag);
		request.addProperty("strDocLicenseNumber", a_strDocLicenseNumber);
		request.addProperty("strDateofRenewal", a_strDateofRenewal);
		request.addProperty("strDateofExpiry", strDateofExpiry);
		request.addProperty("strToApplyBefore", a_strToApplyBefore);
		request.addProperty("strDocName", a_strDocName);
		request.addProperty("strRemarks", a_strRemarks);
		request.addProperty("strActionDate", a_strActionDate);
		// The unique ID is the key setStatusInDataBase uses in the catch block, so it must match
		// the local record's ID for the Pending mark to land.
		request.addProperty("strUniqueID", a_strUniqueID);

		Log.e(TAG,request.toString());
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		HttpTransportSE httpTransport = new HttpTransportSE(MAIN_URL);
		httpTransport.debug = true;

		try
		{
			httpTransport.call(NAMESPACE+"/"+METHOD_NAME_UPDATE_ADD_DOCUMENT, envelope);  

			SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;


			// The response path is UpdateAddDocumentResult, then AddDocuments, then Response;
			// codes "0" and "1" both carry a server message.
			if(resultsRequestSOAP.hasProperty("UpdateAddDocumentResult")) 
			{
				SoapObject UpdateAddDocumentResultObject=	(SoapObject) resultsRequestSOAP.getProperty("UpdateAddDocumentResult");

				SoapObject UpdateAddDocumentObject=(SoapObject)UpdateAddDocumentResultObject.getProperty("AddDocuments");

				SoapObject ResponseObject=(SoapObject)UpdateAddDocumentObject.getProperty("Response");

				String ResponseCode=ResponseObject.getProperty("ResponseCode").toString();

				if(ResponseCode.equals("0"))
				{
					String aResponseMessage=ResponseObject.getProperty("ResponseMessage").toString();
					putResponseStatus("0");
					putResponseMessage(aResponseMessage);
				}
				else if(ResponseCode.equals("1"))
				{
					String aResponseMessage=ResponseObject.getProperty("ResponseMessage").toString();
					putResponseStatus("1");
					putResponseMessage(aResponseMessage);
				}
			}




		}

		catch (Exception e)
		{
			// Keep the document queued locally so it can be sent again later
			setStatusInDataBase("Pending", a_strUniqueID);
			putResponseStatus("-1");
			putResponseMessage("Exception");
			Log.e("TAG",e.toString());
			e.printStackTrace();
		}

	}

	/**
	 * Passes the status, the record's unique ID and the current date from TIMRCurrentDate to
	 * updateAddDocDetails; it is public, so callers can set statuses other than Pending.
	 */
	public void setStatusInDataBase(String aStatus,String a_StrUniqueID)
	{
		myDBHelper.updateAddDocDetails(aStatus, a_StrUniqueID,getCurrentDate());
	}


	/**
	 * The date text and its format come entirely from TIMRCurrentDate.
	 */
	private String getCurrentDate()
	{
		return TIMRCurrentDate.getCurrentDate();		
	}


}
