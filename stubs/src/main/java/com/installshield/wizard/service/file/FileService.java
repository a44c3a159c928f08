// Stand-in for the installer host: the file service, on the local file system.
package com.installshield.wizard.service.file;

import com.installshield.wizard.service.ServiceException;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

public class FileService {

    public boolean fileExists(String path) {
        return new File(path).exists();
    }

    public boolean isDirectory(String path) {
        return new File(path).isDirectory();
    }

    public void copyFile(String source, String dest, boolean overwrite) {
        try {
            Path to = Paths.get(dest).toAbsolutePath();
            Files.createDirectories(to.getParent());
            if (overwrite)
                Files.copy(Paths.get(source), to, StandardCopyOption.REPLACE_EXISTING);
            else
                Files.copy(Paths.get(source), to);
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }

    public void copyDirectory(String source, String dest, boolean recursive, boolean overwrite) {
        Path from = Paths.get(source);
        try (Stream<Path> paths = Files.walk(from, recursive ? Integer.MAX_VALUE : 1)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path to = Paths.get(dest).resolve(from.relativize(path).toString());
                if (Files.isDirectory(path))
                    Files.createDirectories(to);
                else
                    copyFile(path.toString(), to.toString(), overwrite);
            }
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }

    public void deleteFile(String path) {
        try {
            Files.delete(Paths.get(path));
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }

    public void deleteDirectory(String path) {
        try (Stream<Path> paths = Files.walk(Paths.get(path))) {
            for (Path p : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator)
                Files.delete(p);
        } catch (IOException e) {
            throw new ServiceException(e.toString());
        }
    }
}
