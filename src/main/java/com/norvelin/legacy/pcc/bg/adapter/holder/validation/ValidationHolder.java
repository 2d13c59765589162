/*
 * Declares validation of a row list given start and count integers.
 */
package com.norvelin.legacy.pcc.bg.adapter.holder.validation;

import java.util.List;

public interface ValidationHolder {
  void validate(List<String> data, int start, int count);
}
