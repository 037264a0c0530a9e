// Stand-in for ksoap2-android's HttpTransportSE: POSTs the envelope's request as a SOAP 1.1
// message to the URL and parses the reply's Body into nested SoapObjects.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Writes the request XML by hand from the envelope's SoapObject, reads the whole reply even on an
 * error status, and turns the first Body child into nested SoapObjects for bodyIn.
 */
public class HttpTransportSE {

	private static final String ENVELOPE_NS = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String url;
	/**
	 * Ignored by this stub; in ksoap2, setting debug keeps the request and response text in
	 * requestDump and responseDump.
	 */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException {
		SoapObject request = (SoapObject) envelope.bodyOut;
		boolean dotNet = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
				.append("<soap:Envelope xmlns:soap=\"").append(ENVELOPE_NS).append("\"><soap:Body>")
				.append("<").append(request.getName()).append(" xmlns=\"").append(escape(request.getNamespace())).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++) {
			Object value = request.getProperty(i);
			xml.append("<").append(request.getPropertyName(i)).append(dotNet ? "" : " xmlns=\"\"").append(">")
					.append(value == null ? "" : escape(value.toString()))
					.append("</").append(request.getPropertyName(i)).append(">");
		}
		xml.append("</").append(request.getName()).append("></soap:Body></soap:Envelope>");
		byte[] body = xml.toString().getBytes("UTF-8");

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(20000);
		connection.setReadTimeout(20000);
		connection.setDoOutput(true);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		OutputStream out = connection.getOutputStream();
		out.write(body);
		out.close();
		InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
		if (in == null) {
			throw new IOException("HTTP " + connection.getResponseCode() + " with no reply");
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int count; (count = in.read(buffer)) != -1;) {
			reply.write(buffer, 0, count);
		}
		in.close();
		connection.disconnect();
		envelope.bodyIn = parseBody(reply.toByteArray());
	}

	private static SoapObject parseBody(byte[] reply) throws IOException {
		Element root;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply)).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("not a SOAP reply: " + e.getMessage());
		}
		Element body = ENVELOPE_NS.equals(root.getNamespaceURI()) ? firstChild(root, "Body") : null;
		Element content = body == null ? null : firstChild(body, null);
		if (content == null) {
			throw new IOException("not a SOAP reply");
		}
		if ("Fault".equals(content.getLocalName())) {
			Element reason = firstChild(content, "faultstring");
			throw new IOException("SOAP fault: " + (reason == null ? "" : reason.getTextContent()));
		}
		return (SoapObject) toProperty(content, true);
	}

	// An element with child elements becomes a SoapObject; a leaf becomes its text.
	private static Object toProperty(Element element, boolean alwaysObject) {
		// ksoap2 gives a SoapPrimitive for such a leaf; here it is a plain String, so only its
		// toString text matches.
		if (!alwaysObject && firstChild(element, null) == null) {
			return element.getTextContent();
		}
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				object.addProperty(child.getLocalName(), toProperty((Element) child, false));
			}
		}
		return object;
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element && (localName == null || localName.equals(child.getLocalName()))) {
				return (Element) child;
			}
		}
		return null;
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
