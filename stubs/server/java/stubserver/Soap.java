/*
 * Stands in for the data service wsCLE15.asmx (SOAP 1.1, namespace http://tempuri.org/): getLastestDateTime,
 * getMaster, getNewsList and RegAndroidDTToDataBase, answered from the tables in stubs/server/data/soap. The
 * caller's auth header (RoxvellWebserviceHeader) is accepted as sent, since the app's passwords are placeholders.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Answers SOAP POSTs by parsing the envelope, taking the first element inside Body as the
 * operation and that element's child elements as its arguments, and building the result from the
 * soap tables; any other HTTP method gets a short HTML page listing the operations. getMaster
 * returns every table in SETS and getNewsList only News and NewsLink, each limited to rows newer
 * than the time passed for that table. RegAndroidDTToDataBase records each new token in the shared
 * tokens state while holding the server's lock.
 */
final class Soap {
	static final String NS = "http://tempuri.org/";
	/** Per table: the name the client keeps its update time under, the table (and row element), the getMaster parameter. */
	static final String[][] SETS = {
			{ "Exhibitor", "Exhibitor", "pExhibitorUpdateDateTime" },
			{ "ExhibitorIndustryDtl", "ExhibitorIndustryDtl", "pIndustryDtlUpdateDateTime" },
			{ "News", "News", "pNewsUpdateDateTime" },
			{ "NewsLink", "NewsLink", "pNewsLinkUpdateDateTime" },
			{ "webContent", "WebContent", "pWebContentDateTime" },
			{ "Industry", "Industry", "pIndustryDateTime" },
			{ "MainIcon", "MainIcon", "pMainIconDateTime" },
			{ "Floor", "ExFloor", "pFloorDateTime" },
			{ "MapFloor", "MapFloor", "pMapFloorDateTime" } };

	private final StubServer server;

	Soap(StubServer server) {
		this.server = server;
	}

	StubServer.Table table(String name) throws IOException {
		return StubServer.table(server.data.resolve("soap").resolve(name + ".txt"));
	}

	StubServer.Reply answer(StubServer.Req q) throws Exception {
		if (!q.method.equals("POST")) {
			return StubServer.Reply.html(200, Forms.page("wsCLE15", "<p>Operations: getLastestDateTime, getMaster, getNewsList, RegAndroidDTToDataBase</p>"));
		}
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Element envelope = f.newDocumentBuilder().parse(new ByteArrayInputStream(q.body)).getDocumentElement();
		Element call = first(first(envelope, "Body"), null);
		if (call == null) {
			return fault("No operation in the SOAP body");
		}
		Map<String, String> args = new LinkedHashMap<String, String>();
		for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				args.put(n.getLocalName(), n.getTextContent().trim());
			}
		}
		String op = call.getLocalName();
		String result;
		if (op.equals("getLastestDateTime")) {
			result = latest();
		} else if (op.equals("getMaster")) {
			result = dataSet(args, SETS);
		} else if (op.equals("getNewsList")) {
			result = dataSet(args, new String[][] { SETS[2], SETS[3] });
		} else if (op.equals("RegAndroidDTToDataBase")) {
			result = String.valueOf(storeToken(args.get("pDeviceToken")));
		} else {
			return fault("Server did not recognize the operation " + op);
		}
		return xml(200, "<" + op + "Response xmlns=\"" + NS + "\"><" + op + "Result>" + result + "</" + op + "Result></" + op + "Response>");
	}

	/** The latest UpdateDateTime of each table. */
	private String latest() throws IOException {
		StringBuilder sb = new StringBuilder();
		for (String[] set : SETS) {
			String max = "";
			for (Map<String, String> row : table(set[1]).rows) {
				if (row.get("UpdateDateTime").compareTo(max) > 0) {
					max = row.get("UpdateDateTime");
				}
			}
			sb.append("<LastestDateTime><type>").append(set[0]).append("</type><updateDateTime>").append(max)
					.append("</updateDateTime></LastestDateTime>");
		}
		return sb.toString();
	}

	/** A .NET DataSet of the rows updated after the time given for their table; all rows when that time is empty. */
	private String dataSet(Map<String, String> args, String[][] sets) throws IOException {
		StringBuilder rows = new StringBuilder();
		for (String[] set : sets) {
			String after = args.get(set[2]);
			int n = 0;
			for (Map<String, String> row : table(set[1]).rows) {
				if (after != null && !after.isEmpty() && row.get("UpdateDateTime").compareTo(after) <= 0) {
					continue;
				}
				n++;
				rows.append('<').append(set[1]).append(" diffgr:id=\"").append(set[1]).append(n).append("\" msdata:rowOrder=\"")
						.append(n - 1).append("\">");
				for (Map.Entry<String, String> col : row.entrySet()) {
					if (!col.getValue().isEmpty()) {
						rows.append('<').append(col.getKey()).append('>').append(Forms.esc(col.getValue())).append("</").append(col.getKey()).append('>');
					}
				}
				rows.append("</").append(set[1]).append('>');
			}
		}
		// The schema here declares only NewDataSet, with no tables or columns, and cells holding
		// an empty string are left out of their row.
		return "<xs:schema id=\"NewDataSet\" xmlns=\"\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\">"
				+ "<xs:element name=\"NewDataSet\" msdata:IsDataSet=\"true\"/></xs:schema>"
				+ "<diffgr:diffgram xmlns:msdata=\"urn:schemas-microsoft-com:xml-msdata\" xmlns:diffgr=\"urn:schemas-microsoft-com:xml-diffgram-v1\">"
				+ (rows.length() == 0 ? "" : "<NewDataSet xmlns=\"\">" + rows + "</NewDataSet>") + "</diffgr:diffgram>";
	}

	/** Keeps a device token once; an empty token is refused. */
	private boolean storeToken(String token) throws IOException {
		if (token == null || token.isEmpty()) {
			return false;
		}
		synchronized (server) {
			for (String[] row : server.state("tokens")) {
				if (row[0].equals(token)) {
					return true;
				}
			}
			server.append("tokens", token, java.time.LocalDateTime.now().withNano(0).toString());
		}
		return true;
	}

	/** The image names the News and NewsLink tables name. */
	Set<String> newsImages() throws IOException {
		Set<String> names = new HashSet<String>();
		for (Map<String, String> row : table("News").rows) {
			names.add(row.get("Logo"));
		}
		for (Map<String, String> row : table("NewsLink").rows) {
			names.add(row.get("Photo"));
		}
		names.remove("");
		return names;
	}

	/** The map image names of the MapFloor table, in all three languages. */
	Set<String> mapImages() throws IOException {
		Set<String> names = new HashSet<String>();
		for (Map<String, String> row : table("MapFloor").rows) {
			names.add(row.get("NameTW"));
			names.add(row.get("NameCN"));
			names.add(row.get("NameEN"));
		}
		return names;
	}

	private static Element first(Element parent, String localName) {
		if (parent == null) {
			return null;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		return null;
	}

	private static StubServer.Reply fault(String message) {
		return xml(500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + Forms.esc(message) + "</faultstring></soap:Fault>");
	}

	private static StubServer.Reply xml(int status, String body) {
		String s = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
				+ " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>" + body
				+ "</soap:Body></soap:Envelope>";
		return new StubServer.Reply(status, "text/xml; charset=utf-8", s.getBytes(java.nio.charset.StandardCharsets.UTF_8), 0);
	}

	static List<Map<String, String>> rows(StubServer.Table t, String col, String value) {
		List<Map<String, String>> found = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : t.rows) {
			if (row.get(col).equals(value)) {
				found.add(row);
			}
		}
		return found;
	}
}
