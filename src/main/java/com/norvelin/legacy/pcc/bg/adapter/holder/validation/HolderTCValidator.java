/*
 * Fails with bg_error_tc_empty when the row's first entry is filled but the value is null or
 * empty; any other case reports OK. Exactly one result is delivered per call.
 */
package com.norvelin.legacy.pcc.bg.adapter.holder.validation;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.dto.Result;

import java.util.List;

public class HolderTCValidator extends HolderValidator<String> {
  public HolderTCValidator(PCC pcc) {
    super(pcc);
  }

  @Override
  public void validate(List<String> data, ValidatorResultListener resultListener) {
    if (!data.get(0).isEmpty() && (getValue() == null || getValue().isEmpty())) {
      resultListener.onResult(new Result(Result.RESULT_FAIL,
              getPCC().getString(R.string.bg_error_tc_empty)));
    } else {
      resultListener.onResult(new Result(Result.RESULT_OK));
    }
  }
}
