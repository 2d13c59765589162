/*
 * Callback through which the validators hand back their Result objects.
 */
package com.norvelin.legacy.pcc.bg.adapter.holder.validation;

import com.norvelin.legacy.pcc.bg.dto.Result;

public interface ValidatorResultListener {
  void onResult(Result result);
}
