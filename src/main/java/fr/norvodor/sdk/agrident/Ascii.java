package fr.norvodor.sdk.agrident;

import fr.norvodor.sdk.utils.core.CpcResult;

/**
 * Store Tag id data from agrident reader
 */
public class Ascii {
  /**
   * Raw data for Ascii country code
   */
  private static byte[] mCountryCode;
  /**
   * Raw data for Ascii tag id
   */
  private static byte[] mTagId;

  /**
   * Parse byte array and fill bytes field
   * @param tag Byte array received from USB bus
   * @return RESULT.OK or RESULT.ERROR or if cannot be parsed
   */
  public static CpcResult.RESULT parse(byte[] tag) {
    if (tag.length != 16) {
      return CpcResult.RESULT.ERROR;
    }

    // Extract Country code
    mCountryCode = new byte[3];
    System.arraycopy(tag, 1, mCountryCode, 0, 3);

    // Extract user tag id
    mTagId = new byte[8];
    System.arraycopy(tag, 8, mTagId, 0, 8);

    return CpcResult.RESULT.OK;
  }

  /**
   * Get Country code
   * @return byte array
   */
  public byte[] getCountryCode() {
    return mCountryCode;
  }

  /**
   * Get user tag id
   * @return byte array
   */
  public byte[] getId() {
    return mTagId;
  }
}
