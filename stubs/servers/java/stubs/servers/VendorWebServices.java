// Stand-in for the maker's web services (stubs/servers), on 127.0.0.1:<port> (port 80: the app's URLs carry
// no port) for the host names in stubs/servers/hosts (help.vendor.example, license.vendor.example,
// iloop.vendor.example, www.reports.example, www.crashreports.example). Answers from <folder> and stores
// what is sent there:
//   /servlet/com.norvelin.hd.webservice.GetAvailableAPKsService: Java-serialized UniqueIdentifier in,
//       ArrayList<APKInfo> out, one per apks/*.properties (name, description, versionCode, icon,
//       application-package, file = the APK beside it, served at GET /apks/<file>);
//   .../GetAndroidPackageChangelogsService: ArrayList [package, version] in, gzip'd ArrayList<AndroidChangelog>
//       out: the lines of changelogs.txt for that package newer than that version;
//   .../ReportAndroidInstallationService: AndroidInstallation in (stored in installations/), gzip'd Boolean out;
//   .../LogStacktrace: a serialized report in (stored in stacktraces/), gzip'd Boolean out;
//   /ILoop/PostFile, /ILoop/EmailJournal: raw uploads (Uploads) stored in uploads/PostFile, uploads/EmailJournal;
//   /RPC2: the licence server (LicenseServer), which always refuses.
package stubs.servers;

import com.norvelin.hd.APKInfo;
import com.norvelin.hd.AndroidChangelog;
import com.norvelin.hd.AndroidInstallation;
import com.norvelin.hd.UniqueIdentifier;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

public class VendorWebServices {

	public static final int DEFAULT_PORT = 80;
	static final String SERVLETS = "/servlet/com.norvelin.hd.webservice.";
	private static final ObjectInputFilter DTOS = ObjectInputFilter.Config.createFilter("java.lang.*;java.util.*;com.norvelin.hd.*;!*");

	private interface Service {
		Object answer(byte[] request, HttpExchange ex) throws Exception;
	}

	private final HttpServer http;
	private final File folder;

	/** Starts the services on 127.0.0.1:port (0 picks a free port), answering from and storing into folder. */
	public static VendorWebServices start(int port, File folder) throws IOException {
		return new VendorWebServices(port, folder);
	}

	private VendorWebServices(int port, File folder) throws IOException {
		this.folder = folder;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/RPC2", LicenseServer.handler());
		http.createContext(SERVLETS + "GetAvailableAPKsService", servlet(this::availableApks, false));
		http.createContext(SERVLETS + "GetAndroidPackageChangelogsService", servlet(this::changelogs, true));
		http.createContext(SERVLETS + "ReportAndroidInstallationService", servlet(this::installation, true));
		http.createContext(SERVLETS + "LogStacktrace", servlet(this::stacktrace, true));
		http.createContext("/ILoop/PostFile", new Uploads(new File(folder, "uploads/PostFile")));
		http.createContext("/ILoop/EmailJournal", new Uploads(new File(folder, "uploads/EmailJournal")));
		http.createContext("/apks/", this::apkFile);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "vendor-web-services");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** A POST whose body is one Java-serialized object; the answer is serialized, gzip'd where the app reads gzip. */
	private HttpHandler servlet(Service service, boolean gzip) {
		return ex -> {
			try {
				if (!"POST".equals(ex.getRequestMethod())) {
					XmlRpcHandler.send(ex, 405, "text/plain", "POST only\n".getBytes());
					return;
				}
				Object answer;
				try {
					answer = service.answer(XmlRpcHandler.readAll(ex.getRequestBody()), ex);
				} catch (Exception e) {
					// The app rethrows an Exception it is answered.
					answer = new IOException(e.getClass().getSimpleName() + ": " + e.getMessage());
				}
				StubServers.log("web service " + ex.getRequestURI().getPath().substring(SERVLETS.length()) + " -> " + (answer instanceof List ? ((List<?>) answer).size() + " entries" : answer));
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				OutputStream out = gzip ? new GZIPOutputStream(bytes) : bytes;
				ObjectOutputStream oos = new ObjectOutputStream(out);
				oos.writeObject(answer);
				oos.close();
				XmlRpcHandler.send(ex, 200, "application/x-java-serialized-object", bytes.toByteArray());
			} finally {
				ex.close();
			}
		};
	}

