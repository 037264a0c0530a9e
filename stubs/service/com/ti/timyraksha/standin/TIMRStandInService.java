// Stand-in for the compliance SOAP service that the app's TIMRWebServices calls, which can't be had
// here. Plain JDK: it listens on 127.0.0.1 only, answers SOAP 1.1 POSTs at PATH, nested as
// TIMRWebServices reads them, and serves the terms page at /terms. Every answer is computed from
// the data file (users, legislations and compliance records, dates as days from today).
// Start it alone: java stubs/service/com/ti/timyraksha/standin/TIMRStandInService.java [data file] [port]
package com.ti.timyraksha.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Loads users, legislations and records into memory once in the constructor, then handle unwraps
 * each request's first SOAP Body element into a method name and a map of child texts, prefixes
 * dropped, and answer routes it to one builder that nests its reply with el, leaf and code. Logins
 * bind a user to the first non-empty device sent, acceptance and uploads change the in-memory
 * users and records, and uniqueIds turns a repeated upload into a no-op; nothing is written back
 * to the file. Any exception while answering gives a SOAP Fault with status 500.
 */
public class TIMRStandInService {

	public static final String PATH = "/SCMMobileServices/SCMMobileService.asmx";
	public static final String DEFAULT_DATA = "stubs/service/standin-data.txt";
	public static final int DEFAULT_PORT = 18765;
	private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MMM-yy", Locale.ENGLISH);
	private static final String[] AGEING_IDS = { "O", "T", "R" };
	private static final String[] AGEING_NAMES = { "Overdue", "Due within 30 days", "Due after 30 days" };
	private static final String[] RISK_FLAGS = { "#e54831", "#f2b632", "#46c76c" };

	private static class User {
		String password, employeeId, name, sessionTimeOut, device;
		boolean accepted;
	}

	private static class Record {
		String id, legislationId, type, licenseAssetStatute, location, areaAgency, section, formNo, refNo, remarks,
				allowRenewalDateEdit, responsible, escalation;
		LocalDate expiry, applyBefore;
		List<String> documents = new ArrayList<String>();
	}

	private final Map<String, User> users = new HashMap<String, User>();
	private final Map<String, String> legislations = new LinkedHashMap<String, String>();
	private final List<Record> records = new ArrayList<Record>();
	private final Set<String> uniqueIds = new HashSet<String>();
	private final HttpServer server;

