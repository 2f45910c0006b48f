package com.pellalix.util.template;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.logging.Logger;

/*

Replace tags in the template have the format <#=KEY#>.
A tag whose key has a value in the data map is replaced by that value,
cut to the key length and padded with 0x1F characters, so that the
output keeps the length of the tag.

*/

public class TemplateToolText {
	
	private static Logger logger = Logger.getLogger("com.pellalix.util");

	public static boolean fillTemplate(String templateFileName, Map<? extends Object, ? extends Object> data, String targetFileName, String encoding) throws IOException {
        
        // A blank or null encoding falls back to the system property, then to cp1250. The encoding
        // applies only to replacement values; template bytes are copied unchanged.
        if ("".equals(encoding) || encoding == null) {
            encoding = System.getProperties().getProperty("system.template_encoding");
        }

        if (encoding == null || "".equals(encoding)) {
            encoding = "cp1250";
        }

        File templateFile = new File(templateFileName);
		File targetFile = new File(targetFileName);
		
		// Let's delete target file if it exists
		if (targetFile.exists()) targetFile.delete();

		long length = 0;

		//Write the output to a file
		OutputStream os = new FileOutputStream(targetFileName);

		// reading
		InputStream is = new FileInputStream(templateFile.getPath());
		length = templateFile.length();
		// You cannot create an array using a long type.
		// It needs to be an int type.
		// Before converting to an int type, check
		// to ensure that file is not larger than Integer.MAX_VALUE.
		if (length > Integer.MAX_VALUE) {
			System.out.println("File too big!");
		}
		// Create the byte array to hold the data
		byte[] bytes = new byte[(int) length];

		// Read in the bytes
		try {
			is.read(bytes);
		} catch (IOException e1) {
			throw e1;
		}

		// Close the input stream
		is.close();
		
		int _maxlength;
		int lastTag = 0;
		StringBuffer key = new StringBuffer("");
		String openTag;
		String closeTag;
		
		// Markers and keys are matched by casting single bytes to char, so matching is byte by
		// byte regardless of encoding.
		for (int ii = 0; ii < length-6; ii++) {
            openTag = String.valueOf((char) bytes[ii]) +
                                                        String.valueOf((char) bytes[ii+1]) +
                                                        String.valueOf((char) bytes[ii+2]);
			if (openTag.equals("<#=")){
				for (int ct = ii+3; ct < length-1; ct++) {
					closeTag =  String.valueOf((char) bytes[ct]) + 
																String.valueOf((char) bytes[ct+1]); 

					// Only the first "#>" after an opener closes the tag. A tag with an empty key
					// or no map value stays in the output, because lastTag does not move.
					if (closeTag.equals("#>")){

						key = new StringBuffer("");
						
						for (int k = ii + 3; k < ct; k++) {
							key.append(String.valueOf((char) bytes[k]));
						}
	
						// Field width is the untrimmed key length, while lookup uses the trimmed
						// key, so spaces inside the tag widen the field.
						_maxlength = key.length();
						logger.finest("found:"+key.toString().trim());

						if (_maxlength > 0) {
						    if (data.get(key.toString().trim()) != null) {
        						
	            		        try {
		            	            // write unchanged part
	                                os.write(bytes, lastTag, ii-lastTag);
	                                
	                                // write field value
	                                String _outputValue = data.get(key.toString().trim()).toString();
	                                
	                                if (_outputValue.length()>_maxlength)
	                                	_outputValue = _outputValue.substring(0, _maxlength);
	                                
	                                os.write(_outputValue.getBytes(encoding));
	                                
	                                // write blank field
	                                int bl = _maxlength-_outputValue.length()+5;
	                                // The padding covers the five marker characters plus whatever
	                                // the value leaves of the key width. For example, <#=NAME#> is
	                                // 9 chars, and value "Al" gets 2 + 7 fill chars = 9.
	                                os.write(blankSpace(bl).getBytes(encoding));
		            		        } catch (IOException e1) {
                                        throw e1;
		                            }
            						// Copying resumes right after "#>": 3 opener chars, plus the
            						// key, plus 2 closer chars.
            						lastTag = ii+key.toString().length()+5;
            						
            						logger.info("replaced '"+key.toString().trim()+"' with '"+data.get(key.toString().trim())+"' @ "+ii);
						    } 
	                    }
						break;
					}
				}
			}
		}
		if (lastTag<length)
		    os.write(bytes,lastTag,(int) (length-lastTag));
		os.close();
		
		return true;
	}

	private static String blankSpace(int duzina) {
        StringBuffer sb = new StringBuffer("");
		// A zero or negative count gives an empty string.
		for (int ii = 0; ii < duzina; ii++) {
			sb.append((char)0x1F);
		}
		return new String(sb);
	}


}
