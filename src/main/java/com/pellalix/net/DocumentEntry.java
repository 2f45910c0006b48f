package com.pellalix.net;

/**
 * A remote file as listed by SftpTool: its name, size and modification time
 * (milliseconds).
 */
public class DocumentEntry
{
	private String name;

	private long size;

	private long mTime;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public long getSize()
	{
		return size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public long getMTime()
	{
		return mTime;
	}

	public void setMTime(long mTime)
	{
		this.mTime = mTime;
	}
}
