/*
 * Callbacks reporting whether an entered animal is in the herd or on the selected list as done or
 * to-do.
 */
package com.norvelin.legacy.pcc.forms;

public interface IOnAnimalIDEntry {

	void animalExistsInHerd(int cowId, boolean isMarkedAsSelected, boolean isMarkedAsDone);

	void onAnimalIsOnTheSelectedListMarkedAsDone(int cowId);

	void onAnimalIsOnTheSelectedListMarkedAsTodo(int cowId);
}
