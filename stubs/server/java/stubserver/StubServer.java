/*
 * Stands in for the fair organiser's servers that the app calls and that can't be had here: the data service
 * (SOAP wsCLE15.asmx and its WebContent, News and MapFloor files), the file server of the app's JSON, CSV, zip
 * and image files, the member sign-in and favourites sync, and the pre-registration, e-news and tracking forms.
 * One JDK-only server on 127.0.0.1, ports 80 and 443, answers for every host name the app names (the JVM is
 * pointed here by stubs/server/hosts), choosing the site by the request's Host header (data/sites.txt). Every
 * answer is computed from stubs/server/data and the request; what the forms receive is kept in target/stubserver.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * ensureStarted launches main in a child JVM that uses the trust store made by Tls, then polls
 * PING until the child answers; start loads sites.txt and serves HTTP and HTTPS through the one
 * handler. Each request becomes a Req, is mapped to a site by its Host header and routed to Forms,
 * Soap or a file under data; unmatched paths give 404 and thrown exceptions give 500 with the
 * exception text. A file missing on disk can still be served as a zip of a same-named folder or as
 * a single-colour image sized by images.txt. Form submissions are kept through state, append and
 * rewrite, which share the server's lock.
 */
public final class StubServer {
	/**
	 * Served on every host, including hosts not in sites.txt, so ensureStarted can tell this
	 * server apart from anything else listening on port 80.
	 */
	static final String PING = "/.stub-server";
	private static final Pattern SERVICES = Pattern.compile("/(?:AppCPSServices|AppServices)(/.*)");

	final Path data, work;
	final Soap soap = new Soap(this);
	final Forms forms = new Forms(this);
	private final Map<String, String> sites = new LinkedHashMap<String, String>();

	private StubServer(Path dir) {
		data = dir.resolve("data");
		work = dir.getParent().getParent().resolve("target").resolve("stubserver");
	}

