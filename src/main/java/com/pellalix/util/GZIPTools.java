/*
 * Compresses and decompresses whole byte arrays in memory using the GZIP format, with the two
 * methods acting as inverses.
 */
package com.pellalix.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

	public class GZIPTools {
	
		public static byte[] GZIP(byte[] source)throws IOException
		{
		
			ByteArrayOutputStream tempOStream=new ByteArrayOutputStream(source.length);
			
			GZIPOutputStream gzoutput=new GZIPOutputStream(tempOStream);  
			
			gzoutput.write(source);
			
			gzoutput.flush();
			
			// Closing writes the GZIP trailer, so the bytes must be taken only after this call.
			gzoutput.close();
			
			tempOStream.flush();
				return tempOStream.toByteArray();
			}
		
	
		public static byte[] Gunzip(byte[] source)throws IOException{
			
			ByteArrayInputStream tempIStream=new ByteArrayInputStream(source);
			
			GZIPInputStream gzinput=new GZIPInputStream(tempIStream);  
			
			ByteArrayOutputStream bos=new ByteArrayOutputStream(source.length*5);
				
			byte[] buffer = new byte[source.length*5];
			
			int i = 0;
			
			// Copies decompressed chunks until read returns -1 at end of stream; the buffer size
			// only sets the chunk size and does not limit the output.
			while ((i = gzinput.read(buffer)) > 0) {
				
				bos.write(buffer,0,i);
			}
			
			gzinput.close();
			bos.flush();
			return bos.toByteArray();
			
	
		}

}
