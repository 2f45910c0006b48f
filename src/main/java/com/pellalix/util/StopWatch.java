package com.pellalix.util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Measures wall-clock laps in milliseconds between marks. Laps and statistics accumulate across
 * start/stop cycles and are never reset.
 */
public class StopWatch {

  private List<Integer> laps = new ArrayList<Integer>();
  private int minTime = -1;
  private int maxTime;
  private long sumLaps;
  private long lastMark;

  private static final AtomicInteger sid = new AtomicInteger();
  private int id = sid.getAndIncrement();
  private boolean running;

  /** Default constructor.
      Starts the StopWatch immediately.
   */
  public StopWatch() {
    this(true);
  }

  /** Convenience.
      @param start controls whether to start immediately.
   */
  public StopWatch(boolean start) {
    if (start) {
      start();
    }
  }

  /** Starts the StopWatch by making
      a lap-less initial mark.
      @exception IllegalStateException
        If the StopWatch is already running.
   */
  public synchronized void start()
    throws IllegalStateException {

    if (running)
      throw new IllegalStateException("already started");

    // Zeroing lastMark means the first mark after start records no lap, so the time between stop
    // and the next start is never counted.
    lastMark = 0L;
    running = true;
    mark();
  }

  /** Stops a running StopWatch after making a final mark.
      After this point, you cannot
      mark(), which means you don't extend
      laps(), min/max/avg.
      @exception IllegalStateException
        If the StopWatch is already stopped.
   */
  public synchronized void stop()
    throws IllegalStateException {

    if (!running)
      throw new IllegalStateException("already stopped");

    mark();
    running = false;
  }

  /** Makes a mark and records the time since the
      previous mark as a lap.
      @exception IllegalStateException
        If the StopWatch is not running.
   */
  public synchronized void mark() {

    if (!running)
      throw new IllegalStateException("not started");

    long mark = System.currentTimeMillis();

    // A lastMark of 0 means there is no previous mark to measure from.
    if (lastMark > 0) {
      // Laps are kept as int milliseconds, so one lap fits up to Integer.MAX_VALUE, about 24.8
      // days.
      int lap = (int)(mark - lastMark);
      sumLaps += lap;
      if (lap > maxTime)
        maxTime = lap;
      // -1 means no minimum has been recorded yet, so the first lap always sets it.
      if (lap < minTime || minTime == -1)
        minTime = lap;
      laps.add(Integer.valueOf(lap));
    }
    lastMark = mark;
  }

  /** Returns the average length of laps.
      @exception IllegalStateException
        If there have been no laps yet.
   */
  public synchronized double avgLap()
    throws IllegalStateException {

    chkLaps();

    return   (double)sumLaps / (double)laps.size();
  }

  /** Returns the longest lap.
      @exception IllegalStateException
        If there have been no laps yet.
    */
  public synchronized int maxLap()
    throws IllegalStateException {

    chkLaps();

    return maxTime;
  }

  /** Returns the shortest lap.
      @exception IllegalStateException
        If there have been no laps yet.
   */
  public synchronized int minLap()
    throws IllegalStateException {

    chkLaps();

    return minTime;
  }

  /** Returns a copy of all laps made so far.
      @return lap lengths in milliseconds
      @exception IllegalStateException
        If there have been no laps yet.
   */
  public synchronized int[] laps()
    throws IllegalStateException {

    chkLaps();

    final int[] res = new int[laps.size()];

    for (int i = 0;  i < laps.size();  i++) {
      final int lap = laps.get(i).intValue();
      res[i] = lap;
    }

    return res;
  }

  /** Returns the time spent in laps so far.
      May get confused if system time is changed.
      @exception IllegalStateException
        If there have been no laps yet.
   */
  public synchronized long getSumLaps()
    throws IllegalStateException {

    chkLaps();

    return sumLaps;
  }

  /** Returns the time since the last mark.
      May get confused if system time is changed.
      @exception IllegalStateException
        If no mark has been made yet.
   */
  public synchronized int lapTime() {

    // This also works after stop, measuring from the final mark.
    if (lastMark == 0)
      throw new IllegalStateException("not started");

    // The result is cast to int, with the same range limit as a lap.
    return (int)(System.currentTimeMillis() - lastMark);
  }

  /** Returns identifier a unique serial numbers
   */
  public int getID() {
    return id;
  }

  /** Returns String representation for -> System.out.println(...)
   */
  public synchronized String toString() {
    return toString(false);
  }

  public synchronized String toString(boolean shortDisplay) {

    final StringBuffer sb =
      new StringBuffer("StopWatch"+ id +"[");
    long total = 0L;

    if (laps.size() > 0) {  // not started-no laps
      sb.append("laps(");

      String delim = "";
      // laps() returns a copy, so the loop reads a snapshot; it also throws when empty, which the
      // size check above prevents.
      final int[] laps = laps();
      int         i;
      for (i = 0;  i < laps.length;  i++) {
        total += laps[i];
        // in short display the laps between the first two and the last two are elided
        if (shortDisplay &&
            (!shortDisplay || i >= 2 && i <= laps.length -3)) {
          if (i == 2) {
            sb.append(delim +"...");
          }
        } else {
          sb.append(delim + laps[i]);
        }
        delim = ", ";
      }
      sb.append(")");

      sb.append(
        ", laps="+       laps.length
        +", minLap="+    minLap()
        +", maxLap="+    maxLap()
        +", avgLap="+    avgLap()
        +", ");
      // total is recomputed from the copied laps and so matches getSumLaps().
      sb.append("total="+    total);
    }
    sb.append("]");

    return sb.toString();
  }

  private void chkLaps()
    throws IllegalStateException {

    if (laps.size() == 0)
      throw new IllegalStateException("no laps marked");
  }

  /*######################################################
    ##  Demo
    ######################################################
   */
  public static void main(String[] args)
    throws Exception {

    // Five start/stop cycles give five laps of about 25 ms each. The 100 ms pauses fall between
    // stop and start and are not laps.
    final StopWatch sw = new StopWatch(false);
    for (int i=0; i<5; i++) {
      sw.start();
      Thread.sleep(25);
      sw.stop();
      Thread.sleep(100);

    }

    System.out.println(sw.toString(true));
  }

}
