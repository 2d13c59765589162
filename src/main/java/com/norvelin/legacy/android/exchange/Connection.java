package com.norvelin.legacy.android.exchange;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.android.VasApp;
import com.norvelin.pcc.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.xmlrpc.android.XMLRPCClient;
import org.xmlrpc.android.XMLRPCException;

/**
 * The Connection class. Has static methods to check server
 * connection.
 */
public class Connection {

	/**
	 * Checks if a server IP address is on the same class c subnet
	 * as this phone.
	 * 
	 * @param server	The server's IP address
	 * @return	true if the server matches the subnet, or if no subnet can be read from the address.
	 */
	public static boolean onSameNetwork(String server) {
		
		// A null address is treated as not on the same network.
		if(server == null)
			return false;
		
		try {
		
			//server's network
			String serverC = null;
			Pattern regex = Pattern.compile("(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.)");
			Matcher m = regex.matcher(server);
			// Addresses without a dotted numeric prefix, such as host names, cannot be compared
			// and count as a match.
			if(m.find())
				serverC = m.group();
			else 
				return true;		
			
			//my networks
			boolean match = false;
	        // Every non-loopback address on every interface is compared, so the result is true if
	        // any one of them shares the server's prefix.
	        for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
	            NetworkInterface intf = en.nextElement();
	            for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
	                InetAddress inetAddress = enumIpAddr.nextElement();
	                if (!inetAddress.isLoopbackAddress()) {
	        			String myC = inetAddress.getHostAddress().toString();
		                if(myC.startsWith(serverC)) {
		                	VASLogger.i(Connection.class,"Network subnet match for " + serverC);
		                	match = true;
		                }
	                }
	            }
	        }
	        
