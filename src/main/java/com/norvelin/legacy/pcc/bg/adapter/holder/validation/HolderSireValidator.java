/*
 * Fails when the row's first entry is filled but this validator's value is empty; every other case
 * reports OK.
 */
package com.norvelin.legacy.pcc.bg.adapter.holder.validation;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.dto.Result;

import java.util.List;

public class HolderSireValidator extends HolderValidator<String> {
  public HolderSireValidator(PCC pcc) {
    super(pcc);
  }

  @Override
  public void validate(List<String> data, ValidatorResultListener resultListener) {
    // The value must be set before validate runs, since isEmpty is called on it directly.
    if (!data.get(0).isEmpty() && getValue().isEmpty()) {
      resultListener.onResult(new Result(Result.RESULT_FAIL,
              getPCC().getString(R.string.bg_error_sire_empty)));
    } else {
      resultListener.onResult(new Result(Result.RESULT_OK));
    }
  }
}
