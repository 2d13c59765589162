package fr.norvodor.sdk.agrident;

import fr.norvodor.sdk.utils.core.CpcResult;

/**
 * Store Tag compact codingdata from agrident reader
 */
public class CompactCoding {
  /**
   * Parsed country code
   */
  private byte[] countryCode;
  /**
   * Parsed data for user tag id
   */
  private byte[] tagId;

  /**
   * Parse byte array and fill bytes field
   * @param tag Byte array received from USB bus
   * @return RESULT.OK or RESULT.ERROR or if cannot be parsed
   */
  public CpcResult.RESULT parse(byte[] tag) {
    if (tag.length != 8) {
      return CpcResult.RESULT.ERROR;
    }

    // Explode each byte into two
    byte[] rawTag = new byte[16];
    for (int i = 0; i < 8; ++i) {
      rawTag[(i * 2) + 1] = (byte) (tag[i] & 0x0F);
      rawTag[i * 2] = (byte) ((tag[i] >> 4) & 0x0f);
    }

    // Extract Country code
    countryCode = new byte[3];
    System.arraycopy(rawTag, 1, countryCode, 0, 3);

    // Extract user tag id
    tagId = new byte[8];
    System.arraycopy(rawTag, 8, tagId, 0, 8);
    return CpcResult.RESULT.OK;
  }

  /**
   * Get Country code
   * @return byte array
   */
  public byte[] getCountryCode() {
    return countryCode;
  }

  /**
   * Get user tag id
   * @return byte array
   */
  public byte[] getId() {
    return tagId;
  }
}
