package fr.norvodor.sdk.agrident;

public class AgridentMessage {
  //Message
  private MessageType messageType;

  private byte[] data = null; // Raw frame data
  //Frimware data
  private String firmware = "";

  // Command Ack
  private boolean ack = false;
  //Tag data
  private DataBlock tag;

  //Serial number
  private String serialNumber = "";

  //parameter value  as bits
  private byte getConfigResult;

  private Parameters[] getConfigAllResult;

  private int parameterValue = 0;

  AgridentMessage() {
  }

  void setData(byte[] data) {
    this.data = data;
  }

  void setMessageType(MessageType messageType) {
    this.messageType = messageType;
  }

  void setFirmware(String firmware) {
    this.firmware = firmware;
  }

  void setAck(boolean ack) {
    this.ack = ack;
  }

  void setTag(DataBlock tag) {
    this.tag = tag;
  }

  void setSerialNumber(String serialNumber) {
    this.serialNumber = serialNumber;
  }

  void setGetConfigResult(byte res) {
    this.getConfigResult = res;
  }

  void setGetConfigAllResult(Parameters[] getConfigAll) {
    this.getConfigAllResult = getConfigAll;
  }

  void setParameterValue(int value) {
    parameterValue = value;
  }

  // Returns the raw frame data
  public byte[] getData() {
    return data;
  }

  /**
   * Get message type
   *
   * @return Message type @link {MessageType}
   */
  public MessageType getMessageType() {
    return messageType;
  }

  /**
   * Get firmware version
   *
   * @return Firmware version
   */
  public String getFirmware() {
    return firmware;
  }

  /**
   * Is command acknowledged ?
   *
   * @return true if received, false otherwise
   */
  public boolean isAck() {
    return ack;
  }

  /**
   * Get serial number
   *
   * @return Serial number
   */
  public String getSerialNumber() {
    return serialNumber;
  }

  public byte getGetConfigResult() {
    return getConfigResult;
  }

  public Parameters[] getGetConfigAllResult() {
    return getConfigAllResult;
  }

  public int getParameterValue() {
    return parameterValue;
  }

  public DataBlock getTag() {
    return tag;
  }
}
