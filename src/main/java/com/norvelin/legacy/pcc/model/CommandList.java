/*
 * Keeps one command's cow list as a filter in three sets: cows to do, cows marked done with their
 * marks, and marks queued for later processing. The constructor fills the to-do list, item numbers
 * and command strings from a key-value map. Marking adds to the done map without removing the cow
 * from the to-do list, while queueing moves a cow out of the done map into the queue. Most list
 * methods synchronize on the instance, and subclasses decide through hasQueue whether queue checks
 * apply.
 */
package com.norvelin.legacy.pcc.model;

import com.norvelin.dsee.CowNotFoundException;
import com.norvelin.legacy.pcc.MarkType;
import com.norvelin.legacy.pcc.MarkedCow;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A filter created based on an arbitrary DSII command.
 * A filter has two parts, those cows which are scheduled to
 * have the command executed on them, and the cows for 
 * which the command has been executed. When a command is
 * executed it can be marked as a being done and the marked
 * cow can be moved from the todo to the done lists.
 **/

public abstract class CommandList implements IFilter
{
  private boolean isActive = false;

  public boolean isActive()
  {
    return isActive;
  }

  public void setActive(boolean isActive)
  {
    this.isActive = isActive;
  }

  /**
   * Expects the map to hold a "cows" list of numeric strings and an "items" list of integers; a
   * missing list throws NullPointerException and a non-numeric cow id throws
   * NumberFormatException.
   */
  protected CommandList(HashMap<String, Object> commandList, PCCHerd herd)
  {
    this.commandName = (String)commandList.get("commandName");
    this.rpttitle = (String)commandList.get("rpttitle");
    List<String> tmpTodoCows = (List<String>)commandList.get("cows");
    this.onDoneCommand = (String)commandList.get("OnDoneCommand");
    this.postProcessCommand = (String)commandList.get("PostProcessCommand");

    for (String s : tmpTodoCows)
      todoCows.add(Integer.valueOf(s));

    this.items = (List<Integer>)commandList.get("items");
    // Passing an Integer object selects List.remove(Object), which removes the value 1 rather than
    // the element at index 1; only its first occurrence goes.
    if (items.contains(1))
      items.remove(new Integer(1));

    this.herd = herd;
    this.itemsCache = new TreeMap<Integer, Map<Integer, String>>();

}

  public String getOnDoneCommand()
  {
    return onDoneCommand;
  }
  public boolean hasOnDoneCommand()
  {
    // True only for a non-null command that is not blank and not exactly "-", so null, "  " and
    // "-" all mean no command.
    return onDoneCommand!=null && onDoneCommand.trim().length()>0 && !onDoneCommand.equals("-");
  }
  public String getPostProcessCommand()
  {
    return postProcessCommand;
  }
  public boolean hasPostProcessCommand()
  {
    return postProcessCommand!=null && postProcessCommand.trim().length()>0 && !postProcessCommand.equals("-");
  }
  private String commandName;

  private String rpttitle;

  /**
   * Cow ids parsed from the constructor's strings; marking a cow leaves it in this list.
   */
  protected List<Integer> todoCows = new ArrayList<Integer>();

  /** Cows for which this command has been queue'd **/
  protected List<MarkedCow> queuedCows = new ArrayList<MarkedCow>();

  /**
   * Cow id to the marks recorded for it, oldest first.
   */
  protected final Map<Integer, ArrayList<Mark>> doneCows = new HashMap<Integer, ArrayList<Mark>>();

  private String onDoneCommand;

  private String postProcessCommand;

  private List<Integer> items;

  private Map<Integer, Map<Integer, String>> itemsCache;

  private PCCHerd herd;

  @Override
  public synchronized boolean test(int cowNumber)
  {
    return doneCows.containsKey(cowNumber) || todoCows.contains(cowNumber);
  }

  @Override
  public synchronized boolean isTodo(int cowNumber)
  {
    return todoCows.contains(cowNumber);
  }

  @Override
  public synchronized boolean isQueued(int cowNumber)
  {
    // Filters without a queue never report a cow as queued, whatever the list holds.
    if (!hasQueue())
      return false;

    boolean isQueued = false;

    for (MarkedCow markedCow : queuedCows)
      if (markedCow.cowId == cowNumber)
        isQueued = true;

    return isQueued;
  }

  @Override
  public synchronized boolean isDone(int cowNumber)
  {
    return doneCows.containsKey(cowNumber);
  }

  @Override
  public synchronized List<Integer> getPens()
  {
    List<Integer> todoCows = new ArrayList<Integer>();
    todoCows.addAll(this.todoCows);
    todoCows.addAll(doneCows.keySet());
    // The herd's result is copied into a new list before it is returned.
    return new ArrayList<Integer>(herd.getPensForCows(todoCows));
  }

