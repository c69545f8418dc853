package com.dorrevo.utils;

import android.os.Environment;

import java.io.File;

/**
 * The app's folder of saved collages on external storage, where new files are made and the home
 * screen lists them.
 */
public class FileUtils {

    public static File getEditFolder() {
        return new File(Environment.getExternalStorageDirectory(), "DorrevoCollage");
    }

    /**
     * A new file, not yet used, with the given extension, in the folder of saved collages, which is
     * created when missing.
     */
    public static File genEditFile(String extension) {
        File folder = getEditFolder();
        folder.mkdirs();
        long stamp = System.currentTimeMillis();
        File file = new File(folder, "collage_" + stamp + extension);
        while (file.exists()) {
            file = new File(folder, "collage_" + (++stamp) + extension);
        }
        return file;
    }
}
