/*
 * Represents a breeding event with a sire, a technician and a one-character code. It renders
 * either a short text line or a command line that always ends with the hour and the quoted sire.
 * Remarks are refused: setRemark ignores its input, getRemark returns an empty string and
 * allowRemark reports false.
 */
package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.util.Calendar;
import java.util.Date;

public class BredEvent extends StandardEvent {

  private static final long serialVersionUID = 1L;

  public byte erInt;

  /**
   * Taken from the system clock when the object is built, not from the event date; asCommand
   * appends it after '@'.
   */
  public int hour = Calendar.getInstance().get(java.util.Calendar.HOUR_OF_DAY);
  public int erGap;
  public String sire;
  public char erStat;
  public int erTech;
  public char erBredCode;

  /**
   *  Simple BRED
   */
  public BredEvent(Date date, String sire, int erTech, char erBredCode) {
    // Both constructors pass the same type code and name with an empty remark and age 0; the
    // simple form leaves erGap at 0.
    super(date, 5, 0, "", "BRED", erTech, 0);

    this.sire = sire;
    this.erTech = erTech;
    this.erBredCode = erBredCode;

  }

  /**
   *  BRED with gap and status
   */
  public BredEvent(Date date, int erGap, String sire, char erStat, int erTech, char erBredCode) {
    super(date, 5, 0, "", "BRED", erTech, 0);

    this.erGap = erGap;
    this.sire = sire;
    this.erStat = erStat;
    this.erTech = erTech;
    this.erBredCode = erBredCode;

  }

  @Override
  public int getGap () {

    return erGap;
  }


  @Override
  public String toString () {

    StringBuilder sb = new StringBuilder();

    sb.append(Date());
    sb.append(" ");
    sb.append(name);
    sb.append(' ');
    sb.append(sire);

    // A tech or code of zero counts as absent and is left out of the text.
    if (erTech != 0) {
      sb.append(' ');
      sb.append(erTech);
    }

    if (erBredCode != 0) {
      sb.append(' ');
      sb.append(erBredCode);
    }

    return sb.toString();

  }

  @Override
  public void setRemark (String remark) {
    // no remarks here!
  }

  @Override
  public String getRemark () {
    return "";
  }

  @Override
  public boolean allowRemark () {
    return false;
  }

  @Override
  public String asCommand (BlockOverhead oh) {

    StringBuilder sb = new StringBuilder();
    appendEventHeader(sb, oh);

    if (erTech != 0) {
      sb.append(' ');
      sb.append(oh.lookupItemName(89));
      sb.append('=');
      sb.append(erTech);
    }

    // A code of '-' or the zero char writes only '@' and the hour; code 'A' at hour 14 writes
    // "A@14" after the item name.
    if ((erBredCode == '-') || (erBredCode == 0)) {
      sb.append(' ');
      sb.append(oh.lookupItemName(21));
      sb.append('=');
      sb.append('@');
      sb.append(hour);
    } else {
      sb.append(' ');
      sb.append(oh.lookupItemName(21));
      sb.append('=');
      sb.append(erBredCode);
      sb.append('@');
      sb.append(hour);
    }

    sb.append( ' ');
    sb.append(oh.lookupItemName(25));
    sb.append('=');
    sb.append('"');
    sb.append(sire);
    sb.append('"');


    return sb.toString();
  }

}
