/*
 * Reads little-endian numbers, dates, times and strings from raw byte buffers, decodes packed
 * identifiers by their leading type byte, and converts between int or byte flags and BitSets. The
 * numeric getters wrap the caller's array in a little-endian ByteBuffer on each call and read at
 * an absolute position, so no state is kept between calls. unpackAnyID copies out the ID bytes and
 * combines getValueAsLong, getValueAsString and format to build a prefix and a tag.
 */
package com.norvelin.dsee;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DecimalFormat;
import java.util.BitSet;

public class BinaryOps {

  private static ByteBuffer asByteBuffer(byte[] data) {

    // ByteBuffer.wrap shares the caller's array, and the byte order set here makes every
    // multi-byte read take the lowest byte first.
    final ByteBuffer byteBuffer = ByteBuffer.wrap(data);
    byteBuffer.order(ByteOrder.LITTLE_ENDIAN);

    return byteBuffer;
  }

  public static int getUByte (byte[] buffer, int pos) {
    return ubyte(buffer[pos]);
  }

  public static short getShort (byte[] buffer, int pos) {

    final ByteBuffer byteBuffer = asByteBuffer(buffer);
    return byteBuffer.getShort(pos);
  }

  public static int getUShort (byte[] buffer, int pos) {

    final ByteBuffer byteBuffer = asByteBuffer(buffer);
    // The mask widens the result to unsigned: bytes FF FF read as short -1 and come back as 65535.
    return byteBuffer.getShort(pos) & (0xFFFF);
  }

  public static int getInt (byte[] buffer, int pos) {

    final ByteBuffer byteBuffer = asByteBuffer(buffer);
    return byteBuffer.getInt(pos);
  }

  public static long getUInt (byte[] buffer, int pos) {

    final ByteBuffer byteBuffer = asByteBuffer(buffer);
    // The long mask keeps all 32 bits unsigned: bytes FF FF FF FF give 4294967295.
    return byteBuffer.getInt(pos) & 0xFFFFFFFFL;
  }

  public static long getLong (byte[] buffer, int pos) {

    final ByteBuffer byteBuffer = asByteBuffer(buffer);
    return byteBuffer.getLong(pos);
  }

  public static byte[] getBytes (byte[] buffer, int pos, int length) {

    byte[] retval = new byte[length];
    System.arraycopy(buffer, pos, retval, 0, length);

    return retval;
  }

  public static int[] getUShorts (byte[] buffer, int removeStart, int length) {

    // An odd length drops the last byte: length 5 reads two shorts.
    int count = length / 2;

    int[] ints = new int[count];

    for (int i = 0; i < count; i++) {
      ints[i] = BinaryOps.getUShort(buffer, removeStart + (i * 2));
    }

    return ints;

  }

  public static String getString (byte[] buffer, int removeStart, int maxLength, String charset) throws UnsupportedEncodingException {

      // The first byte is a length prefix. The text starts after it, is cut to maxLength, and is
      // then trimmed, so a prefix of 5 with maxLength 3 reads three bytes.
      final int length = BinaryOps.ubyte(buffer[removeStart]);

      
      return new String(buffer, removeStart + 1, Math.min(length, maxLength), charset).trim();

  }

  public static DcDate getDate (byte[] buffer, int pos) {

    return new DcDate(getUShort(buffer, pos));
  }

  public static int getTime (byte[] buffer, int pos) {

    final int mins = getUShort(buffer, pos);

    // Turns minutes since midnight into an HHMM-style integer: 615 minutes gives 10*100 + 15 =
    // 1015.
    return (mins / 60) * 100 + (mins % 60);
  }

