/*
 * Records one application installed on one Android device for one user, with device, network,
 * licence and SD card details. An installation is identified by user address, device ID and
 * application package. equals and hashCode compare these ignoring case, while compareTo compares
 * them with case.
 */
package com.norvelin.hd;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class AndroidInstallation implements Serializable, Comparable<AndroidInstallation> {
	private static final long serialVersionUID = 1L;
	public Date installDate = new Date(0);
	public Date lastUpdate = new Date(0);
	public String applicationPackage = "";
	public String applicationName = "";
	public String applicationVersion = "";
	public String androidPlatform = "";
	public String androidDevice = "";
	public String androidDeviceId = "";
	public String androidSdCardId = "";
	public String pccid = "";
	public String userAddress = "";
	public String userAccount = "";
	public String userSerial = "";
	public String userLicense = "";
	public String networkProvider = "";
	public int updateCount = 0;
	public List<SdCard> sdcards;

	@Override
	public int hashCode() {
		return foldHash(foldHash(foldHash(0, userAddress), androidDeviceId), applicationPackage);
	}

	/**
	 * Folds each code point, upper-cased and then lower-cased, into a 31-based hash, so strings
	 * equal under equalsIgnoreCase hash alike: "Ab" and "aB" both give 31 × 97 + 98 = 3105.
	 */
	private static int foldHash(int h, String s) {
		for (int i = 0; i < s.length(); ) {
			int cp = s.codePointAt(i);
			h = 31 * h + Character.toLowerCase(Character.toUpperCase(cp));
			i += Character.charCount(cp);
		}
		return h;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof AndroidInstallation) {
			AndroidInstallation other = (AndroidInstallation) obj;
			return this.userAddress.equalsIgnoreCase(other.userAddress) && this.androidDeviceId.equalsIgnoreCase(other.androidDeviceId) && this.applicationPackage.equalsIgnoreCase(other.applicationPackage);
		}
		// For any other type this falls back to identity and so returns false.
		return super.equals(obj);
	}

	@Override
	public int compareTo(AndroidInstallation o) {
		int diff = this.userAddress.compareTo(o.userAddress);
		if (diff != 0) {
			return diff;
		}
		diff = this.androidDeviceId.compareTo(o.androidDeviceId);
		if (diff != 0) {
			return diff;
		}
		return this.applicationPackage.compareTo(o.applicationPackage);
	}
}
