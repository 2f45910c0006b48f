/*
 * Holds a yearly revenue budget for a base and a resource as one float per week, with the exposed
 * fields marked for Gson.
 */
package com.garrotra.lbm.system;

import com.google.gson.annotations.Expose;

/**
 * Revenue budget stored for one property (base) for full year
 * 
 * 
 */
public class RevenueTarget extends AbstractPropertyValue<RevenueTarget> {

  /**
   * 55 slots cover every week number up to 54, so the week number is used directly as the array
   * index; a value outside 0 to 54 throws ArrayIndexOutOfBoundsException in the getter and setter
   * below.
   */
  private static final int MAX_NUMBER_OF_WEEKS_IN_YEAR = 55;

  @Expose
  private int year = -1;

  @Expose
  private long baseId = -1;

  @Expose
  private long resourceId = -1;

  /**
   * one value for week
   */
  @Expose
  private float[] target;

  public RevenueTarget() {
    super();
    this.id = -1;
    this.setTarget(new float[MAX_NUMBER_OF_WEEKS_IN_YEAR]);
  }

  public float getBudgetPerWeek(int weeknum) {
    return getTarget()[weeknum];
  }

  public void setBudgetForWeek(float value, int weekNumber) {
    getTarget()[weekNumber] = value;
  }

  public int getYear() {
    return year;
  }

  public void setYear(int year) {
    this.year = year;
  }

  public long getBaseId() {
    return baseId;
  }

  public void setBaseId(long baseId) {
    this.baseId = baseId;
  }

  public long getResourceId() {
    return resourceId;
  }

  public void setResourceId(long resourceId) {
    this.resourceId = resourceId;
  }

  public float[] getTarget() {
    return target;
  }

  public void setTarget(float[] target) {
    this.target = target;
  }

}
