// Stand-in for the installer host: its path helpers.
package com.installshield.util;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

public class FileUtils {

    public static boolean isAbsolute(String path) {
        return new File(path).isAbsolute();
    }

    public static String appendSeparator(String path) {
        return path.endsWith(File.separator) ? path : path + File.separator;
    }

    /** Both separators become the platform's, "." and ".." are resolved; a leading double
     *  separator is kept. */
    public static String canonizePath(String path) {
        String sep = File.separator;
        String p = normalizeFileName(path, File.separatorChar);
        Deque<String> parts = new ArrayDeque<>();
        for (String part : p.split(java.util.regex.Pattern.quote(sep))) {
            if (part.equals("..") && !parts.isEmpty() && !parts.peekLast().equals(".."))
                parts.removeLast();
            else if (!part.isEmpty() && !part.equals(".") && !(part.equals("..") && p.startsWith(sep)))
                parts.addLast(part);
        }
        String lead = p.startsWith(sep + sep) ? sep + sep : p.startsWith(sep) ? sep : "";
        return lead + String.join(sep, parts);
    }

    public static String normalizeFileName(String path, char separator) {
        return path.replace('/', separator).replace('\\', separator);
    }
}
