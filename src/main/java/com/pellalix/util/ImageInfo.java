package com.pellalix.util;

public class ImageInfo
{
  private String fileName;
  private int width;
  /**
   * This -1 is always overwritten by the constructor argument.
   */
  private int height = -1;
  private String rootPath;

  /**
   * Constructs an ImageInfo containing path and relativePath
   * to an image and its dimensions
   * 
   * @param _fileName
   *    file path to an image
   *    
   * @param _width
   *    width in pixels of an image
   *    
   * @param _height
   *    height in pixels of an image
   *    
   * @param _rootPath
   *    root path of this file so that relative file path can be suppllied
   * 
   */
  public ImageInfo(String _fileName, int _width, int _height, String _rootPath)
  {
    fileName = _fileName;
    width = _width;
    height = _height;
    rootPath = _rootPath;
  }


  /**
   * A negative dimension means unknown and renders as an empty string, so -1 gives "".
   */
  private String dimToSTring(int d)
  {
    return d > -1 ? d+"" : "";
  }
  
  /**
   * Returns the declared height in pixels, or an empty string if the
   * height is negative.
   * 
   * This method returns just the number of pixels - without suffix, so no need
   * to parse for reading pixels count.
   */
  public String getHeight()
  {
    return dimToSTring(height);
  }
  
  /**
   * Returns the declared width in pixels, or an empty string if the
   * width is negative.
   * 
   * This method returns just the number of pixels - without suffix, so no need
   * to parse for reading pixels count.
   */
  public String getWidth()
  {
    return dimToSTring(width);
  }
  
  public int getHeightPx()
  {
    return height;
  }
  
  public int getWidthPx()
  {
    return width;
  }
	  

  /**
   * Returns the image path with the first rootPath.length() characters removed,
   * or the root path if that cannot be done.
   * 
   * Usually you should call it everywhere where URI is to be inserted directly in the
   * HTML.
   * It can be also used to set thumbnail name in the XML or anywhere else, but when
   * it is important to have filesystem path, getFileNameAbsolute() should be used.
   */
  public String getFileNameRelative()
  {
    try
    { 
      // This strips by length only and does not check the prefix: "/img/a/b.png" with root "/img"
      // gives "/a/b.png". A null name, or a root longer than the name, falls back to rootPath.
      return fileName.substring(rootPath.length());
    }
    catch(Exception ex)
    {
      return rootPath;
    }
  }

  /**
   * Returns a filesystem abolsute path for an image. 
   * Usually you should call it when you handle files (copy, store)
   */
  public String getFileNameAbsolute()
  {
    return fileName;
  }

  public String getRootPath()
  {
    return rootPath;
  }

  public void setRootPath(String _rootPath)
  {
    rootPath = _rootPath;
  }

  public void setFileName(String _fileName)
  {
    this.fileName = _fileName;
  }
  
  
}
