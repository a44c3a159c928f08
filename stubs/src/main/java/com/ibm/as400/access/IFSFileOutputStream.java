// Stand-in for the AS/400 client library: writes a file of the integrated file system.
package com.ibm.as400.access;

import java.io.FileOutputStream;
import java.io.IOException;

public class IFSFileOutputStream extends FileOutputStream {

    public IFSFileOutputStream(AS400 system, String path) throws IOException {
        super(system.file(path));
    }
}
