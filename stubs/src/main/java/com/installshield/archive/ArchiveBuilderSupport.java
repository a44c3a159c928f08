// Stand-in for the installer host: what a bean puts into the installer archive at build time.
package com.installshield.archive;

import java.io.IOException;

public interface ArchiveBuilderSupport {

    void putClass(String className) throws IOException;

    void putArchive(String archive, ArchiveFilter filter) throws IOException;

    void putPackage(String packageName, boolean recursive) throws IOException;

    void logEvent(Object source, String type, String message);

    void setBuildCanceled(boolean canceled);
}