  // Decodes a packed ID according to its leading type byte.
  public static String unpackAnyID(byte[] buffer, int pos, int complete_id_length, String charset, CountryCode.CDL cdl) throws UnsupportedEncodingException {
    // Copying the ID makes every offset below relative to the type byte at offset 0.
    byte[] id = BinaryOps.getBytes(buffer, pos, complete_id_length);

    String prefix = "";
    String tag = "";

    switch(id[0]) {
      case 6:
        // The seven bytes after the type byte, least significant first, form the tag, and no
        // prefix is added.
        long ugsi = BinaryOps.getValueAsLong(id, 1, 7);
        
        tag = Long.toString(ugsi);
        break;

      case 0x02:
          int country_code = BinaryOps.getUByte(id, 1);
          long fixed6 = BinaryOps.getValueAsLong(id, 2, 6);


          // A nonzero country byte becomes the prefix and the number is padded to twelve digits; a
          // zero byte gives no prefix and no padding.
          if (country_code > 0) {
            prefix = CountryCode.toString(country_code, cdl);
            
            tag =
                    BinaryOps.format("000000000000", fixed6);
          } else {
            tag = String.valueOf(fixed6);
          }

          break;
        case 0x01:
          int breedCode = BinaryOps.getUByte(id, 2);
          int workNumber = BinaryOps.getUShort(id, 6);
          String brdid = BinaryOps.getValueAsString(id, 3, 3,
                          charset);

          // Only the last two decimal digits of the byte at offset 2 go into the prefix: a
          // breedCode of 123 contributes "23".
          prefix = breedCode % 100 + brdid;
          tag = BinaryOps.format("0000", workNumber);
          break;

      case 0x03:
      case 0x0A:
      int hcountry_code = BinaryOps.getUShort(id, 1);

          String letters = BinaryOps.getValueAsString(id, 3, 2,
                          charset);

          int dogNo = BinaryOps.getUShort(id, 5);
          // Type 0x0A uses the 0x03 layout but adds 65536 to the number, taking it past the
          // unsigned-short range.
          if (id[0] == 0x0A) {
            dogNo += 65536;
          }

          prefix = hcountry_code + letters;

          tag = String.valueOf(dogNo);

          break;

      case 4:
      case 7:

          int kcTagCC = BinaryOps.getUByte(id, 1);
          // Type 7 adds 256 to the byte at offset 1, taking it past one byte.
          if (id[0] == 7) {
            kcTagCC += 256;
          }
          int yob = BinaryOps.getValueAsInt(id, 5, 3);

          // A zero value pads the number to ten digits. Otherwise the number is padded to six
          // inside tmpTag.
          if (kcTagCC == 0) {
            prefix = "IT" + BinaryOps.getValueAsString(id, 2, 2, charset);
            tag = BinaryOps.format("0000000000", yob);
          } else {
            String tmpTag = "IT" +
                    BinaryOps.format("000", kcTagCC) +
                    BinaryOps.getValueAsString(id, 2, 2, charset) +
                    BinaryOps.format("000000", yob);

            // the character at offset 4 goes in after the first ten characters
            prefix = tmpTag.substring(0, 10);
            tag = BinaryOps.getCharacter(id, 4) + tmpTag.substring(10);

          }

          break;

      case 5:
          int dtcTagCC = BinaryOps.getUByte(id, 1);
          yob = BinaryOps.getValueAsInt(id, 5, 3);

          prefix = "IT" + BinaryOps.format("00", dtcTagCC) + BinaryOps.getValueAsString(id, 2, 3, charset);
          tag = BinaryOps.format("0000000", yob);

          break;

      case 8:
          int laikaCountryCode = BinaryOps.getUByte(id, 2);
          int laikaSer = BinaryOps.getUShort(id, 6);
          String laikaBreedCode = BinaryOps.getValueAsString(id, 3, 2, charset);

          prefix =
                  BinaryOps.format("00", laikaCountryCode) + laikaBreedCode;
          tag = BinaryOps.format("000000000", laikaSer) + BinaryOps.getCharacter(id, 5);

          break;

      case 9:
          int acenicSerNo = BinaryOps.getUShort(id, 3);
          int serNo = BinaryOps.getUShort(id, 6);

          // This layout puts everything into the prefix and leaves the tag empty.
          prefix =
                  BinaryOps.getValueAsString(id, 1, 2, charset) + BinaryOps.format("0000", acenicSerNo) +
                          BinaryOps.getCharacter(id, 5) + BinaryOps.format("00000", serNo);

          break;

      default:
          // Any other type byte returns the whole ID as trimmed text, type byte included.
          tag = BinaryOps.getValueAsString(id, 0, complete_id_length, charset);
    }

    return prefix + tag;
  }

  private static String format(String pattern, long value) {
    return new DecimalFormat(pattern).format(value);
  }

  public static Character getCharacter (byte[] buffer, int pos) {
    return (char) getUByte(buffer, pos);
  }

  private static String getValueAsString (byte[] data, int removeStart, int length, String charset) throws UnsupportedEncodingException {

      return new String(data, removeStart, length, charset).trim();
  }

  private static int getValueAsInt (byte[] data, int removeStart, int length) {

      // ~0 has every bit set, so the mask keeps the value and the cast takes its low 32 bits.
      return (int) (getValueAsLong(data, removeStart, length) & (~0));
  }

