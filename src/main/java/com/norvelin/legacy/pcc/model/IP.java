/*
 * Holds an address string and its description, both fixed at construction.
 */
package com.norvelin.legacy.pcc.model;

public class IP
{
  public IP(String address, String description)
  {
    this.address = address;
    this.description = description;
  }

  public final String address;

  public final String description;
}
