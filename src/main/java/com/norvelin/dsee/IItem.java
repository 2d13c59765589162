/*
 * Read access to one numbered, named, typed item value, with date and numeric views.
 */
package com.norvelin.dsee;

public interface IItem {

	public int getItemNumber();

	public String getItemName();

	public int getItemType();

	public Object getItemValue();

	public boolean isDateItem();

	public Number getNumber();

}
