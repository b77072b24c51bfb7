/*
 * Stands in for the organiser's web forms and pages: visitor pre-registration (a new registration id and its
 * badge image per registration), the member sign-in (one member id per email), the favourites sync, the e-news
 * subscription, the tracking post, and the pages and page zips made from the data (WebContent and menu pages,
 * hall lists, event pages, exhibitor and news pages). Languages: 0 traditional Chinese, 1 English, 2 simplified.
 */
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Forms {
	/** Column suffix of the data tables, text mark and html file per language. */
	static final String[] COL = { "TW", "EN", "CN" }, MARK = { "TC", "EN", "SC" }, HTM = { "TC.htm", "EN.htm", "SC.htm" };
	static final String[] FORM_LANG = { "trad", "eng", "simp" }, LANG_ID = { "950", "1252", "936" };
	/** The fields RegisterFragment posts; all must come, all but mProvince filled. */
	static final String[] REGISTER = { "WhiddenFlag", "mFName", "c_mCname", "mEmail", "mCellCC", "mCell", "mCountry", "mProvince", "hdlang",
			"hdshowid", "device", "IsOptOut" };

	private final StubServer server;

	Forms(StubServer server) {
		this.server = server;
	}

	/** The language of "eng"/"lang-eng"/"en"/"1252" and the like; traditional Chinese when none is told. */
	static int lang(String s) {
		String v = s == null ? "" : s.toLowerCase().replace("lang-", "");
		if (v.startsWith("en") || v.equals("1252")) {
			return 1;
		} else if (v.startsWith("simp") || v.equals("sc") || v.equals("cn") || v.equals("936")) {
			return 2;
		}
		return 0;
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>";
	}

	private static String pick(int lang, String tc, String en, String sc) {
		return (lang == 0 ? tc : lang == 1 ? en : sc) + " " + MARK[lang];
	}

	private static String now() {
		return LocalDateTime.now().withNano(0).toString();
	}

	// ---- pre-registration ----

	StubServer.Reply register(StubServer.Req q) throws IOException {
		int lang = lang(q.param("hdlang"));
		if (!q.method.equals("POST")) {
			return StubServer.Reply.html(405, page(pick(lang, "請提交登記表格", "Please post the registration form", "请提交登记表格"), ""));
		}
		List<String> missing = new ArrayList<String>();
		for (String f : REGISTER) {
			String v = q.param(f);
			if (v == null || (v.trim().isEmpty() && !f.equals("mProvince"))) {
				missing.add(f);
			}
		}
		if (!missing.isEmpty()) {
			return StubServer.Reply.html(400, page(pick(lang, "登記未能完成", "Registration refused", "登记未能完成"), "<p>Missing: " + esc(String.join(", ", missing)) + "</p>"));
		}
		String id;
		synchronized (server) {
			int last = 100000;
			for (String[] row : server.state("registrations")) {
				last = Math.max(last, Integer.parseInt(row[0]));
			}
			id = String.valueOf(last + 1);
			server.append("registrations", id, q.param("mEmail"), q.param("mFName"), q.param("c_mCname"), q.param("mCellCC"), q.param("mCell"),
					q.param("mCountry"), q.param("mProvince"), q.param("hdlang"), q.param("hdshowid"), q.param("device"), now());
		}
		String src = q.scheme + "://" + q.host + "/vreg/PreregMobile/Badge/" + id + "_" + LANG_ID[lang] + ".jpg";
		return StubServer.Reply.html(200, page(pick(lang, "預先登記成功", "Pre-registration confirmed", "预先登记成功"),
				"<p>" + esc(q.param("mFName")) + " / " + esc(q.param("c_mCname")) + "</p><p>No. " + id + "</p><img id=\"PRegImg\" src=\"" + esc(src) + "\"/>"));
	}

	/** Whether NAME is the badge image of a registration: ID_LANG.jpg. */
	boolean isBadge(String name) throws IOException {
		Matcher m = Pattern.compile("(\\d+)_\\d+\\.jpg").matcher(name);
		if (m.matches()) {
			for (String[] row : server.state("registrations")) {
				if (row[0].equals(m.group(1))) {
					return true;
				}
			}
		}
		return false;
	}

	// ---- member sign-in and favourites ----

	/** The sign-in page (the prelink, posted without globalLogin) and the sign-in post, which answers the email's member id in td vmid. */
	StubServer.Reply login(StubServer.Req q) throws IOException {
		int lang = lang(q.path.split("/")[3]);
		String form = "<form method=\"post\"><input type=\"hidden\" name=\"globalSaveLogin\" value=\"1\"/><input type=\"hidden\" name=\"hd_LoginType\" value=\"1\"/>"
				+ "<input name=\"globalLogin\"/><input type=\"password\" name=\"globalPassword\"/><input type=\"submit\"/></form>";
		String title = pick(lang, "會員登入", "Member sign-in", "会员登录");
		if (!q.method.equals("POST") || q.param("globalLogin") == null) {
			return StubServer.Reply.html(200, page(title, form));
		}
		String email = q.param("globalLogin").trim().toLowerCase();
		String password = q.param("globalPassword");
		if (email.isEmpty() || password == null || password.isEmpty()) {
			return StubServer.Reply.html(200, page(title, "<p>" + pick(lang, "請輸入電郵及密碼", "Enter your email and password", "请输入电邮及密码") + "</p>" + form));
		}
		String vmid = member(email);
		return StubServer.Reply.html(200, page(title, "<table><tr><td vmid=\"" + vmid + "\">" + esc(pick(lang, "歡迎", "Welcome", "欢迎")) + " "
				+ esc(email) + "</td></tr></table>"));
	}

	private String member(String email) throws IOException {
		synchronized (server) {
			List<String[]> members = server.state("members");
			for (String[] row : members) {
				if (row[0].equals(email)) {
					return row[1];
				}
			}
			String vmid = String.valueOf(5001 + members.size());
			server.append("members", email, vmid, now());
			return vmid;
		}
	}

	/**
	 * Merges the posted favourites of a member (txtMID; txtLogUpdate and txtLogDelete as "companyID,time|...": an
	 * update adds or renews, a delete removes an older entry) and answers the member's whole list in a label.
	 */
	StubServer.Reply cartSync(StubServer.Req q) throws IOException {
		String vmid = q.param("txtMID");
		synchronized (server) {
			boolean known = false;
			for (String[] row : server.state("members")) {
				known |= row[1].equals(vmid);
			}
			if (!known) {
				return StubServer.Reply.html(403, page("Favourites", "<p>Unknown member</p>"));
			}
			Map<String, String> mine = new LinkedHashMap<String, String>();
			List<String[]> others = new ArrayList<String[]>();
			for (String[] row : server.state("favourites")) {
				if (row[0].equals(vmid)) {
					mine.put(row[1], row[2]);
				} else {
					others.add(row);
				}
			}
			for (String[] item : items(q.param("txtLogUpdate"))) {
				String had = mine.get(item[0]);
				if (had == null || item[1].compareTo(had) >= 0) {
					mine.put(item[0], item[1]);
				}
			}
			for (String[] item : items(q.param("txtLogDelete"))) {
				String had = mine.get(item[0]);
				if (had != null && item[1].compareTo(had) >= 0) {
					mine.remove(item[0]);
				}
			}
			StringBuilder label = new StringBuilder();
			for (Map.Entry<String, String> e : mine.entrySet()) {
				others.add(new String[] { vmid, e.getKey(), e.getValue() });
				label.append(label.length() == 0 ? "" : "|").append(e.getKey()).append(',').append(e.getValue());
			}
			server.rewrite("favourites", others);
			return StubServer.Reply.html(200, page("Favourites", "<label>" + esc(label.toString()) + "</label>"));
		}
	}

	private static List<String[]> items(String s) {
		List<String[]> items = new ArrayList<String[]>();
		for (String item : s == null ? new String[0] : s.split("\\|")) {
			String[] f = item.split(",", 2);
			if (!f[0].trim().isEmpty()) {
				items.add(new String[] { f[0].trim(), f.length > 1 ? f[1].trim() : "" });
			}
		}
		return items;
	}

	// ---- e-news subscription and tracking ----

	StubServer.Reply subscribe(StubServer.Req q) throws IOException {
		int lang = lang(q.param("lang"));
		String title = pick(lang, "訂閱電子快訊", "E-newsletter subscription", "订阅电子快讯");
		String form = "<form method=\"post\" action=\"EnewsSub.aspx?showid=" + esc(String.valueOf(q.param("showid"))) + "&amp;lang=" + FORM_LANG[lang]
				+ "\"><input name=\"email\"/><input name=\"name\"/><input type=\"submit\"/></form>";
		String email = q.param("email");
		if (!q.method.equals("POST")) {
			return StubServer.Reply.html(200, page(title, form));
		}
		if (email == null || !email.contains("@")) {
			return StubServer.Reply.html(200, page(title, "<p>" + pick(lang, "請輸入電郵", "Enter your email", "请输入电邮") + "</p>" + form));
		}
		String id;
		synchronized (server) {
			id = String.valueOf(server.state("subscriptions").size() + 1);
			server.append("subscriptions", id, email.trim(), q.param("name"), FORM_LANG[lang], q.param("showid"), now());
		}
		StubServer.Reply r = StubServer.Reply.html(302, "");
		r.location = q.scheme + "://" + q.host + "/FormR/ContactUs/EnewsSubSuccess.aspx?lang=" + FORM_LANG[lang] + "&id=" + id;
		return r;
	}

	StubServer.Reply subscribed(String id) throws IOException {
		for (String[] row : server.state("subscriptions")) {
			if (row[0].equals(id)) {
				int lang = lang(row[3]);
				return StubServer.Reply.html(200, page(pick(lang, "訂閱成功", "Subscribed", "订阅成功"), "<p>" + esc(row[1]) + "</p>"));
			}
		}
		return null;
	}

	/** Keeps a tracking post: the JSON array in the form field JsonStr, or a JSON body. */
	StubServer.Reply track(StubServer.Req q) throws IOException {
		String json = q.param("JsonStr") != null ? q.param("JsonStr").trim() : new String(q.body, StandardCharsets.UTF_8).trim();
		if (!q.method.equals("POST") || json.isEmpty()) {
			return StubServer.Reply.text(400, "{\"Result\":\"Fail\"}");
		}
		int count;
		synchronized (server) {
			server.append("tracking", now(), json.replaceAll("\\s*[\\r\\n]\\s*", " "));
			count = server.state("tracking").size();
		}
		return new StubServer.Reply(200, "application/json; charset=utf-8", ("{\"Result\":\"Success\",\"Count\":" + count + "}").getBytes(StandardCharsets.UTF_8), 0);
	}

	// ---- pages made from the data ----

	/** WebContent/NAME: the page of the WebContent row with that CFile, else of the menu icon with it (HallMap actions list the halls). */
	StubServer.Reply webContentZip(String name) throws IOException {
		StubServer.Table pages = server.soap.table("WebContent"), icons = server.soap.table("MainIcon");
		Map<String, String> page = pages.find("CFile", name), icon = icons.find("CFile", name);
		if (page == null && icon == null) {
			return null;
		}
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		for (int lang = 0; lang < 3; lang++) {
			String html;
			if (page != null) {
				html = page(page.get("Title" + COL[lang]), page.get("Content" + MARK[lang]));
			} else if (icon.get("BaiDu_TJ").startsWith("HallMap")) {
				html = page(icon.get("Title" + COL[lang]), halls(lang));
			} else {
				html = page(icon.get("Title" + COL[lang]), "");
			}
			files.put(HTM[lang], html.getBytes(StandardCharsets.UTF_8));
		}
		long modified = Math.max(pages.modified, icons.modified);
		return StubServer.zip(files, page == null && icon.get("BaiDu_TJ").startsWith("HallMap") ? Math.max(modified, server.soap.table("Exhibitor").modified) : modified);
	}

	/** The halls of the map (hall:// links) with their exhibitors (exhibitor:// links). */
	private String halls(int lang) throws IOException {
		StubServer.Table maps = server.soap.table("MapFloor"), exhibitors = server.soap.table("Exhibitor");
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> floor : server.soap.table("ExFloor").rows) {
			String id = floor.get("FloorID");
			if (maps.find("MapFloorID", id) == null) {
				continue;
			}
			sb.append("<h2><a href=\"hall://").append(id).append("\">").append(esc(floor.get("FloorName" + COL[lang]))).append("</a></h2><ul>");
			for (Map<String, String> ex : Soap.rows(exhibitors, "Floor", id)) {
				sb.append("<li><a href=\"exhibitor://").append(ex.get("CompanyID")).append("\">").append(esc(ex.get("CompanyName" + COL[lang])))
						.append("</a> ").append(esc(ex.get("ExhibitorNO"))).append("</li>");
			}
			sb.append("</ul>");
		}
		return sb.toString();
	}

	/** events/html/NAME.zip: the page of the event whose htmFile_ipad or htmFile_iphone is NAME, from currentEvents.txt. */
	StubServer.Reply eventZip(String name) throws IOException {
		Path file = server.data.resolve("www/apps/2016/events/currentEvents.txt");
		String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		Matcher m = Pattern.compile("\\{[^{}]*\"htmFile_i(?:pad|phone)\"\\s*:\\s*\"" + Pattern.quote(name) + "\"[^{}]*\\}").matcher(json);
		if (!m.find()) {
			return null;
		}
		String event = m.group();
		String[] titles = { field(event, "title_tc"), field(event, "title_en"), field(event, "title_cn") };
		Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		for (int lang = 0; lang < 3; lang++) {
			String body = "<p>" + field(event, "eventID") + " " + pick(lang, "2030年4月25至28日", "25-28 April 2030", "2030年4月25至28日") + "</p><p><a href=\"prereg://\">"
					+ pick(lang, "預先登記", "Pre-register", "预先登记") + "</a></p>";
			files.put(HTM[lang], page(titles[lang], body).getBytes(StandardCharsets.UTF_8));
		}
		return StubServer.zip(files, Files.getLastModifiedTime(file).toMillis());
	}

	private static String field(String json, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
		return m.find() ? m.group(1) : "";
	}

	/** Mobile/Home/lang-L/searchType-5/company-ID/SearchExhibitor.aspx: an exhibitor's page. */
	StubServer.Reply exhibitorPage(String path) throws IOException {
		String[] p = path.split("/");
		int lang = lang(p[3]);
		Map<String, String> ex = server.soap.table("Exhibitor").find("CompanyID", p[5].substring("company-".length()));
		if (ex == null) {
			return null;
		}
		Map<String, String> floor = server.soap.table("ExFloor").find("FloorID", ex.get("Floor"));
		StubServer.Table industries = server.soap.table("Industry");
		StringBuilder sb = new StringBuilder("<p>").append(esc((floor == null ? ex.get("Floor") : floor.get("FloorName" + COL[lang])) + " " + ex.get("ExhibitorNO")))
				.append("</p><p>").append(esc(ex.get("Description" + COL[lang]))).append("</p><p>").append(esc(ex.get("Address" + COL[lang])))
				.append("</p><p>").append(esc(ex.get("Tel") + " " + ex.get("Email"))).append("</p><ul>");
		for (Map<String, String> dtl : Soap.rows(server.soap.table("ExhibitorIndustryDtl"), "CompanyID", ex.get("CompanyID"))) {
			Map<String, String> industry = industries.find("IndustryID", dtl.get("IndustryID"));
			if (industry != null) {
				sb.append("<li>").append(esc(industry.get("IndustryName" + COL[lang]))).append("</li>");
			}
		}
		return StubServer.Reply.html(200, page(ex.get("CompanyName" + COL[lang]), sb.append("</ul>").toString()));
	}

	/** Info/lang-L/News.aspx?id=N: a news item's page with its links (each item is in one language). */
	StubServer.Reply newsPage(String id) throws IOException {
		Map<String, String> news = server.soap.table("News").find("NewsID", String.valueOf(id));
		if (news == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder("<p>").append(esc(news.get("PublishDate"))).append("</p><p>").append(esc(news.get("Description"))).append("</p>");
		for (Map<String, String> link : Soap.rows(server.soap.table("NewsLink"), "NewsID", news.get("NewsID"))) {
			if (!link.get("Link").isEmpty()) {
				sb.append("<p><a href=\"").append(esc((link.get("Link").contains(":") ? "" : "http://") + link.get("Link"))).append("\">").append(esc(link.get("Title"))).append("</a></p>");
			}
		}
		return StubServer.Reply.html(200, page(news.get("Title"), sb.toString()));
	}
}
