// Stand-in for the farm's herd server (stubs/servers): XML-RPC dc305.* at http://127.0.0.1:<port>/RPC2
// (port 7780 unless told otherwise) serving the herd in <folder>/herd.txt (read again when it changes),
// files from <folder>/files (custom sounds in files/Axim/wavs), delivered command lines appended to
// <folder>/postRemoteEntry.log, and the files the app posts after a delivery (/POST) stored in <folder>/POST.
// It issues no licence file. A file named BUSY in the folder makes the data calls answer the
// "Server is busy" fault until it is removed. Start: HerdServer.start(port, folder), or StubServers.
package stubs.servers;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.zip.Deflater;

public class HerdServer {

	public static final int DEFAULT_PORT = 7780;
	static final String HERD_FILE = "herd.txt";
	static final String LOG_FILE = "postRemoteEntry.log";
	/** Names of the licence files the app asks a herd server for; none is ever issued here. */
	private static final String[] LICENCE_FILES = {"Demo.xml", "Temp.xml"};

	private final HttpServer http;
	private final File folder;
	private HerdFile herd;
	private long herdStamp;
	private LocalDate herdDay;
	private long acknowledgedStamp = -1;

	/** Starts the server on 127.0.0.1:port (0 picks a free port) for the herd in folder. */
	public static HerdServer start(int port, File folder) throws IOException {
		return new HerdServer(InetAddress.getLoopbackAddress(), port, folder);
	}

	/**
	 * Starts the server on another address: only for the discovery test, on the peer of a veth pair inside a
	 * network namespace made for it (discovery probes the neighbours of every address of the machine).
	 */
	public static HerdServer start(InetAddress address, int port, File folder) throws IOException {
		return new HerdServer(address, port, folder);
	}

	private HerdServer(InetAddress address, int port, File folder) throws IOException {
		this.folder = folder;
		http = HttpServer.create(new InetSocketAddress(address, port), 0);
		XmlRpcHandler rpc = new XmlRpcHandler("herd server");
		rpc.add("dc305.isThere", p -> Boolean.TRUE);
		rpc.add("dc305.isPinEnabled", p -> Boolean.FALSE);
		rpc.add("dc305.GetServerHerdID", p -> herd().herdId);
		rpc.add("dc305.areThereUpdates", this::areThereUpdates);
		rpc.add("dc305.getTables", this::getTables);
		rpc.add("dc305.getSpecifiedCowsDeflated", this::getSpecifiedCowsDeflated);
		rpc.add("dc305.getOneList", this::getOneList);
		rpc.add("dc305.getWavDates", this::getWavDates);
		rpc.add("dc305.getFileDeflated", this::getFileDeflated);
		rpc.add("dc305.acknowledgeRefresh", this::acknowledgeRefresh);
		rpc.add("dc305.postRemoteEntry", this::postRemoteEntry);
		http.createContext("/RPC2", rpc);
		http.createContext("/POST", new Uploads(new File(folder, "POST")));
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "herd-server");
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

	/** The herd as its file now reads; a file that does not read answers the fault naming the line. */
	synchronized HerdFile herd() throws XmlRpc.Fault {
		File f = new File(folder, HERD_FILE);
		LocalDate day = LocalDate.now();
		if (herd == null || f.lastModified() != herdStamp || !day.equals(herdDay)) {
			try {
				herdStamp = f.lastModified();
				herdDay = day;
				herd = null;
				herd = new HerdFile(f, day);
			} catch (IOException | RuntimeException e) {
				throw new XmlRpc.Fault(XmlRpcHandler.GENERIC_FAULT, "Herd file: " + e.getMessage());
			}
		}
		return herd;
	}

	private void checkBusy() throws XmlRpc.Fault {
		if (new File(folder, "BUSY").exists()) {
			throw new XmlRpc.Fault(XmlRpcHandler.GENERIC_FAULT, "Server is busy");
		}
	}

	private static void need(List<Object> p, int n, String method) throws XmlRpc.Fault {
		if (p.size() < n) {
			throw new XmlRpc.Fault(XmlRpcHandler.GENERIC_FAULT, method + " takes " + n + " parameters, got " + p.size());
		}
	}

	/** Bit 2: the herd changed since the last acknowledged refresh. Bit 1 (licence to fetch) is never set. */
	private Object areThereUpdates(List<Object> p) throws XmlRpc.Fault {
		checkBusy();
		herd();
		synchronized (this) {
			return herdStamp != acknowledgedStamp ? 2 : 0;
		}
	}

	private Object getTables(List<Object> p) throws XmlRpc.Fault {
		need(p, 4, "dc305.getTables");
		checkBusy();
		return herd().tables(new Date());
	}

