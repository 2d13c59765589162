/*
 * Describes an SD card by its mount path and system path, with serial, type and read-only flag
 * filled in later. Identity uses the mount path when it is non-blank, otherwise the system path.
 */
package com.norvelin.hd;

import java.io.Serializable;
import java.text.MessageFormat;

public class SdCard implements Serializable {
	private static final long serialVersionUID = 1L;
	public final String mntPath;
	public final String sysPath;
	public final String mmc;
	public String serial;
	public String type;
	public boolean readOnly;

	public SdCard(String mntPath, String sysPath) {
		this.mntPath = mntPath;
		this.sysPath = sysPath;
		// Takes the last path segment, trimmed and upper-cased: "/sys/block/mmcblk0" gives
		// "MMCBLK0".
		this.mmc = sysPath.substring(sysPath.lastIndexOf('/') + 1).trim().toUpperCase();
	}

	@Override
	public int hashCode() {
		if (this.mntPath != null && this.mntPath.trim().length() != 0) {
			return this.mntPath.hashCode();
		} else {
			return this.sysPath.hashCode();
		}
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof SdCard) {
			if (this.mntPath != null && this.mntPath.trim().length() != 0) {
				return this.mntPath.equals(((SdCard) obj).mntPath);
			} else {
				return this.sysPath.equals(((SdCard) obj).sysPath);
			}
		}
		return false;
	}

	String getMMC() {
		if (mmc == null) {
			if (this.sysPath.startsWith("/sysm")) {
				return this.sysPath.substring(4).toUpperCase();
			}
			return this.sysPath.substring(this.sysPath.lastIndexOf('/') + 1).toUpperCase();
		}
		return mmc;
	}

	/**
	 * A null serial gives an empty string, and a lower-case 0x prefix is stripped, so "0x1a2b"
	 * becomes "1A2B".
	 */
	String getSerial() {
		if (serial == null) {
			return "";
		}
		if (serial.startsWith("0x")) {
			// strip the hex prefix
			return serial.substring(2).toUpperCase();
		}
		return serial.toUpperCase();
	}

	@Override
	public String toString() {
		if (this.mntPath == null || this.mntPath.trim().length() == 0) {
			return MessageFormat.format("{0}: {1}", getMMC(), getSerial());
		} else {
			// The RO/RW text carries its own leading space, so output looks like "MMCBLK0: 1A2B
			// (/mnt/sdcard  RW)".
			return MessageFormat.format("{0}: {1} ({2} {3})", getMMC(), getSerial(), this.mntPath, (this.readOnly) ? " RO" : " RW");
		}
	}
}
