// Stand-in for the AS/400 client library: the system, whose integrated file system is the local
// folder named by the system property as400.ifs (default: as400 in the temporary folder).
package com.ibm.as400.access;

import java.io.File;
import java.net.InetAddress;

public class AS400 {

    private final File root = new File(System.getProperty("as400.ifs",
            new File(System.getProperty("java.io.tmpdir"), "as400").getPath()));

    public String getSystemName() {
        return InetAddress.getLoopbackAddress().getHostName();
    }

    public String getUserId() {
        return System.getProperty("user.name");
    }

    File file(String path) {
        return new File(root, path);
    }
}
