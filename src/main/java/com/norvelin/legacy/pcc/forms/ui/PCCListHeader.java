/*
 * Immutable header row that holds its text and its foreground and background colors.
 */
package com.norvelin.legacy.pcc.forms.ui;

@SuppressWarnings({"unchecked"})
public class PCCListHeader {
  public final String header;
  public final int foreground;
  public final int background;

  public PCCListHeader(String header_, int foreground_, int background_) {
    this.header = header_;
    this.foreground = foreground_;
    this.background = background_;
  }

  // Filtering and plain text display use toString, so they see the header text.
  public String toString() {
    return header;
  }
}
