/*
 * Describes one release of an application. equals and hashCode use only package and version, and
 * ordering sorts by package and then by version.
 */
package com.norvelin.hd;

import java.io.Serializable;
import java.util.Date;

public class AndroidChangelog implements Serializable, Comparable<AndroidChangelog> {
	private static final long serialVersionUID = 1L;
	public final String applicationPackage;
	public String applicationName;
	public final String applicationVersion;
	public String description = "";
	public Date releaseDate = new Date(0);

	public AndroidChangelog(String applicationPackage, String applicationName, String applicationVersion) {
		this.applicationPackage = applicationPackage;
		this.applicationName = applicationName;
		this.applicationVersion = applicationVersion;
	}

	@Override
	public int hashCode() {
		return (applicationPackage + applicationVersion).hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof AndroidChangelog)) {
			return false;
		}
		AndroidChangelog o = (AndroidChangelog) obj;
		return (applicationPackage == null ? o.applicationPackage == null : applicationPackage.equals(o.applicationPackage))
				&& (applicationVersion == null ? o.applicationVersion == null : applicationVersion.equals(o.applicationVersion));
	}

	@Override
	public int compareTo(AndroidChangelog o) {
		// Package is compared first, so version order only matters within one application; the
		// package must be non-null here.
		int diff = applicationPackage.compareTo(o.applicationPackage);
		if (diff != 0) {
			return diff;
		}
		// When both versions parse as doubles they compare numerically, so "2" sorts before "10".
		// If either fails to parse they compare as strings, and there "10" would come first.
		try {
			Double d1 = Double.parseDouble(this.applicationVersion);
			Double d2 = Double.parseDouble(o.applicationVersion);
			return d1.compareTo(d2);
		} catch (Exception e) {
			return this.applicationVersion.compareTo(o.applicationVersion);
		}
	}
}
