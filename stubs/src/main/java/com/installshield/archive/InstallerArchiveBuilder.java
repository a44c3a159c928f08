// Stand-in for the installer host: the builder that writes the installer archive (a jar) and
// records the required services, string resolver methods and whether the build was canceled.
package com.installshield.archive;

import com.installshield.product.ProductBuilderSupport;
import com.installshield.wizard.Wizard;
import com.installshield.wizard.WizardBuilderSupport;
import com.installshield.wizard.service.StringResolverMethodDef;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class InstallerArchiveBuilder implements WizardBuilderSupport, ProductBuilderSupport, Closeable {

    private final Wizard wizard;
    private final JarOutputStream archive;
    private final ClassLoader classPath = getClass().getClassLoader();
    private final Set<String> entries = new LinkedHashSet<>();
    private final Set<String> requiredServices = new LinkedHashSet<>();
    private final List<StringResolverMethodDef> stringResolverMethods = new ArrayList<>();
    private boolean buildCanceled;

    public InstallerArchiveBuilder(Wizard wizard, File archiveFile) throws IOException {
        this.wizard = wizard;
        archive = new JarOutputStream(new FileOutputStream(archiveFile));
    }

    public void putClass(String className) throws IOException {
        String name = className.replace('.', '/') + ".class";
        InputStream in = classPath.getResourceAsStream(name);
        if (in == null)
            throw new FileNotFoundException(name);
        put(name, in);
    }

    /** A relative archive name is found in the working folder. */
    public void putArchive(String archiveName, ArchiveFilter filter) throws IOException {
        try (ZipFile zip = new ZipFile(new File(archiveName).getAbsoluteFile())) {
            for (ZipEntry e : Collections.list(zip.entries()))
                if (filter.filter(new ArchiveEntry(e.getName()), null))
                    put(e.getName(), zip.getInputStream(e));
        }
    }

    /** Puts the package's classes from the class path, with its subpackages' when recursive. */
    public void putPackage(String packageName, boolean recursive) throws IOException {
        String path = packageName.replace('.', '/') + "/";
        for (URL url : Collections.list(classPath.getResources(path))) {
            if (url.getProtocol().equals("jar")) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                for (JarEntry e : Collections.list(jar.entries()))
                    if (e.getName().startsWith(path) && e.getName().endsWith(".class")
                            && (recursive || e.getName().indexOf('/', path.length()) < 0))
                        put(e.getName(), jar.getInputStream(e));
                continue;
            }
            Path dir = Paths.get(URI.create(url.toString()));
            try (Stream<Path> files = Files.walk(dir, recursive ? Integer.MAX_VALUE : 1)) {
                for (Path f : (Iterable<Path>) files::iterator)
                    if (f.toString().endsWith(".class"))
                        put(path + dir.relativize(f).toString().replace(File.separatorChar, '/'), Files.newInputStream(f));
            }
        }
    }

    private void put(String name, InputStream in) throws IOException {
        try (in) {
            if (entries.contains(name))
                return;
            archive.putNextEntry(new JarEntry(name));
            in.transferTo(archive);
            archive.closeEntry();
            entries.add(name);
        }
    }

    public void putRequiredService(String name) {
        requiredServices.add(name);
    }

    public void putStringResolverMethod(StringResolverMethodDef method) {
        stringResolverMethods.add(method);
    }

    public Wizard getWizard() {
        return wizard;
    }

    public void logEvent(Object source, String type, String message) {
        wizard.getServices().getWizardLog().logEvent(source, type, message);
    }

    public void setBuildCanceled(boolean canceled) {
        buildCanceled = canceled;
    }

    public boolean isBuildCanceled() {
        return buildCanceled;
    }

    public Set<String> getEntries() {
        return entries;
    }

    public Set<String> getRequiredServices() {
        return requiredServices;
    }

    public List<StringResolverMethodDef> getStringResolverMethods() {
        return stringResolverMethods;
    }

    public void close() throws IOException {
        archive.close();
    }
}
