// Stand-in servers (stubs/servers): stores a raw file upload as the app posts it (body = the file, headers
// aximId, fileName (path with a leading separator), timestamp yyyyMMdd'T'HH:mm:ss) under
// <folder>/<aximId>/<fileName>, with the file's time set from the timestamp header.
package stubs.servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class Uploads implements HttpHandler {

	private final File folder;

	public Uploads(File folder) {
		this.folder = folder;
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			if (!"POST".equals(ex.getRequestMethod())) {
				XmlRpcHandler.send(ex, 405, "text/plain", "uploads take POST\n".getBytes());
				return;
			}
			byte[] body = XmlRpcHandler.readAll(ex.getRequestBody());
			String axim = ex.getRequestHeaders().getFirst("aximId");
			String name = ex.getRequestHeaders().getFirst("fileName");
			if (axim == null || name == null || safePath(name).isEmpty()) {
				XmlRpcHandler.send(ex, 400, "text/plain", "headers aximId and fileName are required\n".getBytes());
				return;
			}
			File target = new File(new File(folder, safeName(axim)), safePath(name));
			target.getParentFile().mkdirs();
			Files.write(target.toPath(), body);
			String stamp = ex.getRequestHeaders().getFirst("timestamp");
			if (stamp != null) {
				try {
					target.setLastModified(new SimpleDateFormat("yyyyMMdd'T'HH:mm:ss").parse(stamp).getTime());
				} catch (java.text.ParseException ignore) {
					// the file keeps the time of arrival
				}
			}
			StubServers.log("upload " + ex.getRequestURI().getPath() + ": " + target + " (" + body.length + " bytes)");
			XmlRpcHandler.send(ex, 200, "text/plain", "OK\n".getBytes());
		} finally {
			ex.close();
		}
	}

	/** One path segment: anything but letters, digits, '.', '-', '_' and '@' becomes '_'. */
	static String safeName(String s) {
		String n = s.replaceAll("[^A-Za-z0-9._@-]", "_");
		return n.isEmpty() || n.equals(".") || n.equals("..") ? "_" : n;
	}

	/** A relative path kept inside the folder: empty, "." and ".." segments are dropped. */
	static String safePath(String s) {
		List<String> parts = new ArrayList<String>();
		for (String p : s.split("[/\\\\]")) {
			if (!p.isEmpty() && !p.equals(".") && !p.equals("..")) {
				parts.add(safeName(p));
			}
		}
		return String.join(File.separator, parts);
	}
}
