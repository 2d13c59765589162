package com.norvelin.legacy.pcc.model;

import java.util.HashMap;

/**
 * A filter created based on an arbitrary DSII command.
 **/

public class HospitalList extends CommandList
{
  public HospitalList(HashMap<String, Object> commandList, PCCHerd herd)
  {
    super(commandList, herd);
  }

  /* Never queue hospital marks. */
  @Override
  public boolean hasQueue()
  {
    return false;
  }

  public String macroType;
}