	private Object getSpecifiedCowsDeflated(List<Object> p) throws XmlRpc.Fault {
		need(p, 1, "dc305.getSpecifiedCowsDeflated");
		if (!(p.get(0) instanceof List)) {
			throw new XmlRpc.Fault(XmlRpcHandler.GENERIC_FAULT, "dc305.getSpecifiedCowsDeflated takes an array of cow ids");
		}
		checkBusy();
		HerdFile h = herd();
		List<?> ids = (List<?>) p.get(0);
		byte[] chunk = new byte[ids.size() * HerdFile.BLOCK];
		for (int i = 0; i < ids.size(); i++) {
			byte[] block;
			try {
				block = h.blocks.get(Integer.valueOf(ids.get(i).toString().trim()));
			} catch (NumberFormatException e) {
				block = null;
			}
			if (block == null) {
				return "Cow " + ids.get(i) + " is not in herd " + h.herdId;
			}
			System.arraycopy(block, 0, chunk, i * HerdFile.BLOCK, HerdFile.BLOCK);
		}
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("cowRecordChunk", deflate(chunk));
		return m;
	}

	private Object getOneList(List<Object> p) throws XmlRpc.Fault {
		need(p, 1, "dc305.getOneList");
		checkBusy();
		Map<String, Object> list = herd().list(String.valueOf(p.get(0)));
		return list != null ? list : "List " + p.get(0) + " not found";
	}

	private File wavsFolder() {
		return new File(new File(new File(folder, "files"), "Axim"), "wavs");
	}

	private Object getWavDates(List<Object> p) throws XmlRpc.Fault {
		checkBusy();
		Map<String, Object> m = new TreeMap<String, Object>();
		File[] wavs = wavsFolder().listFiles((d, n) -> n.toLowerCase().endsWith(".wav"));
		if (wavs != null) {
			for (File w : wavs) {
				m.put(w.getName(), new Date(w.lastModified()));
			}
		}
		return m;
	}

	private Object getFileDeflated(List<Object> p) throws Exception {
		need(p, 1, "dc305.getFileDeflated");
		checkBusy();
		String name = String.valueOf(p.get(0));
		for (String licence : LICENCE_FILES) {
			if (name.equalsIgnoreCase(licence)) {
				throw new XmlRpc.Fault(XmlRpcHandler.GENERIC_FAULT, "No licence file " + licence + " is issued by this server");
			}
		}
		// The name is a path under files/, with '\\' or '/' between folders.
		File f = new File(folder, "files");
		for (String part : name.split("[/\\\\]")) {
			if (part.equals("..")) {
				return "File not found: " + name;
			}
			if (!part.isEmpty() && !part.equals(".")) {
				f = new File(f, part);
			}
		}
		if (!f.isFile()) {
			return "File not found: " + name;
		}
		byte[] data = Files.readAllBytes(f.toPath());
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("inflatedSize", data.length);
		m.put("content", deflate(data));
		return m;
	}

	private Object acknowledgeRefresh(List<Object> p) throws XmlRpc.Fault {
		herd();
		synchronized (this) {
			acknowledgedStamp = herdStamp;
		}
		return Boolean.TRUE;
	}

	/** Appends the delivered command lines to the log beside the herd. */
	private Object postRemoteEntry(List<Object> p) throws Exception {
		need(p, 3, "dc305.postRemoteEntry");
		if (!(p.get(0) instanceof List)) {
			throw new XmlRpc.Fault(XmlRpcHandler.GENERIC_FAULT, "dc305.postRemoteEntry takes an array of entries");
		}
		checkBusy();
		HerdFile h = herd();
		if (!h.herdId.equalsIgnoreCase(String.valueOf(p.get(1)))) {
			return "Herd " + p.get(1) + " is not the herd served here (" + h.herdId + ")";
		}
		StringBuilder sb = new StringBuilder();
		sb.append("# ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
				.append(" herd ").append(h.herdId).append(": ").append(p.get(2)).append('\n');
		for (Object o : (List<?>) p.get(0)) {
			if (!(o instanceof Map) || !(((Map<?, ?>) o).get("command") instanceof String)) {
				return "Each entry is a struct with a command";
			}
			sb.append(((Map<?, ?>) o).get("command")).append('\n');
		}
		synchronized (this) {
			try (Writer w = new OutputStreamWriter(new FileOutputStream(new File(folder, LOG_FILE), true), StandardCharsets.UTF_8)) {
				w.write(sb.toString());
			}
		}
		return Boolean.TRUE;
	}

	static byte[] deflate(byte[] data) {
		Deflater d = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
		d.setInput(data);
		d.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		while (!d.finished()) {
			out.write(buf, 0, d.deflate(buf));
		}
		d.end();
		return out.toByteArray();
	}
}
