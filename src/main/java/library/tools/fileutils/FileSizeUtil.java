package library.tools.fileutils;

import java.io.File;

public class FileSizeUtil {

    /**
     * Size of a file or folder (all it holds) in the unit 1 B, 2 KB, 3 MB, 4 GB, two decimals.
     */
    public static double getFileOrFilesSize(String path, int sizeType) {
        double value = size(new File(path)) / Math.pow(1024, Math.max(0, Math.min(sizeType, 4) - 1));
        return Math.round(value * 100) / 100.0;
    }

    private static long size(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long total = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += size(child);
            }
        }
        return total;
    }
}