	        return match;
		} catch (Throwable t) {
			VASLogger.showStacktrace("An Error Occurred!", t);
			FirebaseCrashlytics.getInstance().recordException(t);
		}
		
		return false;
	}
	
	/**
	 * Checks whether the XML-RPC server at the given address is reachable.
	 * 
	 * @param vasApp	The VasApp.
	 * @param ip	The server address.
	 * @return	the server's answer, false if it answered nothing.
	 * @throws RoutingException 
	 * @throws ExchangeException 
	 */
	public static boolean checkServer(VasApp vasApp, String ip) throws RoutingException, ExchangeException {
				
		XMLRPCClient client = new XMLRPCClient(XMLRPCClient.getXmlrpcUrl(ip), 2000, 5000);
		// Without a network connection no call is attempted, and the failure is blamed on the
		// device.
		if(!vasApp.hasNetworkConnection()) {
			throw new RoutingException(vasApp.getString(R.string.you_have_no_network_connection_),
					RoutingException.Type.DEVICE);
		}
		
		try {					
			Object res = client.call("dc305.isThere");
			// Only a Boolean reply is accepted. Any other type is an exchange failure naming that
			// type, while a null reply counts as false.
			if(res != null && !(res instanceof Boolean)) {
				throw new ExchangeException(vasApp.getString(R.string.invalid_return_type_) + res.getClass().getSimpleName() + "\".");
			}								
			return res != null && (Boolean) res;
		} catch (XMLRPCException x) {

			// A failure with no cause whose message reports a 404 means something answered on the
			// port, but not the expected service.
			Throwable cause = x.getCause();
			if(cause == null) {
				if(x.getMessage().contains("404 != 200")) {
					//something answered on the port, but not the expected service.
					String host = client.getURI().getHost();
					int port = client.getURI().getPort();
					throw new RoutingException(MessageFormat.format(
							vasApp.getString(R.string.it_seems_that_some_other_software_is_controlling_port_0_number_0_on_1_please_check_the_configured_ip_address_and_or_check_the_software_on_the_server_pc_),
							port,host),
							RoutingException.Type.ADDRESS);
				}
			}
			
			// Transport failures become user messages. ADDRESS tells the user to check the
			// configured server address, and DEVICE tells them to check the phone's own network or
			// wifi.
			if(cause != null) {
											
				String server = client.getURI().getHost();
											        
				// onSameNetwork also returns true for hosts it cannot parse.
				boolean sameNet = onSameNetwork(server);
				boolean wifi = vasApp.isWifiEnabled();
				
				String failgreeting = vasApp.getString(R.string.failed_to_connect_to_) + server + ".\n\n"; 
				String failcheckip = vasApp.getString(R.string.is_the_server_ip_address_correct_);
				String failsysclock = vasApp.getString(R.string.is_the_server_offline_);
				String failwifi = vasApp.getString(R.string.should_you_be_using_wifi_);
				String failnetrst = vasApp.getString(R.string.there_is_a_problem_with_your_network_connection_try_toggling_your_wifi_connection_or_refreshing_your_ip_address_);
													            						
				if(server == null || server.trim().length() == 0) {
					throw new RoutingException(failgreeting + failcheckip, RoutingException.Type.ADDRESS);
				} else if((cause instanceof SocketTimeoutException) || 
						(cause instanceof ConnectTimeoutException)) {
					
					// A timeout inside the phone's subnet suggests the server is offline. Outside
					// it, the advice depends on whether wifi is on.
					if(sameNet) {
						throw new RoutingException(failgreeting + failcheckip + "\n" + failsysclock, RoutingException.Type.ADDRESS);
					} else {
						if(wifi) {
							throw new RoutingException(failgreeting + failcheckip, RoutingException.Type.ADDRESS);
						} else if(!wifi) {
							throw new RoutingException(failgreeting + failwifi, RoutingException.Type.DEVICE);
						}
					}							
				} else if(cause instanceof HttpHostConnectException){

					throw new RoutingException(failgreeting + failcheckip + "\n" + failsysclock, RoutingException.Type.ADDRESS);									
						
				} else if(cause instanceof UnknownHostException) {
					throw new RoutingException(failgreeting + failcheckip, RoutingException.Type.ADDRESS);
				} else if(cause instanceof SocketException){
					// Socket errors are told apart only by their lowercased message text. A
					// message matching none of these falls through to the generic wrap below.
					if(cause.getMessage() != null) {
						String msg = cause.getMessage().toLowerCase();
						//local OS can't make a connection
						if(msg.contains("no route to host")) {
							throw new RoutingException(failgreeting + failcheckip, RoutingException.Type.ADDRESS);
						} 
						//problem in the device's network stack
						else if(msg.contains("socket level is invalid")) {
							throw new RoutingException(failnetrst, RoutingException.Type.DEVICE);
						} else if(msg.contains("network is unreachable") || msg.contains("network unreachable")) {
							if(wifi) {
								throw new RoutingException(failgreeting + failcheckip, RoutingException.Type.ADDRESS);
							} else {
								throw new RoutingException(failgreeting + failwifi, RoutingException.Type.DEVICE);
							}
						}
					}
				}
			} 
			
			// Every failure not mapped above, including causes matching no branch, ends here.
			throw new ExchangeException(x);
		}

		
	}	
	
	/**
	 * Gets the herd code served by the server using the XMLRPC protocol.
	 * @param client	The mobile client instance
	 * @return The herd code.
	 * @throws ExchangeException If the call fails.
	 */
	public static String herdCodeCheck(XMLRPCClient client) throws ExchangeException {
	
		Object returnValue;
		String herdcode;
		
		try {
			// The reply's toString is used, so a reply of any type is taken as the herd code.
			returnValue = client.call("dc305.GetServerHerdID");
			if(returnValue == null) {
				throw new ExchangeException("The server returned no herd code.");
			}
			herdcode = returnValue.toString();
			VASLogger.i(Connection.class,"DC305 is serving herdcode " + returnValue);
			return herdcode;
		} catch (XMLRPCException t) {
			
			// The cause is unwrapped so callers see the underlying error rather than the XML-RPC
			// wrapper.
			if(t.getCause() != null) {
				throw new ExchangeException(t.getCause());
			}
			throw new ExchangeException(t);
		}
	}

	
}
