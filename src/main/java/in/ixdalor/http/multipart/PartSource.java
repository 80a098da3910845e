package in.ixdalor.http.multipart;

import java.io.IOException;
import java.io.InputStream;

/**
 *  Source of the data for a file part.
 *
 */
public interface PartSource {

    /** 
     * Gets the length of the data.
     * @return  the length of the data.  
     */
    long getLength();

    /** 
     * Gets the file name of this source.
     * @return the file name 
     */
    String getFileName();

    /** 
     * Create a new InputStream for this source.
     * Each stream must be closed after use.
     * 
     * @return InputStream to read data from
     * 
     * @throws IOException when it won't work
     */
    InputStream createInputStream() throws IOException;

}
