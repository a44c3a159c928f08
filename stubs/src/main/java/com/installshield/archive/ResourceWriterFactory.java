// Stand-in for the installer host: what writes resources into the installer archive.
package com.installshield.archive;

public interface ResourceWriterFactory {
}
