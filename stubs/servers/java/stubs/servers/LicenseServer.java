// Stand-in for the maker's licence server (stubs/servers): XML-RPC on /RPC2 of the help and licence hosts
// (mounted by VendorWebServices). pdalicense.getLicense and pdalicense.getTrialLicense always refuse
// with a fault: no licence is ever issued.
package stubs.servers;

import java.util.List;

public final class LicenseServer {

	private LicenseServer() {
	}

	public static XmlRpcHandler handler() {
		return new XmlRpcHandler("licence server")
				.add("pdalicense.getLicense", LicenseServer::refuse)
				.add("pdalicense.getTrialLicense", LicenseServer::refuse);
	}

	private static Object refuse(List<Object> params) throws XmlRpc.Fault {
		throw new XmlRpc.Fault(XmlRpcHandler.GENERIC_FAULT, "No licence is issued for this device");
	}
}
