/*
 * Builds an abort event with a fixed type code and name, storing the abort date as a day count. It
 * renders a command line of the result code and that date, using the base class's header, tech and
 * remark appenders, and a text line with the days between event and abort.
 */
package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.util.Date;

public class AbortEvent extends StandardEvent {

  private static final long	serialVersionUID	= 1L;

  public int			abortDays;

  private int			resultCode;

  public AbortEvent (final Date date, final Date abortDate, final int resultCode, final String note, final int tech) {
    super(date, 12, 0, note, "ABORT", tech, 0);

    // Stored as a whole-day count so toString can subtract it from the event date's days.
    abortDays = (int) DcDate.getDelphiDate(abortDate);
    this.resultCode = resultCode;

  }

  @Override
  public String asCommand (final BlockOverhead overhead) {

    final StringBuilder sb = new StringBuilder();
    appendEventHeader(sb, overhead);

    sb.append(' ');
    sb.append(overhead.lookupItemName(38));
    sb.append('=');
    sb.append(new DcDate(abortDays).toString().trim());

    sb.append(' ');
    sb.append(overhead.lookupItemName(20));
    sb.append('=');
    sb.append(resultCode);

    appendTech(sb, overhead);

    appendRemark(sb, overhead);

    return sb.toString();
  }

  @Override
  public String toString () {

    // An event date ten days after the abort date reports "10 DAYS".
    return Date() + " " + name + " " + (date.days - abortDays) + " DAYS";
  }
}
