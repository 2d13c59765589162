/*
 * Base for field validators: it holds the PCC and a mutable value, which callers set through
 * setValue before validate so subclasses can read it with getValue.
 */
package com.norvelin.legacy.pcc.bg.adapter.holder.validation;

import com.norvelin.legacy.pcc.PCC;

import java.util.List;

public abstract class HolderValidator<T> {
  private final PCC mPCC;
  private T mValue;

  public HolderValidator(PCC pcc) {
    mPCC = pcc;
  }

  protected PCC getPCC() {
    return mPCC;
  }

  public void setValue(T value) {
    this.mValue = value;
  }

  protected T getValue() {
    return mValue;
  }

  public abstract void validate(List<String> data, ValidatorResultListener resultListener);
}
