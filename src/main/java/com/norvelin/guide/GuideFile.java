/*
 * Turns an encrypted guide file into a tree of GuideNode objects. buildNodes reads the whole file,
 * decrypts it with DES in ECB mode, and trims the final block by the length held in its last byte.
 * It then splits the text on newlines and nests the lines by tab depth. A read or decrypt failure
 * yields a bare root instead of an exception.
 */
package com.norvelin.guide;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class GuideFile {

	private final File file;
	// Hex-encoded DES key used to decrypt guide files
	String key = "YOUR_DES_KEY_HEX";

	public GuideFile(File file) {
		this.file = file;
	}

	public GuideNode buildNodes() {
		return buildGuideNodes(Arrays.asList(read(file).split("\n")));
	}

	/**
	 * Keeps parent as the most recent non-leaf node, and each line's level places it below, beside
	 * or above that node. The synthetic root has level 0 and parsed nodes have level 1 or more, so
	 * the upward walk always stops at the root.
	 */
	private GuideNode buildGuideNodes(List<String> lines) {
		GuideNode root = new GuideNode();
		GuideNode parent = root;
		for (String line : lines) {
			if (line == null || line.trim().length() == 0) {
				continue;
			}
			GuideNode node = new GuideNode(line);
			if (node.ignore) {
				continue;
			}
			if (node.level > parent.level) {
				parent.add(node);
				// Leaves have no child list, so they never become the parent of following lines.
				if (node.isLeaf()) {
					continue;
				}
			} else if (node.level == parent.level) {
				// An equal level means a sibling of the previous node; parent is never the level-0
				// root here, so parent.parent exists.
				parent.parent.add(node);
			} else {
				while (parent.level >= node.level) {
					parent = parent.parent;
				}
				parent.add(node);
			}
			parent = node;
		}
		// A single top-level entry replaces the synthetic GUIDE root, so IDs then start from its
		// level, 1.
		if (root.getChildCount() == 1) {
			GuideNode guideNode = root.getChild(0);
			guideNode.isRoot = true;
			guideNode.parent = null;
			root = guideNode;
		}
		return root;
	}

	private String read(File file) {
		try {
			// On failure the empty string splits into one blank line, which is skipped, leaving an
			// empty root.
			return new String(decryptBytes(readBytes(file)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	private byte[] readBytes(File file) throws IOException {
		int len = (int) file.length();
		DataInputStream in = new DataInputStream(new BufferedInputStream(
				new FileInputStream(file)));
		byte[] bytes = new byte[len];

		try {
			in.readFully(bytes);
		} finally {
			in.close();
		}

		return bytes;
	}

	private byte[] decryptBytes(byte[] message) throws IOException,
			NoSuchAlgorithmException, NoSuchPaddingException,
			InvalidKeyException, IllegalBlockSizeException,
			BadPaddingException {

		SecretKeySpec keySpec = new SecretKeySpec(convert(key), "DES");
		// NoPadding needs a length that is a multiple of 8 bytes, or doFinal throws
		// IllegalBlockSizeException.
		Cipher cipher = Cipher.getInstance("DES/ECB/NoPadding");
		cipher.init(Cipher.DECRYPT_MODE, keySpec);
		byte[] bytes = cipher.doFinal(message);
		// The last byte tells how many bytes of the final block are used
		if (bytes.length < 8) {
			throw new BadPaddingException("Guide data is shorter than one block");
		}
		byte last = bytes[bytes.length - 1];
		if (last < 0 || last > 8) {
			throw new BadPaddingException("Invalid final block length: " + last);
		}
		// Example: 24 decrypted bytes ending in 3 keep 16 + 3 = 19 bytes; a last byte of 0 drops
		// the whole final block.
		int stripped = bytes.length - 8 + last;
		byte[] stripedBytes = new byte[stripped];
		System.arraycopy(bytes, 0, stripedBytes, 0, stripped);
		return stripedBytes;
	}

	/**
	 * Parses pairs of hex digits in either case into bytes, e.g. "1F" gives 16 + 15 = 31; an odd
	 * length or a non-hex character throws IllegalArgumentException.
	 */
	private byte[] convert(String string) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < string.length(); i += 2) {
			byte b = 0;
			int c = string.charAt(i);
			if (i + 1 >= string.length())
				throw new IllegalArgumentException("hexUtil.odd");
			int d = string.charAt(i + 1);
			if ((c >= 48) && (c <= 57)) {
				c -= 48;
			} else if ((c >= 97) && (c <= 102)) {
				c -= 97;
				c += 10;
			} else if ((c >= 65) && (c <= 70)) {
				c -= 65;
				c += 10;
			} else {
				throw new IllegalArgumentException("hexUtil.bad");
			}
			c <<= 4;
			b += c;
			if ((d >= 48) && (d <= 57)) {
				d -= 48;
			} else if ((d >= 97) && (d <= 102)) {
				d -= 97;
				d += 10;
			} else if ((d >= 65) && (d <= 70)) {
				d -= 65;
				d += 10;
			} else {
				throw new IllegalArgumentException("hexUtil.bad");
			}
			b += d;
			out.write(b);
		}
		return out.toByteArray();
	}
}