	private static Object read(byte[] body) throws IOException, ClassNotFoundException {
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(body));
		in.setObjectInputFilter(DTOS);
		return in.readObject();
	}

	private Object availableApks(byte[] body, HttpExchange ex) throws Exception {
		Object id = read(body);
		if (!(id instanceof UniqueIdentifier)) {
			throw new IOException("expected a UniqueIdentifier, got " + id);
		}
		ArrayList<APKInfo> apks = new ArrayList<APKInfo>();
		File dir = new File(folder, "apks");
		File[] props = dir.listFiles((d, n) -> n.endsWith(".properties"));
		if (props != null) {
			Arrays.sort(props);
			for (File p : props) {
				Properties pr = new Properties();
				try (InputStream in = new FileInputStream(p)) {
					pr.load(in);
				}
				String file = pr.getProperty("file", "");
				File apk = new File(dir, Uploads.safeName(file));
				if (!apk.isFile()) {
					StubServers.log("web service: " + p.getName() + " names no APK file beside it; left out");
					continue;
				}
				APKInfo info = new APKInfo(apk);
				info.set(pr);
				info.setURL("/apks/" + apk.getName());
				File icon = new File(dir, Uploads.safeName(pr.getProperty("icon", "")));
				if (icon.isFile()) {
					info.setImageData(Files.readAllBytes(icon.toPath()));
				}
				apks.add(info);
			}
		}
		return apks;
	}

	private Object changelogs(byte[] body, HttpExchange ex) throws Exception {
		Object req = read(body);
		if (!(req instanceof List) || ((List<?>) req).size() < 2) {
			throw new IOException("expected [package, version], got " + req);
		}
		String pkg = String.valueOf(((List<?>) req).get(0));
		AndroidChangelog since = new AndroidChangelog(pkg, "", String.valueOf(((List<?>) req).get(1)));
		ArrayList<AndroidChangelog> out = new ArrayList<AndroidChangelog>();
		File f = new File(folder, "changelogs.txt");
		if (f.isFile()) {
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty() || line.trim().startsWith("#")) {
					continue;
				}
				// package | version | name | release date | description
				String[] c = line.split("\\|", 5);
				if (c.length < 5) {
					throw new IOException("changelogs.txt: a line is package | version | name | yyyy-mm-dd | description");
				}
				AndroidChangelog log = new AndroidChangelog(c[0].trim(), c[2].trim(), c[1].trim());
				log.releaseDate = Date.from(LocalDate.parse(c[3].trim()).atStartOfDay(ZoneId.systemDefault()).toInstant());
				log.description = c[4].trim();
				if (log.applicationPackage.equals(pkg) && log.compareTo(since) > 0) {
					out.add(log);
				}
			}
		}
		return out;
	}

	private Object installation(byte[] body, HttpExchange ex) throws Exception {
		Object o = read(body);
		if (!(o instanceof AndroidInstallation)) {
			return Boolean.FALSE;
		}
		AndroidInstallation i = (AndroidInstallation) o;
		store("installations", Uploads.safeName(i.applicationPackage + "-" + i.androidDeviceId) + ".ser", body);
		return Boolean.TRUE;
	}

	private Object stacktrace(byte[] body, HttpExchange ex) throws Exception {
		// A Java-serialized report (stream magic AC ED); it is stored as sent.
		if (body.length < 4 || (body[0] & 0xff) != 0xac || (body[1] & 0xff) != 0xed) {
			return Boolean.FALSE;
		}
		store("stacktraces", "report.stacktrace", body);
		return Boolean.TRUE;
	}

	private void store(String dir, String name, byte[] body) throws IOException {
		File d = new File(folder, dir);
		d.mkdirs();
		String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
		Files.write(new File(d, stamp + "-" + name).toPath(), body);
	}

	private void apkFile(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring("/apks/".length());
			File f = new File(new File(folder, "apks"), Uploads.safeName(name));
			if (!"GET".equals(ex.getRequestMethod()) || name.isEmpty() || !f.isFile()) {
				XmlRpcHandler.send(ex, 404, "text/plain", "not found\n".getBytes());
				return;
			}
			StubServers.log("web service: GET " + ex.getRequestURI().getPath());
			XmlRpcHandler.send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(f.toPath()));
		} finally {
			ex.close();
		}
	}
}
