package com.pellalix.ui;

import java.io.File;

/**
 * Supplies a file on demand.
 */
public interface FileProducer
{
  /**
   * Nothing here fixes whether the returned file exists yet or whether it may be null.
   */
  File produceFile();
  
}
