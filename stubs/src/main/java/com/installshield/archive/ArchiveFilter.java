// Stand-in for the installer host: chooses the entries of an archive that go into the installer.
package com.installshield.archive;

import java.io.IOException;

public interface ArchiveFilter {

    /** Returns false to leave the entry out of the installer archive. */
    boolean filter(ArchiveEntry entry, ResourceWriterFactory factory) throws IOException;
}
