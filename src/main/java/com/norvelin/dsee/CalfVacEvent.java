/*
 * Records a calf vaccination tied to a tag, passing a fixed type code and name to the base event.
 * asCommand writes the quoted tag and then the base class's tech and remark parts; toString shows
 * the date, name and any remark.
 */
package com.norvelin.dsee;

import com.norvelin.dsee.block.BlockOverhead;

import java.util.Date;

public class CalfVacEvent extends StandardEvent {

  private static final long		serialVersionUID	= 1L;

  public String			tag					= "";

  public CalfVacEvent (final Date date, final String tag, final String remark, final int tech, final int age) {
    super(date, 17, 0, remark, "CALFVAC", tech, age);

    this.tag = tag;

  }

  public CalfVacEvent (final Date date, final String tag, final int tech, final int age) {
    // Passes an empty remark to the full constructor.
    this(date, tag, "", tech, age);
  }

  @Override
  public String asCommand (final BlockOverhead overhead) {

    final StringBuilder sb = new StringBuilder();
    appendEventHeader(sb, overhead);

    sb.append(' ');
    sb.append(overhead.lookupItemName(5));
    sb.append('=');
    sb.append('"');
    sb.append(tag);
    sb.append('"');

    appendTech(sb, overhead);
    appendRemark(sb, overhead);

    return sb.toString();
  }

  @Override
  public String toString () {

    final StringBuilder sb = new StringBuilder();
    sb.append(Date());
    sb.append(' ');
    sb.append(name);

    // A null or empty remark leaves only the date and name.
    if ((remark != null) && (remark.length() > 0)) {
      sb.append(' ');
      sb.append(remark);
    }

    return sb.toString();
  }
}
