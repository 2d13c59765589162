/*
 * Represents a sold or dead cow that keeps only its id. The name and item values are empty
 * strings, and milk weight, test day and previous lactation data come back as new empty
 * containers. The page item lists are null, except getPage1Items, which gives an empty list. Two
 * instances, or one and any other ICow, are equal when their ids match.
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
public class DeadCow extends ICow
{
  private static final long serialVersionUID = 1L;

  int id;

  public DeadCow(int id)
  {
    this.id = id;
  }

  @Override
  public DailyMilkWeights getDailyMilkWeights()
  {
    return new DailyMilkWeights();
  }

  @Override
  public IEvents getEvents()
  {
    // The returned events object answers null for every lactation and event index, and its size
    // reports zero.
    return new IEvents()
    {

      @Override
      public Event getEvent(int lacation, int evt)
      {
        return null;
      }

      public int size()
      {
        return 0;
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
    // Builds a new placeholder item on each call; only the number and the name derived from it
    // carry data, e.g. number 3 gives "#3".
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
    // The label marks the cow as sold or died, e.g. id 40 gives " Sold/Died Cow 40" with a leading
    // space.
    return " Sold/Died Cow " + id;
  }

  public boolean equals(Object o)
  {
    try
    {
      // Casting a non-ICow or calling on null throws; the catch maps any such failure to false.
      return getId() == ((ICow)o).getId();
    }
    catch (Throwable t)
    {
      return false;
    }
  }

  
}
