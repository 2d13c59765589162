/*
 * Frames commands for a serial tag reader and decodes its replies one byte at a time. buildCmd
 * wraps a payload as STX, DST, SRC, payload, CRC, ETX, putting a DLE before any payload or CRC
 * byte equal to STX, ETX or DLE, and the buildCmd helpers feed it fixed command bytes. rxHandlerB
 * unescapes incoming bytes into rxByteList while running the same CRC-8 as the sender. On a valid
 * ETX, evalRxFrame sorts the frame into ACK, NAK or tag output, and buildTagInfo splits tag output
 * into a number string, tag type and antenna. Results stay readable through the getters until the
 * next STX clears the flags.
 */
package com.norvelin.legacy.pcc.LFDevices.zebra.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class ZebraReader {
	private static final byte STX = 0x02;
	private static final byte ETX = 0x03;
	private static final byte DLE = 0x10;

	private static final byte DST = (byte) 0xFF;
	private static final byte SRC = (byte) 0xf0;

	// ASCII control codes
	private static final byte ACK = 0x06;
	private static final byte NAK = 0x15;
	public static final byte CMD_GET_VERSION = 0x09;
	public static final byte CMD_GET_CONFIG = 0x29;
	public static final byte CMD_SET_CONFIG = 0x28;
	public static final byte CMD_GET_CONFIGURATION_ALL = 0x27;

	/**
	 * Running CRC-8 of the frame being built; buildCmd resets it to zero on each call.
	 */
	private byte txCrc8;
	/**
	 * Running CRC-8 of the incoming frame, including every DLE and the received CRC byte; rxClear
	 * resets it.
	 */
	private byte rxCrc8;
	/**
	 * True while inside a frame; bytes before the first STX are dropped.
	 */
	private boolean bSTXreceived;
	/**
	 * True when the last byte was an escaping DLE, so the next control byte is taken as data.
	 */
	private boolean bDLEreceived;
	private boolean m_ackReceived;
	private boolean m_msgReceived;
	private boolean m_nakReceived;

	/**
	 * 接收数据的缓冲
	 */
	private List<Byte> rxByteList = new ArrayList<Byte>();
	/**
	 * Holds the raw type byte during parsing; after buildTagInfo only its low nibble remains.
	 */
	private byte m_tagType;
	/**
	 * Eight tag-number bytes, most significant first; non-null only after an HDX data block with
	 * dataSize 14.
	 */
	private byte[] m_tagNumber64;

	public static final byte MSG_ID_OUTPUT = 0x23; // ASCII char #
	public static final byte EVT_NONE = 0;
	public static final byte EVT_MSG_RECEIVED = 1;
	public static final byte EVT_ACK_RECEIVED = 6;
	public static final byte EVT_NAK_RECEIVED = 21;
	public static final byte TT_HDX = 0x01; // ISO HDX tag type
	public static final byte TT_H4002 = 0x02; // ISO H4002 tag type
	public static final byte TT_FDX_B = 0x05; // ISO FDX-B tag type
	public static final byte TT_FDX_ADV = 0x06; // ISO FDX advanced
	public static final byte TT_HDX_ADV = 0x07; // ISO HDX advanced

	public static final byte OF_HEX = 0x30; // Data as HEX format
	public static final byte OF_SASCII15 = 0x07; // Data as ASCII format

	public static final byte OF_ISO24631 = 0x04; // Data as AFI, Country code,
	// National ID
	public static final byte OF_NLIS = 0x08; // NLIS tag

	public static final byte OF_SASCII16 = 0x17; // Data as ASCII format

	public static final byte OF_DEFAULT = 0; // Original behaviour

	private byte m_msgId;
	private byte[] m_bytesReceived;
	private String m_tagNumberString = "";
	private byte m_antennaNumber;

	private short m_animalFlag1;
	private short m_countryCode10;
	private short m_dataBlockPresentFlag1;
	private short m_retaggingCounter3;
	private short m_reservedZone6;
	private short m_userInformationField5;
	private long m_tagNumber38;

	/**
	 * 构建命令帧
	 *
	 * @param src bytes
	 * @return byte[] cmd_stacion_low_power
	 */
	public byte[] buildCmd(byte[] src) {
		// Payload bytes equal to STX, ETX or DLE get a DLE before them, so the receiver cannot
		// mistake them for frame markers; the header bytes are added unescaped.
		List<Byte> buffCmd = new ArrayList<Byte>();
		txCrc8 = 0;

		// frame body
		buffCmd.add(STX);
		buffCmd.add(DST);
		buffCmd.add(SRC);
		for (int i = 0; i < src.length; i++) {

			if (src[i] == STX || src[i] == ETX || src[i] == DLE)
				buffCmd.add(DLE);
			buffCmd.add(src[i]);
		}


		// The CRC runs over every byte so far, including the leading STX and any inserted DLEs,
		// matching how rxHandlerB folds each of these into rxCrc8.
		for (int i = 0; i < buffCmd.size(); i++)
			updateCrc_tx(buffCmd.get(i));
		// ------------- CRC --------------
		if (txCrc8 == STX || txCrc8 == ETX || txCrc8 == DLE) {
			// When the CRC itself equals a control byte, a DLE is inserted and also folded into
			// the CRC, so the appended value is the CRC after that DLE, just as the receiver
			// counts it.
			buffCmd.add(DLE);
			updateCrc_tx(DLE);
		}
		// The trailing ETX is kept out of the CRC, matching the receiver, which checks rxCrc8 at
		// an unescaped ETX without folding it in.
		buffCmd.add(txCrc8);
		// ---------- CRC --------

		buffCmd.add(ETX);

		byte[] cmd_stacion_low_power = new byte[buffCmd.size()];
		for (int i = 0; i < buffCmd.size(); i++) {
			cmd_stacion_low_power[i] = buffCmd.get(i);
		}
		return cmd_stacion_low_power;
	}

	public byte[] buildCmd(byte b) {
		byte[] cmd = new byte[1];
		cmd[0] = b;
		return buildCmd(cmd);
	}

	/* COMMANDS 该命令可以发送1 ~ n个字节的*/

	/**
	 * 获取版本
	 *
	 * @return
	 */
	public byte[] buildCmdVersionRequest() {
		byte[] cmd = new byte[1];
		cmd[0] = CMD_GET_VERSION;

		return buildCmd(cmd);
	}

	/**
	 * 获取配置
	 *
	 * @param command 参数
	 * @return
	 */
	public byte[] buildCmdGetConfig(byte command) {
		// The payload is CMD_GET_CONFIG followed by the parameter byte; a parameter equal to STX,
		// ETX or DLE is escaped by buildCmd.
		byte[] cmd = new byte[2];
		cmd[0] = CMD_GET_CONFIG;
		cmd[1] = command;
		return buildCmd(cmd);
	}

	/**
	 * 设置配置
	 *
	 * @param command 参数
	 * @param value   value的值
	 * @return
	 */
	public byte[] buildCmdSetConfig(byte command, byte value) {
		byte[] cmd = new byte[3];
		cmd[0] = CMD_SET_CONFIG;
		cmd[1] = command;
		cmd[2] = value;

		return buildCmd(cmd);
	}

	/**
	 * Resets the receiver to wait for STX and drops the previous frame's flags; m_msgId,
	 * m_bytesReceived and the tag fields are kept.
	 */
	public void rxClear() {
		bSTXreceived = false;
		bDLEreceived = false;
		rxCrc8 = 0;
		rxByteList.clear();

		m_ackReceived = false;
		m_nakReceived = false;
		m_msgReceived = false;
	}

	public boolean isAckReceived() {
		return m_ackReceived;
	}

	public boolean isNakReceived() {
		return m_nakReceived;
	}

	public boolean isMsgReceived() {
		return m_msgReceived;
	}

	public byte getMsgId() {
		return m_msgId;
	}

	/**
	 * Maps each payload byte to the char with the same code. m_bytesReceived holds data only after
	 * an ACK frame with a payload and is empty after any other evaluated frame.
	 */
	public String getMsgString() {
		StringBuilder b = new StringBuilder();
		for (Byte msgReceived : m_bytesReceived) {
			b.append(Character.toString((char) (byte) msgReceived));
		}
		return b.toString();
	}

	public byte[] getMsgBytes() {
		return m_bytesReceived;
	}

	/**
	 * Call once per received byte, in arrival order; returns an EVT_ value when a frame ends, else
	 * EVT_NONE.
	 */
	public short rxHandlerB(byte b) {
		short result = EVT_NONE;
		if (!bSTXreceived) {
			if (b == STX) {
				rxClear();
				rxByteList.add(b);
				updateCrc_rx(b);

				bSTXreceived = true;
			}
		} else {
			switch (b) {
				case STX:
					// An escaped STX is data. An unescaped one abandons the current frame and
					// starts a new one, whose CRC begins from zero and then includes this STX.
					if (bDLEreceived) {
						rxByteList.add(b);
						bDLEreceived = false;
					} else {
						rxClear();
						rxByteList.add(b);

						bSTXreceived = true;
					}
					updateCrc_rx(b);
					break;
				case DLE:
					// A first DLE is only an escape marker and is not stored, while a second one
					// is stored as data; both go into the CRC, matching buildCmd.
					if (bDLEreceived) { // DLE received?
						rxByteList.add(b);
						bDLEreceived = false;
					} else // no DLE received
						bDLEreceived = true;

					updateCrc_rx(b);
					break;
				case ETX:
					rxByteList.add(b);
					// ETX is stored either way. Escaped, it is data and enters the CRC; unescaped,
					// it ends the frame without entering the CRC. Six bytes is the shortest frame:
					// STX, DST, SRC, message id, CRC, ETX. The check expects the received CRC byte
					// to bring rxCrc8 back to zero, and on failure rxClear makes the handler wait
					// for a new STX.
					if (bDLEreceived) {
						bDLEreceived = false;
						updateCrc_rx(b);
					}
					// ETX received: check CRC
					else {
						// CRC check OK
						if (rxCrc8 == 0 && rxByteList.size() >= 6)
							result = evalRxFrame();
						// CRC check failed
						else
							rxClear();
					}
					break;
				default:
					rxByteList.add(b);
					updateCrc_rx(b);
					// Any other byte cancels a pending escape, so a DLE before an ordinary byte
					// simply disappears.
					bDLEreceived = false;
					break;
			}
		}
		return result;
	}

	/**
	 * 解析返回数据
	 *
	 * @return short
	 */
	private short evalRxFrame() {
		// rxByteList holds STX, DST and SRC at 0..2 and the message id at 3, and still ends with
		// the CRC and ETX.
		m_msgReceived = true;
		m_msgId = rxByteList.get(3);

		m_ackReceived = (m_msgId == ACK);
		m_nakReceived = (m_msgId == NAK);

		m_bytesReceived = new byte[0];

		switch (m_msgId) {
			case ACK:

				// An ACK frame carries the acknowledged command at index 4, which replaces
				// m_msgId, and a payload of size - 7 bytes between it and the CRC, e.g. a 9-byte
				// frame gives the bytes at 5 and 6. Shorter ACK frames return EVT_NONE although
				// m_ackReceived is set.
				if (rxByteList.size() >= 7) {
					m_msgId = rxByteList.get(4);
					m_bytesReceived = new byte[rxByteList.size() - 7];
					for (int i = 0; i < m_bytesReceived.length; i++)
						m_bytesReceived[i] = (byte) rxByteList.get(i + 5);
					return EVT_ACK_RECEIVED;
				}
				break;
			case NAK:

				return EVT_NAK_RECEIVED;

			case MSG_ID_OUTPUT:
				buildTagInfo();

				return EVT_MSG_RECEIVED;
		}

		// Other message ids still leave m_msgReceived true with an empty payload.
		return EVT_NONE;
	}

	private void buildTagInfo() {
		StringBuilder tagAsString = new StringBuilder();

		// Index 4 holds dataSize, and the next dataSize - 1 bytes are tag data. formatSize sits at
		// dataSize + 4, followed by formatSize - 1 format bytes. Both checks reject sizes that
		// point past rxByteList.
		byte dataSize = rxByteList.get(4);
		if (dataSize < 0 || dataSize + 4 >= rxByteList.size()) {
			clearTagInfo();
			m_tagNumberString = "";
			m_antennaNumber = 0;
			return;
		}
		byte formatSize = rxByteList.get(dataSize + 4);
		if (formatSize < 0 || dataSize + formatSize + 3 >= rxByteList.size()) {
			clearTagInfo();
			m_tagNumberString = "";
			m_antennaNumber = 0;
			return;
		}

		clearTagInfo();

		// The case labels match the count of format bytes, formatSize - 1: two bytes are ASCII hex
		// text and one is a raw byte. Other counts leave the tag type at zero.
		switch (formatSize - 1) {

			case TT_H4002:

				int offsetRxList1 = 5;

				// Tag data is taken here as ASCII characters.
				for (int i = 0; i < dataSize - 1; i++)
					tagAsString.append(Character
							.toString((char) (byte) rxByteList
									.get(offsetRxList1++)));

				m_tagNumberString = tagAsString.toString();

				offsetRxList1++; // skip the format size byte
				tagAsString.setLength(0);
				for (int i = 0; i < formatSize - 1; i++)
					tagAsString.append(Character
							.toString((char) (byte) rxByteList
									.get(offsetRxList1++)));
				// Two ASCII hex digits give the combined antenna and type byte, e.g. "25" gives
				// 0x25; non-hex text makes Scanner throw.
				int val_h4002 = new Scanner(tagAsString.toString()).nextInt(16);
				m_tagType = (byte) val_h4002;

				break;

			case TT_HDX:

				int offsetRxList = 5;

				// Each data byte becomes two lowercase hex digits; %x prints a negative Byte as
				// unsigned, so 0xFF gives "ff".
				for (int i = 0; i < dataSize - 1; i++)
					tagAsString.append(String.format("%02x", rxByteList
							.get(offsetRxList++)));

				m_tagNumberString = tagAsString.toString();

				// The single format byte sits right after formatSize.
				m_tagType = rxByteList.get(dataSize + 5);

				// With dataSize 14, the first eight data bytes, at indices 5 to 12, arrive least
				// significant first and are copied in reverse, so m_tagNumber64[0] is the top
				// byte.
				if (dataSize == 0x0E) { // HDX, HDX advanced and FDX-B
					m_tagNumber64 = new byte[8];
					offsetRxList = 4 + 8;
					for (int i = 0; i < 8; i++)
						m_tagNumber64[i] = rxByteList.get(offsetRxList--);

					tagNumber64ToIsoNumbers();
				}
				break;

		}

		// The high nibble is the antenna and the low nibble the type, e.g. 0x25 gives antenna 2
		// and type 5. The mask removes the sign bits that the shift copies in from a negative
		// byte.
		m_antennaNumber = m_tagType;

		m_antennaNumber = (byte) (m_antennaNumber >> 4);
		m_antennaNumber &= 0x0F;

		m_tagType &= 0x0F; // bit 0..3: tag type
	}

	public byte getTagType() {
		return m_tagType;
	}

	public String getTagNumberString() {
		return m_tagNumberString;
	}

	/**
	 * The formatted outputs apply only when an eight-byte number was decoded; otherwise, and for
	 * unknown formats, the stored string is returned. OF_SASCII15 gives 3 country digits plus 12
	 * number digits, e.g. country 999 and number 123456789012 give "999123456789012". OF_SASCII16
	 * pads the country to 4 digits, and OF_NLIS puts a space between the two parts.
	 */
	public String getTagNumberString(byte outputFormat) {
		if (m_tagNumber64 != null) {
			switch (outputFormat) {
				case OF_DEFAULT:
					return m_tagNumberString;
				case OF_HEX:
					return String.format("%016x", bytesToLong(m_tagNumber64));
				case OF_SASCII15:
					return String.format("%1$03d%2$012d", m_countryCode10,
							m_tagNumber38);
				case OF_SASCII16:
					return String.format("%1$04d%2$012d", m_countryCode10,
							m_tagNumber38);
				case OF_NLIS:
					return String.format("%1$03d %2$012d", m_countryCode10,
							m_tagNumber38);
				case OF_ISO24631:
					// Joins the animal flag, retagging counter, user field, reserved zone,
					// data-block flag, country and number as 1, 1, 2, 2, 1, 3 and 12 digits.
					return String.format(
							"%1$01d%2$01d%3$02d%4$02d%5$01d%6$03d%7$012d",
							m_animalFlag1, m_retaggingCounter3,
							m_userInformationField5, m_reservedZone6,
							m_dataBlockPresentFlag1, m_countryCode10,
							m_tagNumber38);
				default:
					break;
			}
		}
		return m_tagNumberString;
	}

	/**
	 * Leaves m_tagNumberString and m_antennaNumber alone; the error paths in buildTagInfo reset
	 * those separately.
	 */
	private void clearTagInfo() {
		m_tagType = 0;
		m_tagNumber64 = null;
		m_animalFlag1 = 0;
		m_retaggingCounter3 = 0;
		m_userInformationField5 = 0;
		m_reservedZone6 = 0;
		m_dataBlockPresentFlag1 = 0;
		m_countryCode10 = 0;
		m_tagNumber38 = 0;
	}

	private void tagNumber64ToIsoNumbers() {
		if (m_tagNumber64 == null)
			return;

		// In the top 16 bits, bit 15 is the animal flag, bits 14-12 the retagging counter, 11-7
		// the user field, 6-1 the reserved zone and bit 0 the data-block flag. Bits 47-38 hold the
		// 10-bit country code and bits 37-0 the 38-bit number, at most 274877906943, which fits
		// the 12-digit formats.
		long tagId = bytesToLong(m_tagNumber64);

		short firstWord = (short) ((tagId >> (64 - 16)) & 0xFFFF);

		m_animalFlag1 = (short) ((firstWord & 0x8000) != 0 ? 1 : 0);
		m_retaggingCounter3 = (short) ((firstWord >> 12) & 0x07);
		m_userInformationField5 = (short) ((firstWord >> 7) & 0x1F);
		m_reservedZone6 = (short) ((firstWord >> 1) & 0x03F);
		m_dataBlockPresentFlag1 = (short) ((firstWord & 0x01) != 0 ? 1 : 0);
		m_countryCode10 = (short) ((tagId >> 38) & 0x3FF);
		m_tagNumber38 = tagId & 0x3FFFFFFFFFL;
	}

	private void updateCrc_rx(byte c) {
		rxCrc8 = updateCrc8(rxCrc8, c);
	}

	private void updateCrc_tx(byte c) {
		txCrc8 = updateCrc8(txCrc8, c);
	}

	private static long bytesToLong(byte[] bytes) {
		long value = 0;
		// Reads exactly eight bytes big-endian, so bytes[0] ends up in the top eight bits.
		for (int i = 0; i < 8; i++)
			value = (value << 8) | (long) (bytes[i] & 0xFF);
		return value;
	}

	private byte updateCrc8(byte crc8, byte value) {
		// Bit-serial CRC-8 that takes value least significant bit first. When the register's low
		// bit differs from the data bit, 0x70 is XORed in before the shift and bit 7 is set;
		// otherwise a zero is shifted into bit 7. The masks undo the sign extension that shifting
		// a byte brings in.
		for (byte i = 0; i < 8; i++, value >>= 1) {
			byte newbit = (byte) ((crc8 & 0x01) ^ (value & 0x01));
			crc8 = newbit == (byte) 0x01 ? (byte) ((crc8 ^ 0x70) >> 1 | 0x80)
					: (byte) ((crc8 >> 1) & 0x7F);
		}
		return crc8;
	}
}
