/*
 * Identifies a cow by an int value and an optional alias that is an Integer or a String. Display,
 * ordering and equality all consult the alias, while hashCode uses only the value.
 */
package com.norvelin.legacy.pcc.model;

import java.io.Serializable;

public class CowIdentity implements Comparable<CowIdentity>, Serializable
{
  private static final long serialVersionUID = 1L;

  private final int value;
  
  private final Object alias;

  public CowIdentity(int value)
  {
    this.value = value;
    alias = null;
  }

  public CowIdentity(int value, String alias)
  {
    this.value = value;
    Object alias2 = alias;
    try
    {
      // A numeric alias such as "0042" is stored as Integer 42 so it sorts numerically; text like
      // "A12", or null, stays as given.
      alias2 = Integer.parseInt(alias);
    }
    catch (Throwable t)
    {
      // not numeric, keep the text alias
    }
    this.alias = alias2;
  }

  private CowIdentity(int value, Object alias)
  {
    super();
    this.value = value;
    this.alias = alias;
  }

  public CowIdentity(int value, int dcid)
  {
    this.value = value;
    this.alias = dcid;
  }

  public int getDcId()
  {
    return value;
  }

  @Override
  public String toString()
  {
    return alias == null ? Integer.toString(value) : String.valueOf(alias);
  }

  @Override
  public int compareTo(CowIdentity anotherCowIdentity)
  {
    Object lhs = displayValue();
    Object rhs = anotherCowIdentity.displayValue();
    if (lhs.getClass() != rhs.getClass())
      // guaranteed to be either Integer or String
      return -lhs.getClass().getName().compareTo(rhs.getClass().getName());
    else
      return ((Comparable)lhs).compareTo(rhs);
  }

  public Object displayValue()
  {
    return alias == null ? (Object) value : alias;
  }

  @Override
  protected Object clone() throws CloneNotSupportedException
  {
    return new CowIdentity(value, alias);
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof CowIdentity && value == ((CowIdentity)o).value
        && (alias == null ? ((CowIdentity)o).alias == null : alias.equals(((CowIdentity)o).alias));
  }
  @Override
  public int hashCode()
  {
    // Uses only the value, which equal identities always share.
    return value;
  }
}
