/*
 * Pairs an error message with the cow it concerns, both fixed at construction.
 */
package com.norvelin.legacy.pcc.model;

import com.norvelin.dsee.ICow;

public class BGCowError
{
  public BGCowError(String message, ICow cow)
  {
    errorMessage = message;
    this.cow = cow;
  }

  public final String errorMessage;

  public final ICow cow;
}