  @Override
  public synchronized List<Integer> getTodoForPen(int pennumber)
  {
    List<Integer> cows = new ArrayList<Integer>();
    // -1 selects every to-do cow; otherwise cows missing from the herd's pen index are skipped and
    // the rest are kept when their pen equals the argument, e.g. pen 3 keeps a cow indexed to 3.
    if (pennumber == -1)
      cows.addAll(todoCows);
    else
    {
      Map<Integer, Integer> cowPenIndex = herd.getCowPenIndex();
      for (int i : todoCows)
      {
        Integer pen = cowPenIndex.get(i);
        if (pen == null)
        {
          continue;
        }
        if (pennumber == pen)
          cows.add(i);
      }
    }
    return cows;
  }

  public List<Integer> getItemNumbers()
  {
    return items;
  }
  
  public String getItemValueForId(int cowId, int itemNumber)
  {
    if (!itemsCache.containsKey(cowId))
      itemsCache.put(cowId, new TreeMap<Integer, String>());
    Map<Integer, String> cowItems = itemsCache.get(cowId);

    // A value is cached only after a successful lookup; an unknown cow returns "" without caching,
    // so a later call asks the herd again.
    if (!cowItems.containsKey(itemNumber))
    {
      try
      {
        String val = herd.getCowFromID(cowId).getItemValue(itemNumber);
        cowItems.put(itemNumber, val);
        return val;
      }
      catch (CowNotFoundException e)
      {
        return "";
      }
    }
    else
      return cowItems.get(itemNumber);
  }

  public String getItemName(int itemNumber)
  {
    return herd.getItemName(itemNumber);
  }

  /**
   * Mark as done, the current (i.e. last) todo cow.
   **/
  public void mark(int lastCowId, Date dateTime, String initials)
  {
    mark(lastCowId, dateTime, initials, new Mark(dateTime, initials));
  }

  /**
   * Mark as done, the current (i.e. last) todo cow.
   **/
  public synchronized void mark(int lastCowId, Date dateTime, String initials, Mark mark)
  {
    // Ids in neither the to-do list nor the done map are ignored without error.
    if (todoCows.contains(lastCowId) || doneCows.containsKey(lastCowId))
    {
      Iterator<MarkedCow> iterator = queuedCows.iterator();
      while (iterator.hasNext())
        if (iterator.next().cowId == lastCowId)
          iterator.remove();
      // A new list is built from the existing marks plus this one and put back, e.g. a cow with
      // one mark ends up with two.
      ArrayList<Mark> currentMarks = new ArrayList<Mark>();
      if (doneCows.get(lastCowId) != null)
        currentMarks.addAll(doneCows.get(lastCowId));
      currentMarks.add(mark);
      doneCows.put(lastCowId, currentMarks);

    }
  }

  /**
   * Remove the current cow (if any) from the done list.
   **/
  @Override
  public synchronized void unmark(int cowNumber)
  {
    // A cow that is queued but not done is left unchanged.
    if (doneCows.containsKey(cowNumber))
    {
      doneCows.remove(cowNumber);

      Iterator<MarkedCow> iterator = queuedCows.iterator();
      while (iterator.hasNext())
      {
        if (iterator.next().cowId == cowNumber)
        {
          iterator.remove();
        }
      }
    }
  }

  /**
   * Queue a mark for processing when the server list is updated.
   **/
  public synchronized void queue(int cowId, Timestamp markTime, MarkType markType, boolean useHeatTime)
  {
    // A cow already queued is not added again, and removing it from the done map lets the queued
    // mark replace any done marks.
    if (!isQueued(cowId))
      queuedCows.add(new MarkedCow(cowId, markType, markTime, false, useHeatTime));
    doneCows.remove(cowId);
  }

  @Override
  public synchronized int getDoneCount()
  {
    return doneCows.size();
  }

  @Override
  public String getDescription()
  {
    return rpttitle;
  }

  @Override
  public abstract boolean hasQueue();

  @Override
  public synchronized int getListSize()
  {
    return todoCows.size() + doneCows.size();
  }

  @Override
  public String getName()
  {
    return commandName;
  }

  @Override
  public synchronized List<Integer> getTodoCows()
  {
    // Returns the field itself, so changes made by the caller alter this filter's to-do list.
    return todoCows;
  }

  @Override
  public synchronized List<MarkedCow> getQueuedCows()
  {
    return queuedCows;
  }

  @Override
  public synchronized Map<Integer, ArrayList<Mark>> getDoneCows()
  {
    return doneCows;
  }
}
