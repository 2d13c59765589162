/*
 * Immutable outcome of a validation: a code plus an optional title and message, which the shorter
 * constructors leave null.
 */
package com.norvelin.legacy.pcc.bg.dto;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class Result {
  public static final int RESULT_OK = 0;
  public static final int RESULT_FAIL = -1;
  public static final int RESULT_WARNING = -2;

  /**
   * With source retention, this IntDef only lets lint flag other ints passed as a code; nothing
   * checks the value at runtime.
   */
  @IntDef({RESULT_OK, RESULT_FAIL, RESULT_WARNING})
  @Retention(RetentionPolicy.SOURCE)
  public @interface ResultCode {}

  public final int resultCode;
  public final String title;
  public final String message;

  public Result(@ResultCode int resultCode, String title, String message) {
    this.resultCode = resultCode;
    this.title = title;
    this.message = message;
  }

  public Result(@ResultCode int resultCode, String title) {
    this(resultCode, title, null);
  }

  public Result(@ResultCode int resultCode) {
    this(resultCode, null, null);
  }
}
