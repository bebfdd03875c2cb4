/*
 * Empties a folder recursively, and keeps the folder itself.
 */
package library.tools.fileutils;

import java.io.File;

public class FileUtils {

    /**
     * Deletes everything inside the folder (the folder itself stays).
     */
    public static void delAllFile(String path) {
        File dir = new File(path);
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // Subfolders are emptied first, because File.delete fails on a folder that still
                // has entries.
                delAllFile(child.getPath());
            }
            child.delete();
        }
    }
}
