package com.pellalix.swing;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;

/**
 * This is a swing tools class which includes some helper methods 
 *
 */
public class SwingTools {

	
	/**
	 * Moves the window to a suitable position next to the component,
	 * keeping it on the component's screen
	 * 
	 * @param component component
	 * @param window the window to position
	 */
	public static void alignWindowToComponent(JComponent component, Window window)
	  {
	    // The component must be showing on screen, or this call throws.
	    Point location = component.getLocationOnScreen();
	    Dimension size = component.getSize();
	    Dimension windowSize = window.getSize();
	    GraphicsDevice display = component.getGraphicsConfiguration().getDevice();
	    Rectangle screenSize = display.getDefaultConfiguration().getBounds();
	    // Right edges are aligned. A 100-wide component at x=500 and a 300-wide window give x =
	    // 500 - 200 = 300. The window goes directly below the component.
	    int moveToX = location.x - (windowSize.width - size.width);
	    int moveToY = location.y + size.height;
	    // Keeps the window on the component's screen horizontally. A window wider than the screen
	    // is pinned to the left edge.
	    if (moveToX < screenSize.x)
	    {
	      moveToX = screenSize.x;
	    }
	    else if (moveToX + windowSize.width > screenSize.x + screenSize.width)
	    {
	      moveToX = screenSize.x + screenSize.width - windowSize.width;
	      if (moveToX < screenSize.x)
	      {
	        moveToX = screenSize.x;
	      }
	    }
	    // A window taller than the screen is pinned to the top. Without room below, it opens above
	    // the component, but never above the screen top.
	    if (windowSize.height > screenSize.height)
	    {
	      moveToY = screenSize.y;
	    }
	    else if (moveToY + windowSize.height > screenSize.y + screenSize.height)
	    {
	      moveToY = location.y - windowSize.height;
	      if (moveToY < screenSize.y)
	      {
	        moveToY = screenSize.y;
	      }
	    }
	    window.setLocation(moveToX, moveToY);
	  }

}
