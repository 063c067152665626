/*
 * Provides file helpers through the static companion instance, using the Kotlin standard library
 * for the extension and list helpers. listFileNames returns the bare names of the regular files in
 * a directory whose extension matches the requested one, ignoring case. deleteRecursively removes
 * a file or directory tree depth-first.
 */
package com.bridatra.chordchartgenerator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class FileUtils {
    public static final Companion companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public final List listFileNames(String directoryPath, String extension) {
            File directory = new File(directoryPath);
            // A missing path or a plain file gives an empty list rather than an error.
            if (!directory.exists() || !directory.isDirectory()) {
                return kotlin.collections.CollectionsKt.emptyList();
            }

            // listFiles returns null when the directory cannot be read. The filter admits only
            // regular files with a matching extension.
            File[] files = directory.listFiles(file -> matchesExtension(extension, file));
            if (files == null) {
                return kotlin.collections.CollectionsKt.emptyList();
            }
            // Only names are kept, without the parent path, in the order listFiles returned them.
            List fileNames = new ArrayList(files.length);
            for (File file : files) {
                fileNames.add(file.getName());
            }
            return fileNames;
        }

        public final boolean deleteRecursively(File target) {
            if (target == null) {
                return false;
            }
            // Children are deleted first because File.delete fails on a non-empty directory. The
            // first failure returns false at once and leaves the tree partly deleted.
            if (target.isDirectory()) {
                String[] children = target.list();
                if (children != null) {
                    for (String child : children) {
                        if (!deleteRecursively(new File(target, child))) {
                            return false;
                        }
                    }
                }
            }
            return target.delete();
        }

        private boolean matchesExtension(String extension, File file) {
            if (!file.isFile()) {
                return false;
            }
            // getExtension yields the text after the last dot of the name, or an empty string if
            // there is none. The compare below ignores case.
            String fileExtension = kotlin.io.FilesKt.getExtension(file);
            String expected = PathUtils.HELPER.stripLeadingDots(extension);
            return kotlin.text.StringsKt.equals(fileExtension, expected, true);
        }
    }
}
