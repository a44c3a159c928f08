// Stand-in for the AS/400 client library: reads a file of the integrated file system.
package com.ibm.as400.access;

import java.io.FileInputStream;
import java.io.IOException;

public class IFSFileInputStream extends FileInputStream {

    public IFSFileInputStream(AS400 system, String path) throws IOException {
        super(system.file(path));
    }
}
