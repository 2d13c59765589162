/*
 * Stands in for a cow known only by its id and a supplied list of events. Only the id, the events
 * and the toString label carry data. Item values and the name are empty strings, and milk weights,
 * test days and previous lactations are new empty containers. The page item getters return null,
 * except getPage1Items, which returns an empty list. Equality compares ids with any ICow.
 */
package com.norvelin.legacy.pcc.model;

import com.norvelin.dsee.DailyMilkWeights;
import com.norvelin.dsee.Event;
import com.norvelin.dsee.ICow;
import com.norvelin.dsee.IEvents;
import com.norvelin.dsee.IItem;
import com.norvelin.dsee.PrevLacts;
import com.norvelin.dsee.TestDays;
import com.norvelin.dsee.WeeklyMilkWeights;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("serial")
public class AddedCow extends ICow
{
  private static final long serialVersionUID = 1L;

  int id;

  List<Event> events;

  /**
   * The events list is kept by reference, so later changes to it show through getEvents.
   */
  public AddedCow(int id, List<Event> events)
  {
    this.id = id;
    this.events = events;
  }

  @Override
  public DailyMilkWeights getDailyMilkWeights()
  {
    return new DailyMilkWeights();
  }

  @Override
  public IEvents getEvents()
  {
    return new IEvents()
    {

      @Override
      public Event getEvent(int lacation, int evt)
      {
        // Indexes the constructor's list by evt alone; the lactation argument is not used, and an
        // index outside the list throws IndexOutOfBoundsException.
        return events.get(evt);
      }

    };
  }

  @Override
  public List<IItem> getEventsPageItems()
  {
    return null;
  }

  @Override
  public int getId()
  {
    return id;
  }
  
  @Override
  public String getItemValue(int index)
  {
    return "";
  }
  
  @Override
  public String getItemValue(String name)
  {
    return "";
  }

  @Override
  public IItem getItem(final int itemNumber)
  {
    // Each call builds a fresh placeholder item whose name is derived from the number, e.g. item 7
    // is named "#7", with an empty value, type 0 and number 0.
    return new IItem()
    {
      @Override public boolean isDateItem()
      {
        return false;
      }

      @Override public Object getItemValue()
      {
        return "";
      }

      @Override public int getItemType()
      {
        return 0;
      }

      @Override public int getItemNumber()
      {
        return itemNumber;
      }

      @Override public String getItemName()
      {
        return "#"+itemNumber;
      }

      @Override
      public Number getNumber()
      {
        return 0;
      }

      public String toString()
      {
        return "";
      }
    };
  }

  @Override
  public List<IItem> getItems1PageItems()
  {
    return null;
  }

  @Override
  public List<IItem> getItems2PageItems()
  {
    return null;
  }

  @Override
  public List<IItem> getLactationPageItems()
  {
    return null;
  }

  @Override
  public String getName()
  {
    return "";
  }

  @Override
  public List<IItem> getPage1Items()
  {
    return new ArrayList<IItem>();
  }

  @Override
  public List<IItem> getPrevLactsPageItems()
  {
    return null;
  }

  @Override
  public PrevLacts getPreviousLactations()
  {
    return new PrevLacts();
  }

  @Override
  public TestDays getTestDays()
  {
    return new TestDays();
  }

  @Override
  public List<IItem> getTestDaysPageItems()
  {
    return null;
  }

  @Override
  public WeeklyMilkWeights getWeeklyMilkWeights()
  {
    return new WeeklyMilkWeights();
  }

  public String toString()
  {
    return " Added Cow " + id;
  }

  public boolean equals(Object o)
  {
    try
    {
      // A null or non-ICow argument makes the cast or the call throw, which the catch turns into
      // false.
      return getId() == ((ICow)o).getId();
    }
    catch (Throwable t)
    {
      return false;
    }
  }

  
}
