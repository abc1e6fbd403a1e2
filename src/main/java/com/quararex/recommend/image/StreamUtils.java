/*
 * Reads a whole input stream as text in a named charset, returning an empty string when the stream
 * is null or reading fails.
 */
package com.quararex.recommend.image;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;

/**
 * Stream utilities.
 */
public class StreamUtils {
    
    /**
     * @return "" if error occurs.
     */
    public static String readStream(InputStream inputStream, String charset) {
        if (inputStream != null) {
            try {
                // Read the whole stream into a string
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, charset);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                char[] readText = new char[1024];
                StringWriter sw = new StringWriter();
                // Copies up to 1024 chars per pass until read returns -1 at the end of the stream.
                for (int len = bufferedReader.read(readText); len != -1; len = bufferedReader.read(readText)) {
                    sw.write(readText, 0, len);
                }
                inputStream.close();
                return sw.toString();
            }
            catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            finally {
                // The finally block closes the stream on every path, so after a successful read it
                // is closed a second time; any failure from this close is ignored.
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
            }
        }
        return "";
    }
    
}
