/*
 * Reads a whole delimited file into memory at construction and lets callers look up columns by
 * header name. Every constructor stores its settings and then calls process, which reads all rows,
 * takes the first one as the header when hasHeader is set and keeps the rest as data. getIndex
 * maps a column name to its position in the header and caches it. On an empty file no header is
 * set and data stays empty.
 */
package com.pellalix.util;

import com.opencsv.CSVParser;
import com.opencsv.CSVReader;

import gnu.trove.map.hash.THashMap;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class CsvProcessor
{
  private String[] header;
  
  private String filePath;
  
  private Collection<String[]> data = new ArrayList<String[]>();
  
  private Map<String, Integer> indexCache = new THashMap<String, Integer>();

  private char separator = ';';
  
  private boolean hasHeader = true;
  
  public CsvProcessor(String filePath, char separator) throws Exception
  {
    this.filePath = filePath;
    this.separator = separator;
    process();
  }

  public CsvProcessor(String filePath, char separator, boolean hasHeader) throws IOException
  {
    this.filePath = filePath;
    this.separator = separator;
    this.hasHeader = hasHeader;
    process();
  }
  
  public CsvProcessor(String filePath) throws Exception
  {
    this.filePath = filePath;
    process();
  }
  
  public Collection<String[]> getData()
  {
    return data;
  }

  /**
   * Matching is exact and case-sensitive against trimmed header cells. With duplicate names the
   * first position wins, and an unknown name throws instead of being cached.
   */
  public int getIndex(String name) throws Exception
  {
    Integer index = indexCache.get(name);
    if(index == null)
    {
      for(int i=0;i<header.length;i++)
        if(name.equals(header[i]))
        {
          index = i;
          break;
        }
      if(index == null)
        throw new Exception("Could not find index for column "+name);
      indexCache.put(name, index);
    }
    
    return index;
  }
  
  private void process() throws IOException
  {
    boolean processingData = !hasHeader;
    List<String[]> lines = readLines(filePath);
    for(String[] line:lines)
    {
      if(processingData)
        addDataLine(line);
      else
      {
        setHeader(line);
        processingData = true;
      }
    }
  }

  private void addDataLine(String[] line)
  {
    data.add(line);
  }

  private void setHeader(String[] line)
  {
    // Only header cells are trimmed, so a header line "id; name" with ';' gives the column "name",
    // while data cells keep their spaces.
    header = new String[line.length];
    for(int i=0;i<line.length;i++)
      header[i] = line[i].trim();
  }

  private List<String[]> readLines(String filePath) throws IOException
  {
    CSVReader reader = null;
    try
    {
      CSVParser parser = new CSVParser(separator);
      reader = new CSVReader(new FileReader(filePath), 0, parser);
      return reader.readAll();
    }
    catch(IOException ex)
    {
      throw ex;
    }
    finally
    {
      if(reader != null)
        try{reader.close();}catch(Exception ex){}
    }
  }
}
