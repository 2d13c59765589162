/*
 * Checks the ID entered for a grid row. A non-empty value is parsed as an integer and looked up as
 * a cow. Each rule the cow breaks adds a message line, and any such lines produce a warning the
 * user may choose to continue past. A non-numeric value or an unknown cow fails outright. An empty
 * value fails only when some later entry of the row is filled.
 */
package com.norvelin.legacy.pcc.bg.adapter.holder.validation;

import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.R;
import com.norvelin.legacy.pcc.bg.dto.Result;
import com.norvelin.legacy.pcc.model.IPCCHerd;

import java.util.List;

public class HolderIdValidator extends HolderValidator<String> {
  public HolderIdValidator(PCC pcc) {
    super(pcc);
  }

  @Override
  public void validate(List<String> data, ValidatorResultListener resultListener) {
    if (getValue() != null && !getValue().isEmpty()) {
      try {
        ICow cow = getPCC().getCowFromID(Integer.valueOf(getValue()));
        IPCCHerd herd = getPCC().getHerd();
        int minHeiferAge = herd.getOverhead().heiferMinAge;
        // Age is today's value from BlockOverhead minus item 11, compared further down with the
        // herd's heiferMinAge.
        int cowAge = BlockOverhead.getToday() - cow.getItem(11).getNumber().intValue();
        int cowLactCode = cow.getItem(15).getNumber().intValue();

        // Each message except the last is followed by the platform line separator, and trim()
        // later removes any trailing one. A cow that is both pregnant and too fresh therefore
        // yields exactly two lines.
        String lineSeparator = System.getProperty("line.separator");
        StringBuilder msg = new StringBuilder();

        if (cowLactCode == 8) {
          msg.append(getPCC().getString(R.string.bg_error_cow_is_bull));
          msg.append(lineSeparator);
        }

        if (cowLactCode == 1) {
          msg.append(getPCC().getString(R.string.bg_error_not_breed));
          msg.append(lineSeparator);
        }

        if (cow.getItem(15).getNumber().intValue() == 7 ||
                herd.isDeadCow(cow.getId())) {
          msg.append(getPCC().getString(R.string.bg_error_sold_or_died));
          msg.append(lineSeparator);
        }

        if (cow.getItem(30).getNumber().intValue() > 0) {
          msg.append(getPCC().getString(R.string.bg_error_pregnant));
          msg.append(lineSeparator);
        }

        if (cow.getItem(13).getNumber().intValue() > 0 && cow.getItem(29).getNumber().intValue() > 0 &&
                cow.getItem(75).getNumber().intValue() < 50) {
          msg.append(getPCC().getString(R.string.bg_error_too_fresh));
          msg.append(lineSeparator);
        }

        if (cowAge < minHeiferAge) {
          msg.append(getPCC().getString(R.string.bg_error_young_cow));
        }

        if (!msg.toString().isEmpty()) {
          resultListener.onResult(new Result(Result.RESULT_WARNING,
                  getPCC().getString(R.string.do_you_want_to_continue),
                  msg.toString().trim()));
        } else {
          resultListener.onResult(new Result(Result.RESULT_OK));
        }
      } catch (CowNotFoundException | NumberFormatException e) {
        resultListener.onResult(new Result(Result.RESULT_FAIL,
                getPCC().getString(R.string.invalid_id)));
      }
    } else {
      // The loop starts at index 1, so the row's first entry is ignored, and a row with at most
      // one entry reports OK.
      for (int i = 1; i < data.size(); i++) {
        if (!data.get(i).isEmpty()) {
          resultListener.onResult(new Result(Result.RESULT_FAIL,
                  getPCC().getString(R.string.bg_error_id_empty)));
          return;
        }
      }

      resultListener.onResult(new Result(Result.RESULT_OK));
    }
  }
}
