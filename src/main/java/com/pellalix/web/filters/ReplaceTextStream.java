package com.pellalix.web.filters;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.WriteListener;

/**
 * Buffers everything written to it in memory. Text is replaced and passed on only when flush or
 * close is called.
 */
class ReplaceTextStream extends ServletOutputStream {
    private OutputStream intStream;//the streamthat we a writing to.
    private ByteArrayOutputStream baStream;//to buffer content from the containter
    private boolean closed = false;
    private String origText;
    private String defaultReplaceText;//Text that replaces searchText in earlier streams.
    private Integer maxLengthText; //max length text can be in the resp. page
    private ServletRequest request;

    //sets up the stream wrapper used to capture the output from the servlet container
    public ReplaceTextStream(OutputStream p_outStream, String p_searchText, String p_replaceText, Integer maxLengthText_in, ServletRequest p_request) {
        intStream = p_outStream;
        baStream = new ByteArrayOutputStream();
        origText = p_searchText;
        defaultReplaceText = p_replaceText == null ? "" : p_replaceText;
        maxLengthText = maxLengthText_in;
        request = p_request;
    }


    // An Overridden Over ride write method which gets every byte.
    public void write(int p_int) throws IOException {
        // Nothing reaches the real stream until flush or close.
        baStream.write(p_int);//write into memory stream,replace text later.
    }

    /**
     * Overriding close to pass the securing of the output stream on to the true one.
     */
    public void close() throws IOException {
        // The closed flag makes a second close a no-op. The first close always processes the
        // buffer, even when it is empty.
        if (closed == false) {
            processStream();
            intStream.close();
            closed = true;
        }
    }

    /**
     * Overriding flush to ensure that we don't replace text over multiple (closed) chunks
     */
    public void flush() throws IOException {
        // Each flush is replaced on its own, so a marker split across two flushes is not matched.
        if (baStream.size() == 0 || closed) {//disregard flushes of empty streams
            return;
        } else {
            processStream();
            baStream = new ByteArrayOutputStream();//buffer is now empty.
        }
    }


    /**
     * Perform the replacing of the text and flush the true destination.
     */
    public void processStream() throws IOException {

        intStream.write(replaceContent(baStream.toByteArray()));
        intStream.flush();
    }


    /**
     * Swaps out the text that is being searched for with the desired text.
     *
     * @param p_body - the bytes of the content of the stream that was written to the container's
     *               out stream. In our case that is a string of html.
     */
    public byte[] replaceContent(byte[] p_body) {
        // Stays empty if an exception happens before decoding, in which case an empty array is
        // returned.
        String retVal = "";
        String firstPart = "";

        try {
            //Convert the byte array to String as UTF-8 encoded.
            String tpString = new String(p_body, "utf-8");
            //get replacement text from request
            String newReplaceText = (String) request.getAttribute(origText);
            //if differnt replacement text hasn't been supplied, use the default.
            if (newReplaceText == null) newReplaceText = defaultReplaceText;
            //trancuate replace text if larger than max length text

            if (maxLengthText != null && maxLengthText < newReplaceText.length())
                newReplaceText = newReplaceText.substring(0, maxLengthText);

            //For each ocurence of origText preceded by !, replace it with the replacement text.
            //Stop when no occurrence is left or the same location is found again.
            int lastEnd = -1;
            // The marker is "!" + origText, and both are dropped. With search "X" and replacement
            // "yy", "a!Xb" becomes "ayyb".
            int endBody = tpString.indexOf("!" + origText);
            retVal = tpString;//In case no matches, return self;
            // Stops when the same index comes up again, as it does when the replacement itself
            // begins with the marker.
            while (endBody != -1 && endBody != lastEnd) {//till there is no more
                firstPart = tpString.substring(0, endBody);//get preceding till search+1 !text
                retVal = firstPart +
                        newReplaceText + //add substitution of component tag with text.
                        tpString.substring(endBody + origText.length() + 1);//add everything after
                lastEnd = endBody;//update the last end
                tpString = retVal;
                endBody = tpString.indexOf("!" + origText);//get new last subscript

            }
            //convert back to a byte array using UTF-8 encoding
            return retVal.getBytes("utf-8");

        } catch (Exception e) {
            //todo Log exception here
            System.out.println(":" + e);
            // Returns whatever was built so far, encoded with the platform default charset.
            return retVal.getBytes();
        }//catch block
    }//replaceContent()


    /**
     * Writes go to a memory buffer and never block, so this always reports ready; a write listener
     * is ignored.
     */
    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setWriteListener(WriteListener writeListener) {

    }
}