  /**
   * Builds length bytes as little-endian. The loop starts at the last byte and shifts the running
   * value left eight bits before OR-ing in each lower byte; shift is zero only on the first pass.
   * Bytes 01 02 give 0x0201 = 513.
   */
  private static long getValueAsLong (byte[] data, int removeStart, int length) {

      long value = 0;
      int shift = 0;
      for (int i = length - 1; i >= 0; i--) {
          value = (value << shift | (data[removeStart + i] & 0xFFL));
          shift = 8;
      }

      return value;

  }

  public static boolean isHex (String input) {

      // An empty string returns true; otherwise every character must have a hexadecimal digit
      // value.
      boolean retval = true;

      for (int i = 0; i < input.length(); i++) {
          if (Character.digit(input.charAt(i), 16) < 0) {
              retval = false;
          }
      }

      return retval;
  }

  public static BitSet toBitSet (int flags) {

    return toBitSet(flags, 32);
  }

  /**
   * Sets bit i when bit i of flags is 1, for every i below capacity: 5 gives bits 0 and 2.
   */
  public static BitSet toBitSet (int flags, int capacity) {

    BitSet bitSet = new BitSet(capacity);

    for (int i = 0; i < capacity; i++) {
      if ((flags >> i & 1) == 1) {
        bitSet.set(i);
      }
    }

    return bitSet;
  }

  public static BitSet toBitSet (byte[] flags) {

    BitSet bitSet = new BitSet(flags.length * 8);

    for (int i = 0; i < flags.length * 8; i++) {
      // Bit i comes from byte i/8 at position i%8: {0x01, 0x80} sets bits 0 and 15, because the
      // int promotion of 0x80 still leaves 128 after the mask.
      if ((flags[i / 8] & (1 << (i % 8))) > 0) {
        bitSet.set(i);
      }
    }

    return bitSet;
  }

  public static byte[] toByteArray (BitSet bits) {

    // Fills bytes in reverse order with length()/8 + 1 bytes, and bit i goes to byte length-1-i/8.
    // Bits 0 and 9 give a two-byte array {0x02, 0x01}.
    byte[] bytes = new byte[bits.length() / 8 + 1];

    for (int i = 0; i < bits.length(); i++) {
      if (bits.get(i)) {
        bytes[bytes.length - i / 8 - 1] |= 1 << (i % 8);
      }
    }

    return bytes;
  }

  public static long getRawEID (byte[] buffer, int pos) {

      // -1 is returned when none of the three layouts matches.
      long retval = -1;

      // Type 0x06: seven little-endian bytes
      if (buffer[pos] == 0x06) {
          // Bytes 1 to 7 are combined from byte 7 down, so byte 1 ends up lowest.
          retval = buffer[pos + 7] & 0xFF;
          for (int i = 6; i > 0; i--) {
              retval = (retval << 8) | buffer[pos + i] & 0xFF;
          }
      }

      // Type 0x02: country code followed by five little-endian bytes
      else if (buffer[pos] == 0x02) {
          byte cc = buffer[pos + 1];
          retval = 0;
          for (int i = 6; i > 1; i--) {
              retval = (retval << 8) | buffer[pos + i] & 0xFF;
          }

          // The looked-up country number sits above the twelve low decimal digits: number 5 with
          // value 42 gives 5000000000042.
          retval =
                  (CountryCode.getNumber(cc) * 1000000000000L) + retval;

      } else {

          // Now just check for only numbers
          boolean onlyNumbers = true;
          // Reads nine bytes from pos; any byte outside '0' to '9' leaves the result at -1.
          for (int i = 0; i < 9; i++) {
              if ((buffer[pos + i] < (byte)'0') || (buffer[pos + i] > (byte)'9')) {
                  onlyNumbers = false;
                  break;
              }
          }

          // Parse the nine ASCII digits
          if (onlyNumbers) {
              retval = 0;
              for (int i = 0; i < 8; i++) {
                  // Each of the first eight digits is added and then multiplied by ten, and the
                  // ninth is added alone, so "000000123" gives 123.
                  retval = ((retval + (buffer[pos + i] - '0')) * 10);
              }

              // Do not multiply last one ...
              retval += (buffer[pos + 8] - '0');
          }
      }

      return retval;
  }

  public static byte[] intToByteArray(int n) {

    byte[] bytes = new byte[4];

    bytes[0] = (byte) (n & 0xFF);
    bytes[1] = (byte) ((n >> 8) & 0xFF);
    bytes[2] = (byte) ((n >> 16) & 0xFF);
    // Lowest byte first: 0x01020304 gives {04, 03, 02, 01}. The unsigned shift leaves only the top
    // byte before the cast.
    bytes[3] = (byte) (n >>> 24);

    return bytes;
  }


  public static int ubyte(int i) {

      return (i & 0xff);
  }
  public static int ushort(int i) { return i & 0xffff; }


}
