/*
 * Holds a message, a long time value and a processing flag, set once by the constructor and only
 * read afterwards.
 */
package com.pellalix.util;

public class TimingResult
{
	private String message;
	private long time;
	private boolean processing = true;
	
	public TimingResult(String _message, long _time, boolean _processing)
	{
		message = _message;
		time = _time;
		processing = _processing;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public long getTime()
	{
		return time;
	}

	public boolean isProcessing()
	{
		return processing;
	}
}
