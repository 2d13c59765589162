// Stand-in servers (stubs/servers): the command that starts them all on 127.0.0.1 (stubs/servers/run.sh runs it):
// the herd server (HerdServer, <folder>/herd, port 7780) and the maker's web services with the licence
// server (VendorWebServices, <folder>/web, port 80), until the process is stopped.
// Usage: StubServers [--herd-port N] [--web-port N] [--herd-address A] [folder]   (folder: default stubs/servers/data)
// --herd-address binds the herd server elsewhere than 127.0.0.1: only inside a network namespace made for the
// discovery test (a veth peer address), never on this machine's own network.
package stubs.servers;

import java.io.File;
import java.net.InetAddress;

public final class StubServers {

	/** Whether the servers print each request they answer: on when run by main, off in tests. */
	static volatile boolean verbose;

	private StubServers() {
	}

	static void log(String line) {
		if (verbose) {
			System.out.println(line);
		}
	}

	public static void main(String[] args) throws Exception {
		int herdPort = HerdServer.DEFAULT_PORT;
		int webPort = VendorWebServices.DEFAULT_PORT;
		InetAddress herdAddress = InetAddress.getLoopbackAddress();
		File folder = new File("stubs/servers/data");
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--herd-port") && i + 1 < args.length) {
				herdPort = Integer.parseInt(args[++i]);
			} else if (args[i].equals("--web-port") && i + 1 < args.length) {
				webPort = Integer.parseInt(args[++i]);
			} else if (args[i].equals("--herd-address") && i + 1 < args.length) {
				herdAddress = InetAddress.getByName(args[++i]);
			} else if (!args[i].startsWith("--")) {
				folder = new File(args[i]);
			} else {
				System.err.println("usage: StubServers [--herd-port N] [--web-port N] [--herd-address A] [folder]");
				System.exit(2);
			}
		}
		verbose = true;
		File herd = new File(folder, "herd");
		HerdServer hs = HerdServer.start(herdAddress, herdPort, herd);
		System.out.println("herd server: http://" + herdAddress.getHostAddress() + ":" + hs.getPort() + "/RPC2 and /POST, herd " + new File(herd, HerdServer.HERD_FILE));
		try {
			System.out.println("herd " + hs.herd().herdId + ": " + hs.herd().cows.size() + " cows, lists " + hs.herd().lists.keySet());
		} catch (XmlRpc.Fault f) {
			System.out.println(f.getMessage());
		}
		File web = new File(folder, "web");
		VendorWebServices ws = VendorWebServices.start(webPort, web);
		System.out.println("web services and licence server: http://127.0.0.1:" + ws.getPort() + "/ from " + web
				+ " (hosts: stubs/servers/hosts)");
		Thread.currentThread().join();
	}
}
