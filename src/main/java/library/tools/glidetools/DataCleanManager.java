package library.tools.glidetools;

import android.content.Context;

import java.io.File;

import library.tools.fileutils.FileSizeUtil;
import library.tools.fileutils.FileUtils;

/**
 * The app's cache folders (internal and external), which hold the image cache.
 */
public class DataCleanManager {

    /**
     * Size of the caches in MB, two decimals.
     */
    public static double getSizeMB(Context context) {
        File external = context.getExternalCacheDir();
        return FileSizeUtil.getFileOrFilesSize(context.getCacheDir().getPath(), 3)
                + (external == null ? 0 : FileSizeUtil.getFileOrFilesSize(external.getPath(), 3));
    }

    public static void clearAllCache(Context context) {
        FileUtils.delAllFile(context.getCacheDir().getPath());
        if (context.getExternalCacheDir() != null) {
            FileUtils.delAllFile(context.getExternalCacheDir().getPath());
        }
    }
}
