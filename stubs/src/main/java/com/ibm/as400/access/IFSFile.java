// Stand-in for the AS/400 client library: a file of the system's integrated file system.
package com.ibm.as400.access;

import java.io.File;

public class IFSFile {

    private final File file;

    public IFSFile(AS400 system, String path) {
        file = system.file(path);
    }

    public String getName() {
        return file.getName();
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean mkdirs() {
        return file.mkdirs();
    }
}
