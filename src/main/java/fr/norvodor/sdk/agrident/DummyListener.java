/*
 * Answers each of its seven listener callbacks with a single L.m call that carries its tag and a
 * false debug flag, and it ignores every argument and result code.
 */
package fr.norvodor.sdk.agrident;

import fr.norvodor.sdk.utils.core.CpcResult;
import fr.norvodor.sdk.utils.debug.L;

public class DummyListener implements OnDataReceivedListener {

  private static final String TAG = "DummyListener";
  /**
   * This false flag is the only debug value passed to L.m in this class.
   */
  private static final boolean DEBUG = false;

  @Override
  public void onTagIdReceived(AgridentMessage tagId, CpcResult.RESULT res) {
    L.m(TAG, DEBUG);
  }

  @Override
  public void onFirmwareReceived(String firmware, CpcResult.RESULT res) {
    L.m(TAG, DEBUG);
  }

  @Override
  public void onSerialNumberReceived(String serialNumber, CpcResult.RESULT res) {
    L.m(TAG, DEBUG);
  }

  @Override
  public void onCommandAckReceived(MessageType type, boolean ack) {
    L.m(TAG, DEBUG);
  }

  @Override
  public void onGetConfigReceived(byte value, CpcResult.RESULT res) {
    L.m(TAG, DEBUG);
  }

  @Override
  public void onGetConfigAllReceived(Parameters[] params, CpcResult.RESULT res) {
    L.m(TAG, DEBUG);
  }

  @Override
  public void onReaderInformationReceived(ReaderInformation readerInformation, int nbTags) {
    L.m(TAG, DEBUG);
  }
}
