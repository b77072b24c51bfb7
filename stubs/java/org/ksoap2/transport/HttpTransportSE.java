// Stands in for the ksoap2 library's HttpTransportSE: POSTs the envelope as a SOAP 1.1 request over
// HttpURLConnection, keeps the reply text in responseDump (when debug) and parses the reply into the envelope.
package org.ksoap2.transport;

import org.apache.http.client.HttpResponseException;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.kxml2.io.KXmlParser;
import org.kxml2.io.KXmlSerializer;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	private final String url;
	private final int timeout;
	public boolean debug;
	public String requestDump;
	public String responseDump;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		KXmlSerializer xs = new KXmlSerializer();
		xs.setOutput(bos, "UTF-8");
		envelope.write(xs);
		xs.flush();
		byte[] request = bos.toByteArray();
		if (debug) {
			requestDump = new String(request, "UTF-8");
		}

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		// The action is always wrapped in quotes here, so a null action goes out as "null" in
		// quotes; ksoap2 sends the action as given and uses an empty quoted string for null.
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		conn.setFixedLengthStreamingMode(request.length);
		OutputStream os = conn.getOutputStream();
		os.write(request);
		os.close();

		int code = conn.getResponseCode();
		InputStream is = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
		if (code != 200 && (code != 500 || is == null)) {
			conn.disconnect();
			throw new HttpResponseException(code, "HTTP request failed, HTTP status: " + code);
		}
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = is.read(buf)) != -1;) {
			reply.write(buf, 0, n);
		}
		is.close();
		conn.disconnect();
		String text = new String(reply.toByteArray(), "UTF-8");
		if (debug) {
			responseDump = text;
		}
		XmlPullParser p = new KXmlParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(new StringReader(text));
		envelope.parse(p);
	}
}