	public TIMRStandInService(Path dataFile, int port) throws IOException {
		LocalDate today = LocalDate.now();
		for (String line : Files.readAllLines(dataFile, StandardCharsets.UTF_8)) {
			String[] f = line.split("\\|", -1);
			if (f[0].equals("user")) {
				User u = new User();
				u.password = f[2];
				u.employeeId = f[3];
				u.name = f[4];
				u.sessionTimeOut = f[5];
				u.accepted = f[6].equals("1");
				u.device = f[7].equals("-") ? null : f[7];
				users.put(f[1], u);
			} else if (f[0].equals("legislation")) {
				legislations.put(f[1], f[2]);
			} else if (f[0].equals("record")) {
				Record r = new Record();
				r.id = f[1];
				r.legislationId = f[2];
				r.type = f[3];
				r.licenseAssetStatute = f[4];
				r.location = f[5];
				r.areaAgency = f[6];
				r.section = f[7];
				r.formNo = f[8];
				r.refNo = f[9];
				r.remarks = f[10];
				r.allowRenewalDateEdit = f[11];
				r.responsible = f[12];
				r.escalation = f[13];
				r.expiry = today.plusDays(Integer.parseInt(f[14]));
				r.applyBefore = f[15].equals("-") ? null : today.plusDays(Integer.parseInt(f[15]));
				records.add(r);
			}
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
	}

	public TIMRStandInService start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		Path data = Paths.get(args.length > 0 ? args[0] : DEFAULT_DATA);
		int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
		new TIMRStandInService(data, port).start();
		System.out.println("Stand-in service at http://127.0.0.1:" + port + PATH);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String reply;
		int status = 200;
		String type = "text/xml; charset=utf-8";
		String path = exchange.getRequestURI().getPath();
		if (path.equals("/terms")) {
			type = "text/html; charset=utf-8";
			reply = "<html><body><h3>Terms and Conditions</h3><p>Compliance records shown in this app are confidential. "
					+ "Documents you upload are sent to the compliance cell as proof of the work done.</p></body></html>";
		} else if (path.equals(PATH) && exchange.getRequestMethod().equals("POST")) {
			try {
				Element body = firstChild(DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(exchange.getRequestBody()).getDocumentElement(), "Body");
				Element method = firstChild(body, null);
				String name = method.getTagName().replaceFirst(".*:", "");
				Map<String, String> in = new HashMap<String, String>();
				for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element) {
						in.put(((Element) n).getTagName().replaceFirst(".*:", ""), n.getTextContent());
					}
				}
				String result = answer(name, in);
				if (result == null) {
					throw new IllegalArgumentException("Unknown method " + name);
				}
				reply = envelope("<" + name + "Response xmlns=\"" + escape(method.getAttribute("xmlns")) + "\">" + result + "</" + name + "Response>");
			} catch (Exception e) {
				status = 500;
				reply = envelope("<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
						+ "</faultstring></soap:Fault>");
			}
		} else {
			status = 404;
			reply = "Not found";
		}
		byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}

	private String answer(String method, Map<String, String> in) {
		switch (method) {
		case "LoginCheck":
			return el("LoginCheckResult", el("LoginCheck", el("LoginCheck", el("Response", loginCheck(in)))));
		case "SendAcceptanceMail":
			User user = userById(in.get("intUserID"));
			if (user != null) {
				user.accepted = true;
			}
			return el("SendAcceptanceMailResult", el("MailResponse", el("MailResult", el("Response",
					user == null ? code("0", "Unknown employee") : code("1", "Terms accepted, a mail has been sent")))));
		case "GetDashboardData":
		case "SearchDashboardData":
			return el(method + "Result", el("Dashboard", dashboard(in.get("strUserID"),
					in.getOrDefault("strLegislation", "0"), in.getOrDefault("strARF", "A"), method.equals("GetDashboardData"))));
		case "GetComplianceDetails":
			return el("GetComplianceDetailsResult", el("DashboardDetails", complianceDetails(in)));
		case "UpdateAddDocument":
			return el("UpdateAddDocumentResult", el("AddDocuments", el("Response", updateAddDocument(in))));
		default:
			return null;
		}
	}

	private String loginCheck(Map<String, String> in) {
		User u = users.get(in.get("strUserName"));
		String device = in.getOrDefault("strIMIENumber", "");
		if (u == null || !u.password.equals(in.get("strPassword"))) {
			return code("0", "Invalid user name or password");
		}
		if (u.device != null && !u.device.equals(device)) {
			return code("-1", "This user is registered to another device");
		}
		if (u.device == null && !device.isEmpty()) {
			u.device = device;
		}
		int port = server.getAddress().getPort();
		return code("1", "Login successful") + leaf("Employee_Id", u.employeeId) + leaf("User_Name", u.name)
				+ leaf("SessionTimeOut", u.sessionTimeOut) + leaf("IsAccepted", u.accepted ? "1" : "0")
				+ leaf("Terms", "http://127.0.0.1:" + port + "/terms");
	}

	private String dashboard(String employeeId, String legislationId, String afr, boolean withLegislations) {
		if (matching(employeeId, "0", "A").isEmpty()) {
			return el("GetDashboard", el("Response", code("0", "No records found")));
		}
		List<Record> mine = matching(employeeId, legislationId, afr);
		StringBuilder rows = new StringBuilder();
		for (int a = 0; a < AGEING_IDS.length; a++) {
			int count = 0;
			for (Record r : mine) {
				count += ageing(r) == a ? 1 : 0;
			}
			rows.append(el("Row", leaf("Ageing", AGEING_NAMES[a]) + leaf("Value", String.valueOf(count))));
		}
		String reply = el("GetDashboard", el("Response", code("1", ""))) + el("GetDashboardDetails", rows.toString());
		if (withLegislations) {
			StringBuilder legislationRows = new StringBuilder();
			for (Map.Entry<String, String> l : legislations.entrySet()) {
				for (Record r : mine) {
					if (r.legislationId.equals(l.getKey())) {
						legislationRows.append(el("Row", leaf("Legislation", l.getValue()) + leaf("Legislation_Id", l.getKey())));
						break;
					}
				}
			}
			reply += el("GetLegislationDetails", legislationRows.toString());
		}
		return reply;
	}

	private String complianceDetails(Map<String, String> in) {
		String employeeId = in.get("strUserID");
		int ageing = List.of(AGEING_IDS).indexOf(in.get("strAgeingID"));
		String search = in.getOrDefault("strSearchString", "").toLowerCase(Locale.ENGLISH);
		List<Record> found = new ArrayList<Record>();
		for (Record r : matching(employeeId, in.get("strLegislationID"), in.get("strAFR"))) {
			if (ageing(r) == ageing && r.licenseAssetStatute.toLowerCase(Locale.ENGLISH).contains(search)) {
				found.add(r);
			}
		}
		found.sort((a, b) -> a.expiry.equals(b.expiry) ? a.id.compareTo(b.id) : a.expiry.compareTo(b.expiry));
		int size = Integer.parseInt(in.get("strPageSize"));
		int page = Integer.parseInt(in.get("strPageNumber"));
		int pages = (found.size() + size - 1) / size;
		if (page < 1 || page > pages) {
			return el("GetDashboardDetails", el("Response", code("0", "No records found")));
		}
		StringBuilder rows = new StringBuilder();
		LocalDate today = LocalDate.now();
		for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
			Record r = found.get(i);
			rows.append(el("Row", leaf("PageCount", String.valueOf(pages)) + leaf("RowNum", String.valueOf(i + 1))
					+ leaf("LicenseAssetStatute", r.licenseAssetStatute) + leaf("RiskFlag", RISK_FLAGS[ageing])
					+ leaf("Location_Name", r.location) + leaf("Legislation", legislations.get(r.legislationId))
					+ leaf("AreaAgency", r.areaAgency) + leaf("DateofExpiry", DATE.format(r.expiry))
					+ leaf("SectionRulesReference", r.section) + leaf("FormNo", r.formNo)
					+ leaf("Toapplyonorbefore", r.applyBefore == null ? "" : DATE.format(r.applyBefore))
					+ leaf("DocLicenseRefNo", r.refNo) + leaf("Remarks", r.remarks.isEmpty() ? "NULL" : r.remarks)
					+ leaf("AllowRenewalDateEdit", r.allowRenewalDateEdit)
					+ leaf("Days", String.valueOf(ChronoUnit.DAYS.between(today, r.expiry)))
					+ leaf("ExpiryDateNew", DATE.format(r.expiry)) + leaf("ER", r.responsible.equals(employeeId) ? "R" : "E")
					+ leaf("ComplianceID", r.id)));
		}
		return el("GetDashboardDetails", el("Response", code("1", ""))) + el("GetDashboardValues", rows.toString());
	}

	private String updateAddDocument(Map<String, String> in) {
		Record record = null;
		for (Record r : records) {
			record = r.id.equals(in.get("strComplianceID")) ? r : record;
		}
		if (record == null) {
			return code("0", "Unknown compliance id");
		}
		if (uniqueIds.contains(in.get("strUniqueID"))) {
			return code("1", "Document already received");
		}
		LocalDate expiry, applyBefore;
		try {
			expiry = LocalDate.parse(in.get("strDateofExpiry"), DATE);
			String before = in.getOrDefault("strToApplyBefore", "");
			applyBefore = before.isEmpty() ? record.applyBefore : LocalDate.parse(before, DATE);
		} catch (RuntimeException e) {
			return code("0", "Invalid date");
		}
		record.expiry = expiry;
		record.applyBefore = applyBefore;
		record.refNo = in.getOrDefault("strDocLicenseNumber", "");
		record.remarks = in.getOrDefault("strRemarks", "");
		record.documents.add(in.get("strDocName"));
		uniqueIds.add(in.get("strUniqueID"));
		return code("1", "Document updated successfully");
	}

	// The employee's records, as responsible or escalation person, of one legislation ("0" all)
	// and one of A (all), R (review) or F (filing).
	private List<Record> matching(String employeeId, String legislationId, String afr) {
		List<Record> mine = new ArrayList<Record>();
		for (Record r : records) {
			if ((r.responsible.equals(employeeId) || r.escalation.equals(employeeId))
					&& (legislationId.equals("0") || r.legislationId.equals(legislationId))
					&& (afr.equals("A") || r.type.equals(afr))) {
				mine.add(r);
			}
		}
		return mine;
	}

	// 0 overdue, 1 due within 30 days, 2 later.
	private static int ageing(Record r) {
		long days = ChronoUnit.DAYS.between(LocalDate.now(), r.expiry);
		return days < 0 ? 0 : days <= 30 ? 1 : 2;
	}

	private User userById(String employeeId) {
		for (User u : users.values()) {
			if (u.employeeId.equals(employeeId)) {
				return u;
			}
		}
		return null;
	}

	private static String envelope(String content) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
				+ "<soap:Body>" + content + "</soap:Body></soap:Envelope>";
	}

	private static String code(String code, String message) {
		return leaf("ResponseCode", code) + leaf("ResponseMessage", message);
	}

	private static String el(String name, String content) {
		return "<" + name + ">" + content + "</" + name + ">";
	}

	private static String leaf(String name, String text) {
		return el(name, escape(text));
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || ((Element) n).getTagName().endsWith(localName))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("No SOAP " + (localName == null ? "method" : localName));
	}
}
