package com.norvelin.legacy.pcc.model;

import com.norvelin.legacy.pcc.MarkType;
import com.norvelin.legacy.pcc.MarkedCow;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Tracks which cows are still to do, queued or done for one list. A cow counts as in the filter
 * when it is either to do or done. Implementations with hasQueue false report no cow as queued.
 * Done cows map to every mark recorded for them, in the order they were added. Pen number -1
 * selects cows in every pen.
 */
public interface IFilter
{
  /**
   * Get the filters name (not title to avoid confusion)
   **/
  public String getName();

  /**
   * return if an on/off filter is active
   **/
  public boolean isActive();
  /**
   * set if an on/off filter is active
   **/
  public void setActive(boolean isActive);

  /**
   * Get the filter message (not title to avoid confusion)
   **/
  public String getDescription();

  /**
   * Test whether the current animal is marked.
   **/
  public boolean test(int cowNumber);

  /**
   * Test whether the cow is still on the todo list (not done).
   **/
  public boolean isTodo(int cowNumber);

  /**
   * Test whether the cow has been queued but not completed.
   **/
  public boolean isQueued(int cowNumber);

  /**
   * Test whether the cow is remove from the todo list because it is done.
   **/
  public boolean isDone(int cowNumber);

  /**
   * Get the list of pen numbers used by todo animals
   **/
  public List<Integer> getPens();

  /**
   * Get the list of animals to be marked for a given pen number. Use
   * -1 to get all cows for all pens.
   **/
  public List<Integer> getTodoForPen(int pennumber);

  /**
   * Mark as done, the current (i.e. last) todo cow.
   **/
  public void mark(int lastCowId, Date dateTime, String initials);


  /**
   * Mark as done, the current (i.e. last) todo cow.
   **/
  public void mark(int lastCowId, Date dateTime, String initials, Mark mark);

  /**
   * Remove the current cow (if any) from the done list.
   **/
  public void unmark(int cowNumber);

  /**
   * Queue a mark for processing when the server list is updated.
   **/
  public void queue(int cowId, Timestamp markTime, MarkType markType, boolean useHeatTime);

  /**
   * Get the number of cows that have been marked as done.
   **/
  public int getDoneCount();

  /**
   * get the size of this list that corresponds to the number of cows marked
   * by this filter.
   **/
  public int getListSize();

  /**
   * Get the cows for this filter that have not yet been marked as done.
   **/
  public List<Integer> getTodoCows();

  /**
   * Get the cows marks for this filter.
   **/
  public List<MarkedCow> getQueuedCows();

  /**
   * Get the cows for this filter that have been marked as done.
   **/
  public Map<Integer, ArrayList<Mark>> getDoneCows();

  /**
   * Does this thing have queue?
   **/
  public boolean hasQueue();
}
