package com.elvodex.middlemodule;

/**
 * Binding variable ids of the middle module. They share one id space with the credit module's
 * literal ids (1 adapter, 2 clickDelegate, 3 item, 4 vm), so viewHolder takes the next free one.
 */
public class BR {
  public static final int _all = 0;

  public static final int viewHolder = 5;
}
