/*
 * Signs and checks text by modular exponentiation over a fixed 64-byte block built from the MD5
 * digest of the text. Exponent, modulus and signature travel as hex strings whose bytes are read
 * in reverse order, least significant byte first. The string overloads only decode these and
 * delegate to the BigInteger overloads. Failures are printed and reported as null or false rather
 * than thrown.
 */
package com.norvelin.license;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * This class implements static method that sign and verify signatures
 *
 * 
 */
public class LockBox {


    /**
     * Returns null if either hex string fails to decode or if signing itself fails.
     */
    static public String signIt(String msg, String exponentStr, String modulusStr)
    {
	try {
	    byte[] exponentBytes = HexUtils.convert(exponentStr);
	    byte[] reversedExponentBytes = HexUtils.reverseBytes(exponentBytes);
	    // Reversing before the BigInteger constructor reads the hex as little-endian, and signum 1
	    // keeps the value non-negative even when the top byte is 0x80 or above.
	    BigInteger exponent = new BigInteger(1, reversedExponentBytes);
	    byte[] modulusBytes = HexUtils.convert(modulusStr);
	    byte[] reversedModulusBytes = HexUtils.reverseBytes(modulusBytes);
	    BigInteger modulus = new BigInteger(1, reversedModulusBytes); 
	    return signIt(msg, exponent, modulus);
	}
	catch (Exception e) {
	    e.printStackTrace();    
	}
	return null;
    }
    
    
    static public String signIt(String msg, BigInteger exponent, BigInteger modulus)
    {
	try {
	    MessageDigest md5 = MessageDigest.getInstance("MD5");
	    // A null msg lands in the catch and gives a null result, and characters outside US-ASCII
	    // are replaced before hashing.
	    byte[] input = msg.getBytes("US-ASCII");
	    md5.update( input, 0, input.length);
	    byte[] digest = md5.digest();
	    int numDataBytes = digest.length; // 16 for MD5
	    int sigLenInBytes = 512/8; // 64 bytes
	    byte[] padded = new byte[sigLenInBytes];
	    System.arraycopy(digest, 0, padded, 0, numDataBytes);
	    int i;
	    // zero separator after the digest
	    padded[numDataBytes] = (byte)0;
	    // fill with -1
	    for (i=numDataBytes+1; i<sigLenInBytes-2; ++i) {
		padded[i] = (byte)~0;
	    }
	    // The 64 bytes now hold the digest at 0..15, a zero at 16 and 0xFF at 17..61 (45 bytes,
	    // since the loop stops at i = 62), and these two steps put 1 at 62 and 0 at 63.
	    padded[i] = (byte)1; ++i;
	    padded[i] = (byte)0;
	    byte[] reverse = new byte[sigLenInBytes];
	    // Reversal makes padded[63] the most significant byte, so the number reads 00 01, then 45
	    // bytes of FF, then 00, then the digest bytes in reverse order.
	    for (i=0; i<sigLenInBytes; ++i) {
		reverse[i] = padded[sigLenInBytes-1-i];
	    }

	    BigInteger messageReversed = new BigInteger(1,reverse);
	    BigInteger signature = messageReversed.modPow(exponent,modulus);
	    // toByteArray is big-endian and minimal, so it may add a leading sign zero or drop leading
	    // zero bytes, and the reversed hex need not encode exactly 64 bytes.
	    byte[] signatureAsBytes = signature.toByteArray();
	    byte[] revertedAsBytes = HexUtils.reverseBytes(signatureAsBytes);
	    String signatureHexStr = HexUtils.convert(revertedAsBytes);
	    return signatureHexStr;

	}
	catch (Exception e
		) {
	    e.printStackTrace();
	}
	return null;
    }
    
    /**
     * Decodes the same way as the signing overload and gives false on any failure.
     */
    static public boolean verify(String msg, String exponentStr, String modulusStr, String signatureStr)
    {
	byte[] exponentBytes;
	try {
	    exponentBytes = HexUtils.convert(exponentStr);
	    byte[] reversedExponentBytes = HexUtils.reverseBytes(exponentBytes);
	    BigInteger exponent = new BigInteger(1, reversedExponentBytes);
	    byte[] modulusBytes = HexUtils.convert(modulusStr);
	    byte[] reversedModulusBytes = HexUtils.reverseBytes(modulusBytes);
	    BigInteger modulus = new BigInteger(1, reversedModulusBytes); 
	    boolean verified = verify(msg, exponent, modulus, signatureStr);
	    return verified;
	} catch (Exception e) {
	    e.printStackTrace();    
	}
	return false;
    }
    
    static public boolean verify(String msg, BigInteger exponent, BigInteger modulus, String signatureStr)
    {
	try {
	    byte[] signatureAsBytes = HexUtils.convert(signatureStr);
	    byte[] reversedSignatureBytes = HexUtils.reverseBytes(signatureAsBytes);

	    // put it in a big integer
	    BigInteger signatureEncrypted = new BigInteger(1,reversedSignatureBytes);


	    // calculate digest
	    MessageDigest md5 = MessageDigest.getInstance("MD5");
	    byte[] input = msg.getBytes("US-ASCII");
	    md5.update( input, 0, input.length);
	    byte[] digest = md5.digest();

	    // pad it to 512 bits
	    int numDataBytes = digest.length; // 16 for MD5
	    int sigLenInBytes = 512/8; // 64 bytes
	    byte[] padded = new byte[sigLenInBytes];
	    System.arraycopy(digest, 0, padded, 0, numDataBytes);
	    int i;
	    // zero separator after the digest
	    padded[numDataBytes] = (byte)0;
	    // fill with -1
	    for (i=numDataBytes+1; i<sigLenInBytes-2; ++i) {
		padded[i] = (byte)~0;
	    }
	    padded[i] = (byte)1; ++i;
	    padded[i] = (byte)0;

	    // repack reversed
	    byte[] reverse = new byte[sigLenInBytes];
	    for (i=0; i<sigLenInBytes; ++i) {
		reverse[i] = padded[sigLenInBytes-1-i];
	    }

	    // put it in a big integer
	    BigInteger message = new BigInteger(1,reverse);


	    // Raising the signature to the exponent must reproduce the padded block exactly, so any
	    // difference in digest or padding gives false.
	    BigInteger messageDecrypted = signatureEncrypted.modPow(exponent,modulus);
	    return message.equals(messageDecrypted);
	} catch (Exception e) {
	    e.printStackTrace();
	   
	    return false;
	}
    }
    
    /**
     * This method returns a 24-bit hash as upper-case hex.
     * @param msg
     * @return
     */
    static public String hash(String msg)
    {
	try {
	    MessageDigest md5 = MessageDigest.getInstance("MD5");
	    byte[] input = msg.getBytes("US-ASCII");
	    md5.update( input, 0, input.length);
	    byte[] digest = md5.digest();
	    byte[] last3Bytes = new byte[3];
	    // Copies digest bytes 13..15, the last three of the 16, so the result carries 24 bits of
	    // the MD5 value, or null on failure.
	    System.arraycopy(digest, 13, last3Bytes, 0, 3);
	    String signatureHexStr = HexUtils.convert(last3Bytes).toUpperCase();
	    return signatureHexStr;
	}
	catch (Exception e) {
	    e.printStackTrace();
	}
	return null;
    }

}
