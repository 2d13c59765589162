/*
 * Checks this field's value against its row. When the row's first entry is filled, the value is
 * null or empty, and the second entry is not the sire_heat_only text, the check fails if
 * Setting.breeding_grid_bc_mandatory is on and passes if it is off. A filled value or an empty
 * first entry passes.
 */
package com.norvelin.legacy.pcc.bg.adapter.holder.validation;

import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.Setting;
import com.norvelin.legacy.pcc.Settings;
import com.norvelin.legacy.pcc.bg.dto.Result;

import java.util.List;

public class HolderBCValidator extends HolderValidator<String> {
  public HolderBCValidator(PCC pcc) {
    super(pcc);
  }

  @Override
  public void validate(List<String> data, ValidatorResultListener resultListener) {
    if (!data.get(0).isEmpty() &&
            (getValue() == null || getValue().isEmpty())) {
      // The comparison uses the localized resource text, so it follows the string for the current
      // language.
      if (!data.get(1).equals(getPCC().getString(R.string.sire_heat_only))) {
        if (Settings.getBoolean(Setting.breeding_grid_bc_mandatory)) {
          resultListener.onResult(new Result(Result.RESULT_FAIL,
                  getPCC().getString(R.string.bg_error_bc_empty)));
        } else {
          resultListener.onResult(new Result(Result.RESULT_OK));
        }
      }
    } else {
      resultListener.onResult(new Result(Result.RESULT_OK));
    }
  }
}
