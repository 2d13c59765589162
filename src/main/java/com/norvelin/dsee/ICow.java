/*
 * Abstract serializable view of one cow: its id and name, item values looked up by number or by
 * name, its events, milk weight and test-day data, previous lactations, and the item lists for
 * each display page. Every subclass must define equals and toString.
 */
package com.norvelin.dsee;

import java.io.Serializable;
import java.util.List;

public abstract class ICow implements Serializable {

	public abstract boolean equals(Object object);

	public abstract PrevLacts getPreviousLactations();

	public abstract TestDays getTestDays();

	public abstract String toString();

	public abstract String getItemValue(String name);

	public abstract WeeklyMilkWeights getWeeklyMilkWeights();

	public abstract DailyMilkWeights getDailyMilkWeights();

	public abstract int getId();

	public abstract IEvents getEvents();

	public abstract IItem getItem(int i);

	public abstract List<IItem> getPage1Items();

	public abstract List<IItem> getTestDaysPageItems();

	public abstract List<IItem> getEventsPageItems();

	public abstract List<IItem> getItems1PageItems();

	public abstract List<IItem> getItems2PageItems();

	public abstract List<IItem> getLactationPageItems();

	public abstract List<IItem> getPrevLactsPageItems();

	public abstract String getName();

	public abstract String getItemValue(int item);

}
