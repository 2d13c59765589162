/*
 * Classifies a typed animal id against the herd and an optional list filter, and reports the
 * outcome through one callback on the listener given at construction; ids the herd overhead
 * rejects produce no callback.
 */
package com.norvelin.legacy.pcc.forms;

import android.util.Log;

import com.norvelin.dsee.block.BlockOverhead;
import com.norvelin.legacy.pcc.PCC;
import com.norvelin.legacy.pcc.model.IFilter;
import com.norvelin.legacy.pcc.model.IPCCHerd;

public class ExpertBatchAnimalIDEntryProcessor {

	private final IOnAnimalIDEntry mListener;

	public ExpertBatchAnimalIDEntryProcessor(final IOnAnimalIDEntry listener) {
		mListener = listener;
	}

	/**
	 * With no filter, the id is reported with false plus its herd membership. With a filter, the
	 * done list is checked before the to-do list, and an id on neither is reported with true.
	 */
	public void processAnimalId(final IFilter herdListFilter, final int enteredAnimalId, final PCC pcc) {

		final IPCCHerd herd = pcc.getHerd();
		final BlockOverhead overhead = herd.getOverhead();
		final boolean valid = overhead.isValidId(Integer.toString(enteredAnimalId));
		if (valid) {
			if (herdListFilter == null) {
				mListener.animalExistsInHerd(enteredAnimalId, false, herd.hasId(enteredAnimalId));
				Log.e("hasid???", String.valueOf(herd.hasId(enteredAnimalId)));
			}
			else {
				if (herdListFilter.getDoneCows().containsKey(enteredAnimalId)) {
					mListener.onAnimalIsOnTheSelectedListMarkedAsDone(enteredAnimalId);
				}
				else if (herdListFilter.getTodoCows().contains(enteredAnimalId)) {
					mListener.onAnimalIsOnTheSelectedListMarkedAsTodo(enteredAnimalId);
				}
				else {
					mListener.animalExistsInHerd(enteredAnimalId, true, herd.hasId(enteredAnimalId));
				}
			}
		}
	}
}
