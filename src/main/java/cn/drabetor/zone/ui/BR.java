package cn.drabetor.zone.ui;

/**
 * Only the "_all" id exists, so no layout in this module binds a named variable; InnerBrLookup
 * below mirrors this single entry.
 */
public class BR {
  public static final int _all = 0;
}