	/**
	 * Starts the server in a JVM of its own (TLS served from inside the Robolectric host stalls), unless it already
	 * answers on this machine. It lives as long as the JVM that started it. Call it before the app's Application is
	 * created, so the app's clients trust its certificate.
	 */
	public static synchronized void ensureStarted() {
		if (answersPing()) {
			return;
		}
		try {
			Process server = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
					"-cp", System.getProperty("java.class.path"), "-Dstubserver.dir=" + home(),
					"-Djavax.net.ssl.trustStore=" + Tls.trustStore(home().getParent().getParent().resolve("target").resolve("stubserver")),
					StubServer.class.getName(), "--with-parent").redirectOutput(ProcessBuilder.Redirect.INHERIT)
					.redirectError(ProcessBuilder.Redirect.INHERIT).start();
			Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
			for (int i = 0; i < 300 && !answersPing(); i++) {
				if (!server.isAlive()) {
					throw new IllegalStateException("the stub server did not start (ports 80 and 443 of 127.0.0.1 taken?)");
				}
				Thread.sleep(100);
			}
		} catch (IOException | InterruptedException e) {
			throw new IllegalStateException("the stub server did not start", e);
		}
	}

	/** Starts the server and keeps it up until the process is stopped (with --with-parent: until its input closes). */
	public static void main(String[] args) throws Exception {
		StubServer server = new StubServer(home());
		server.start();
		System.out.println("stub server on http://127.0.0.1:80 and https://127.0.0.1:443, data in " + home().resolve("data"));
		System.out.println("trust store: " + Tls.trustStore(server.work));
		if (args.length > 0 && args[0].equals("--with-parent")) {
			while (System.in.read() >= 0) {
			}
			System.exit(0);
		}
		new CountDownLatch(1).await();
	}

	private void start() throws Exception {
		for (Map<String, String> row : table(data.resolve("sites.txt")).rows) {
			sites.put(row.get("host"), row.get("site"));
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		HttpsServer https;
		try {
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		} catch (IOException e) {
			http.stop(0);
			throw e;
		}
		https.setHttpsConfigurator(new HttpsConfigurator(Tls.context(work, sites.keySet())));
		for (HttpServer s : new HttpServer[] { http, https }) {
			s.createContext("/", this::handle);
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			}));
			s.start();
		}
	}

	/** stubs/server: the system property stubserver.dir, else found from the working directory upwards. */
	private static Path home() {
		String dir = System.getProperty("stubserver.dir");
		if (dir != null) {
			return Paths.get(dir).toAbsolutePath();
		}
		for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
			if (Files.isRegularFile(p.resolve("stubs/server/data/sites.txt"))) {
				return p.resolve("stubs/server");
			}
		}
		throw new IllegalStateException("stubs/server/data not found above " + Paths.get("").toAbsolutePath());
	}

	private static boolean answersPing() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1" + PING).openConnection();
			c.setConnectTimeout(2000);
			c.setReadTimeout(2000);
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8).equals("stub-server");
			}
		} catch (IOException e) {
			return false;
		}
	}

	private void handle(HttpExchange x) {
		Reply reply;
		try {
			Req q = new Req(x);
			String site = sites.get(q.host);
			if (q.path.equals(PING)) {
				reply = Reply.text(200, "stub-server");
			} else if (site == null) {
				reply = Reply.text(404, "No site answers for host " + q.host);
			} else {
				reply = route(site, q);
			}
			if (reply == null) {
				reply = Reply.text(404, "Not found: " + q.path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = Reply.text(500, String.valueOf(e));
		}
		reply.send(x);
	}

	private Reply route(String site, Req q) throws Exception {
		String p = q.path;
		if (site.equals("www")) {
			if (p.matches("/CPS16/Membership/[^/]+/MyExhibitor\\.aspx")) {
				return forms.login(q);
			} else if (p.equals("/CPS16/info/CartSync.aspx")) {
				return forms.cartSync(q);
			} else if (p.matches("/Mobile/Home/lang-[a-z]+/searchType-5/company-[^/]+/SearchExhibitor\\.aspx")) {
				return forms.exhibitorPage(p);
			} else if (p.matches("/Info/lang-[a-z]+/News\\.aspx")) {
				return forms.newsPage(q.param("id"));
			} else if (p.matches("/apps/2016/events/html/[^/]+\\.zip")) {
				Reply zip = forms.eventZip(p.substring(p.lastIndexOf('/') + 1));
				if (zip != null) {
					return zip;
				}
			}
			return file(site, data.resolve("www"), p);
		} else if (site.equals("services")) {
			Matcher m = SERVICES.matcher(p);
			if (!m.matches()) {
				return null;
			}
			String s = m.group(1);
			if (s.equals("/wsCLE15.asmx")) {
				return soap.answer(q);
			} else if (s.startsWith("/WebContent/")) {
				return forms.webContentZip(s.substring("/WebContent/".length()));
			} else if (s.startsWith("/News/") && !soap.newsImages().contains(s.substring("/News/".length()))) {
				return null;
			} else if (s.startsWith("/MapFloor/") && !soap.mapImages().contains(s.substring("/MapFloor/".length()))) {
				return null;
			}
			return file(site, data.resolve("services"), s);
		} else if (site.equals("forms")) {
			if (p.equals("/vreg/PreregMobile/IndexSumbit")) {
				return forms.register(q);
			} else if (p.startsWith("/vreg/PreregMobile/Badge/")) {
				return forms.isBadge(p.substring(p.lastIndexOf('/') + 1)) ? file(site, null, p) : null;
			} else if (p.equals("/FormR/ContactUs/EnewsSub.aspx")) {
				return forms.subscribe(q);
			} else if (p.equals("/FormR/ContactUs/EnewsSubSuccess.aspx")) {
				return forms.subscribed(q.param("id"));
			} else if (p.equals("/organizerApi/CpsApp/CPSAddTrackingJson")) {
				return forms.track(q);
			}
		}
		return null;
	}

	/** A file under root, a folder under root as NAME.zip, or an image made for the site's image folders. */
	Reply file(String site, Path root, String path) throws IOException {
		if (root != null) {
			Path f = root.resolve(path.substring(1)).normalize();
			if (!f.startsWith(root)) {
				return null;
			}
			if (Files.isDirectory(f) && Files.isRegularFile(f.resolve("index.htm"))) {
				f = f.resolve("index.htm");
			}
			if (Files.isRegularFile(f)) {
				return new Reply(200, type(f.toString()), Files.readAllBytes(f), Files.getLastModifiedTime(f).toMillis());
			}
			Path folder = path.endsWith(".zip") ? root.resolve(path.substring(1, path.length() - 4)).normalize() : null;
			if (folder != null && folder.startsWith(root) && Files.isDirectory(folder)) {
				return zipFolder(folder);
			}
		}
		return image(site, path);
	}

	private Reply image(String site, String path) throws IOException {
		Path rules = data.resolve("images.txt");
		for (Map<String, String> rule : table(rules).rows) {
			String prefix = rule.get("prefix");
			if (!rule.get("site").equals(site)) {
				continue;
			}
			long modified = Files.getLastModifiedTime(rules).toMillis();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if ((path + "/").equals(prefix)) {
				return new Reply(200, "text/html; charset=utf-8", Forms.page(name, "<p>Image folder</p>").getBytes(StandardCharsets.UTF_8), modified);
			}
			String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
			if (path.startsWith(prefix) && ext.matches("png|jpg|jpeg")) {
				BufferedImage img = new BufferedImage(Integer.parseInt(rule.get("width")), Integer.parseInt(rule.get("height")), BufferedImage.TYPE_INT_RGB);
				// Images are generated, not read: each has the size set for its folder in
				// images.txt and one colour taken from the file name's hash, so the same name
				// always gives the same picture.
				Color colour = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.9f);
				for (int y = 0; y < img.getHeight(); y++) {
					for (int x = 0; x < img.getWidth(); x++) {
						img.setRGB(x, y, colour.getRGB());
					}
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(img, ext.equals("png") ? "png" : "jpg", out);
				return new Reply(200, ext.equals("png") ? "image/png" : "image/jpeg", out.toByteArray(), modified);
			}
		}
		return null;
	}

	private Reply zipFolder(Path folder) throws IOException {
		Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
		long modified = 0;
		try (Stream<Path> files = Files.walk(folder)) {
			for (Path f : files.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
				entries.put(folder.relativize(f).toString().replace('\\', '/'), Files.readAllBytes(f));
				modified = Math.max(modified, Files.getLastModifiedTime(f).toMillis());
			}
		}
		return zip(entries, modified);
	}

	static Reply zip(Map<String, byte[]> entries, long modified) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			for (Map.Entry<String, byte[]> e : entries.entrySet()) {
				ZipEntry entry = new ZipEntry(e.getKey());
				entry.setTime(modified);
				zip.putNextEntry(entry);
				zip.write(e.getValue());
				zip.closeEntry();
			}
		}
		return new Reply(200, "application/zip", out.toByteArray(), modified);
	}

	static String type(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".htm") || n.endsWith(".html") || n.endsWith(".aspx")) {
			return "text/html; charset=utf-8";
		} else if (n.endsWith(".csv")) {
			return "text/csv; charset=utf-8";
		} else if (n.endsWith(".txt")) {
			return "text/plain; charset=utf-8";
		} else if (n.endsWith(".zip")) {
			return "application/zip";
		}
		return "application/octet-stream";
	}

	/** A table: a text file whose first line names the columns, one row a line, fields split by '|'; '#' lines are notes. */
	static Table table(Path file) throws IOException {
		Table t = new Table();
		t.modified = Files.getLastModifiedTime(file).toMillis();
		for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] f = line.split("\\|", -1);
			if (t.cols == null) {
				t.cols = f;
				continue;
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			for (int i = 0; i < t.cols.length; i++) {
				row.put(t.cols[i], i < f.length ? f[i] : "");
			}
			t.rows.add(row);
		}
		return t;
	}

	static final class Table {
		String[] cols;
		long modified;
		final List<Map<String, String>> rows = new ArrayList<Map<String, String>>();

		Map<String, String> find(String col, String value) {
			for (Map<String, String> row : rows) {
				if (row.get(col).equals(value)) {
					return row;
				}
			}
			return null;
		}
	}

	/** What the forms received, kept in target/stubserver/NAME.txt, one record a line. */
	synchronized List<String[]> state(String name) throws IOException {
		Path f = work.resolve(name + ".txt");
		List<String[]> rows = new ArrayList<String[]>();
		if (Files.isRegularFile(f)) {
			for (String line : Files.readAllLines(f, StandardCharsets.UTF_8)) {
				rows.add(line.split("\\|", -1));
			}
		}
		return rows;
	}

	synchronized void append(String name, String... fields) throws IOException {
		Files.createDirectories(work);
		Files.write(work.resolve(name + ".txt"), Collections.singletonList(line(fields)), StandardCharsets.UTF_8,
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
	}

	synchronized void rewrite(String name, List<String[]> rows) throws IOException {
		Files.createDirectories(work);
		List<String> lines = new ArrayList<String>();
		for (String[] row : rows) {
			lines.add(line(row));
		}
		Files.write(work.resolve(name + ".txt"), lines, StandardCharsets.UTF_8);
	}

	private static String line(String[] fields) {
		StringBuilder sb = new StringBuilder();
		for (String f : fields) {
			sb.append(sb.length() == 0 ? "" : "|").append(f == null ? "" : f.replaceAll("[|\\r\\n]", " "));
		}
		return sb.toString();
	}

	/** One request: its Host without port, decoded path, query and url-encoded form fields. */
	static final class Req {
		final String method, host, path, scheme;
		final byte[] body;
		final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();

		Req(HttpExchange x) throws IOException {
			method = x.getRequestMethod();
			String h = x.getRequestHeaders().getFirst("Host");
			host = h == null ? "" : h.replaceFirst(":\\d+$", "").toLowerCase();
			path = x.getRequestURI().getPath();
			scheme = x instanceof com.sun.net.httpserver.HttpsExchange ? "https" : "http";
			body = x.getRequestBody().readAllBytes();
			parse(x.getRequestURI().getRawQuery());
			String type = x.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.contains("x-www-form-urlencoded")) {
				parse(new String(body, StandardCharsets.UTF_8));
			}
		}

		private void parse(String s) {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
				String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
				params.computeIfAbsent(k, key -> new ArrayList<String>()).add(v);
			}
		}

		/** The last value given for the name (form fields come after the query), or null. */
		String param(String name) {
			List<String> v = params.get(name);
			return v == null ? null : v.get(v.size() - 1);
		}
	}

	static final class Reply {
		final int status;
		final String type;
		final byte[] body;
		final long modified;
		String location;

		Reply(int status, String type, byte[] body, long modified) {
			this.status = status;
			this.type = type;
			this.body = body;
			this.modified = modified;
		}

		static Reply text(int status, String text) {
			return new Reply(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8), 0);
		}

		static Reply html(int status, String html) {
			return new Reply(status, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8), 0);
		}

		void send(HttpExchange x) {
			try {
				x.getResponseHeaders().set("Content-Type", type);
				if (modified > 0) {
					// Last-Modified is cut to whole seconds; If-Modified-Since is never read from
					// the request, so every GET gets the full body.
					x.getResponseHeaders().set("Last-Modified",
							DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(modified / 1000 * 1000).atZone(ZoneOffset.UTC)));
				}
				if (location != null) {
					x.getResponseHeaders().set("Location", location);
				}
				boolean head = x.getRequestMethod().equals("HEAD") || body.length == 0;
				x.sendResponseHeaders(status, head ? -1 : body.length);
				if (!head) {
					x.getResponseBody().write(body);
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				x.close();
			}
		}
	}
}
