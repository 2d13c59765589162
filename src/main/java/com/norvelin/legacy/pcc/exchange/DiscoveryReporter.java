/*
 * Finds servers on this device's local networks by probing every candidate IPv4 address with the
 * "dc305.isThere" XML-RPC call. Each responder is recorded with the herd id from
 * "dc305.GetServerHerdID". Each non-loopback IPv4 address is scanned across its /24 in a fixed
 * priority order, with progress reported to the observer. The scan stops once the requested number
 * is found, and a thread interrupt between probes dismisses the progress and throws
 * InterruptedException.
 */
package com.norvelin.legacy.pcc.exchange;

import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.exchange.DiscoveredServer;
import com.norvelin.legacy.mvc.ProgressObserver;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import org.xmlrpc.android.XMLRPCClient;
import org.xmlrpc.android.XMLRPCException;

public class DiscoveryReporter {
    ProgressObserver observer;

    public DiscoveryReporter(ProgressObserver observer) {
        this.observer = observer;
    }

    /**
     * number caps how many servers to return, and zero or less means scan everything. If the
     * interfaces can't be listed, an empty list is returned.
     */
    public List<DiscoveredServer> discover(int number) throws SocketException, InterruptedException {
        List<DiscoveredServer> discoveredServers = new ArrayList<>();

        Enumeration<NetworkInterface> interfaces = null;
        try {
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            // No interfaces: nothing to discover
        }

        // Progress is shown and dismissed only when at least one interface exists.
        if (interfaces != null && interfaces.hasMoreElements()) { // Just in case this host has
            // multiple interfaces...
            long started = System.currentTimeMillis();
            while (interfaces.hasMoreElements()) {
                NetworkInterface intf = interfaces.nextElement();
                Enumeration<InetAddress> addresses = intf.getInetAddresses();
                while (addresses.hasMoreElements()) {
                    // Checked before each address, so once the cap is met, the remaining addresses
                    // and interfaces are skipped.
                    if (number > 0 && discoveredServers.size() >= number) break;
                    InetAddress localHost = addresses.nextElement();
                    if (localHost.isLoopbackAddress())
                        continue;    // Ignore loopback
                    if (localHost instanceof Inet6Address) {
                        // Ignore IPv6
                    } else {
                        VASLogger.i(getClass(), "Discovering " + number + " servers near " + localHost.getHostAddress() + " with connect timeout " + 2000);
                        byte[] localIp = localHost.getAddress();
                        // Masking turns the signed byte into 0..255; for example, byte -56 becomes
                        // 200.
                        int localIpLastOctet = localIp[3] & 0xFF;
                        // Copy in the local subnet address:
                        byte[] targetHostBytes = new byte[localIp.length];
                        System.arraycopy(localIp, 0, targetHostBytes, 0, localIp.length);
                        // Now scan the subnet looking for servers
                        Vector<Integer> possibleServerNodes = new Vector<>(0);
                        for (int i = 2; i <= 30; i++)
                            possibleServerNodes.add(i);
                        for (int i = 99; i >= 70; i--)
                            possibleServerNodes.add(i);
                        for (int i = 100; i <= 130; i++)
                            possibleServerNodes.add(i);
                        for (int i = 200; i <= 254; i++)
                            possibleServerNodes.add(i);
                        for (int i = 31; i <= 69; i++)
                            possibleServerNodes.add(i);
                        for (int i = 131; i <= 199; i++)
                            possibleServerNodes.add(i);

                        // This is 253, used as the progress maximum for this address's scan.
                        int maxSize = possibleServerNodes.size();
                        observer.showProgress("Discovering Servers", "Please wait...");
                        observer.updateProgress("Discovering Servers", "Please wait...", 0, maxSize);
                        for (int i = 0; i < maxSize; i++) {
                            int nodeAddrLastOctet = possibleServerNodes.get(i);
                            // Exclude the local interface:
                            if (nodeAddrLastOctet == localIpLastOctet)
                                continue;
                            try {
                                // Periodically check interruption (this thread might be forcibly stopped):
                                if (Thread.interrupted()) {
                                    observer.dismissProgress();
                                    throw new InterruptedException();
                                }
                                // Set up candidate IP array so we can update the progress bar:
                                targetHostBytes[3] = (byte) nodeAddrLastOctet;
                                InetAddress potentialHost = InetAddress.getByAddress(targetHostBytes);
                                observer.updateProgress("Discovering Servers", "Checking " + potentialHost.getHostAddress() + "...", i, maxSize);

                                // Each candidate gets its own client, with 2000 as the connect
                                // timeout, as the log line above states, and 5000 as the other
                                // timeout.
                                XMLRPCClient dc305Client = new XMLRPCClient(XMLRPCClient.getXmlrpcUrl(potentialHost.getHostAddress()), 2000, 5000);

                                Object doResponse = dc305Client.call("dc305.isThere");
                                // Any Boolean reply counts as a server, even false; other reply
                                // types are ignored.
                                if ((doResponse != null) && (doResponse instanceof Boolean)) {
                                    String herdId = dc305Client.call("dc305.GetServerHerdID").toString();
                                    discoveredServers.add(new DiscoveredServer(potentialHost.getHostAddress(), herdId));
                                    VASLogger.i(getClass(), "Found nearby server @ " + potentialHost.getHostAddress());
                                    // Leaves this address's probe loop; the check at the top of
                                    // the address loop then ends the scan.
                                    if (number > 0 && number == discoveredServers.size()) break;
                                }
                            } catch (UnknownHostException e) {
                                // Ignorable: no server at this address
                            } catch (XMLRPCException e) {
                                // Ignorable: no server at this address
                            }
                        }
                    }
                }
            }
            // Elapsed time is shown in whole seconds, truncated.
            VASLogger.v(getClass(), "Nearby server discovery completed in " + ((System.currentTimeMillis() - started) / 1000L) + " secs");
            observer.dismissProgress();
        }
        return discoveredServers;
    }
}
