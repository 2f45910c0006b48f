package com.pellalix.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/** Simple class to extract the name of calling method
   from within the callee, by parsing a printed stack trace:<b/>
   <p><hr><blockquote><pre>
     String  caller = MethodCallerExtractor.getCaller(0);
   </pre></blockquote><hr><b/>
   */
public class MethodCallerExtractor {
  /**
   * This is added to every depth, for all callers at once. Raise it when calls pass through extra
   * wrapper methods.
   */
  public static       int     depthOffset = 0;
  public static final String  _VERSION    = "v1.11";

  /**
   * Returns the name of a method preceding the current
   * instruction that is "depth" levels up in the stack.
   */
  public static String getCaller(int depth) {

    try {
      final String  stack     = getStack();
      final int     linestart =
        linestart(stack, depth);

      // linestart points at a newline, and +5 skips "\n\tat " to reach the qualified method name,
      // which ends at "(".
      return stack.substring(
        linestart+5,
        stack.indexOf("(", linestart+5));  // mth name

    } catch (Exception getStackNotSupported) {
    }

    return null;
  }

  /**
   * Returns the class name of a method preceding the current
   * instruction that is "depth" levels up in the stack.
   */
  public static String getCallerClass(int depth) {

    try {
      final String  stack     = getStack();
      final int     linestart =
        linestart(stack, depth);
      final String  mth =
        stack.substring(
          linestart+5,
          stack.indexOf("(", linestart+5));  // mth name

      // This drops the method part after the last dot, leaving the qualified class name.
      return mth.substring(0, mth.lastIndexOf("."));
    } catch (Exception getStackNotSupported) {
    }

    return null;
  }

  /**
   * Returns the text between the parentheses of the stack trace
   * line that is "depth" levels up in the stack, usually the
   * sourcefile name and line number.
   */
  public static String getSourceCaller(int depth) {

    try {
      final String  stack     = getStack();
      final int     linestart =
        linestart(stack, depth);
      final int     lbrace    =
        stack.indexOf("(", linestart+5);

      // This returns the text inside the parentheses, for example "File.java:42".
      return stack.substring(lbrace+1, stack.indexOf(")", linestart+5));
    } catch (Exception getStackNotSupported) {
    }

    return null;
  }

  /**
   * Returns the name of the class, method preceding the
   * current instruction that is "depth" levels up in the
   * stack, followed by the sourcefile name and
   * line number in parentheses.
   */
  public static String getFullCaller(int depth) {

    try {
      final String  stack     = getStack();
      final int     linestart =
        linestart(stack, depth);

      // The +1 keeps the closing parenthesis in the result.
      return stack.substring(linestart+5,
               stack.indexOf(")", linestart+5)+1);
    } catch (Exception getStackNotSupported) {
    }

    return null;
  }

  /**
   * Gets a stack trace as a String.
   */
  public static String getStack() {
    final StringWriter  sw = new StringWriter();

    // The trace's top frame is getStack itself, which linestart uses as its anchor.
    new Throwable().fillInStackTrace()
      .printStackTrace(new PrintWriter(sw));

    return sw.toString();
  }

  /**
   * Returns the beginning of the nth relevant stack trace line,
   * which contains the method name. We are looking for the last occurrence
   * of "MethodCallerExtractor.getStack(" and "skipping" to the
   * <em>nth</em> line thereafter.
   */
  public static int linestart(String stack, int depth) {
    // Depth 0 lands on the line right after the getStack frame, which is the public getter that
    // called getStack. Each further level moves one line down. If the trace runs out of lines this
    // throws, and every getter turns that into null.
    final int stackBase = depth + 1 + depthOffset;
    int       linestart =
      stack.lastIndexOf("MethodCallerExtractor.getStack(");

    for (int i = 0;  i < stackBase && linestart >= 0;  i++)
      linestart = stack.indexOf("\n", linestart+1);

    if (linestart < 0)
      throw new NullPointerException();

    return linestart;
  }

}
