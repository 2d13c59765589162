/*
 * Holds metadata about an APK file: its modification time, values copied from a Properties set,
 * icon image bytes and a download URL.
 */
package com.norvelin.hd;

import java.io.File;
import java.io.Serializable;
import java.util.Date;
import java.util.Properties;

public class APKInfo implements Serializable {
	private static final long serialVersionUID = -7539912614011210126L;
	public final File file;
	public String name = "";
	public String description = "";
	public String applicationPackage = "";
	public int versionCode = 0;
	public Date modified = new Date();
	public String icon = "";
	public byte[] imagedata = new byte[0];
	public String url = "";

	public APKInfo(File file) {
		this.file = file;
		// File.lastModified returns 0 for a missing file, which gives the epoch date.
		modified = new Date(this.file.lastModified());
	}

	public void set(Properties props) {
		name = props.getProperty("name");
		description = props.getProperty("description");
		// A missing or non-numeric versionCode throws NumberFormatException, while other missing
		// keys leave their fields null.
		versionCode = Integer.parseInt(props.getProperty("versionCode"));
		icon = props.getProperty("icon");
		applicationPackage = props.getProperty("application-package");
	}

	public void setImageData(byte[] data) {
		imagedata = data;
	}

	public void setURL(String url) {
		this.url = url.replace('\\', '/');
	}

	@Override
	public String toString() {
		return name + " : " + description + " : " + versionCode;
	}
}
