// Stand-in for the image selector library's com.yongchun.library.utils.FileUtils: new files for saved pictures.
package com.yongchun.library.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class FileUtils {

    /** A new, empty file in the device's Download folder, for a downloaded picture. */
    public static File createDownLoadFile(Context context) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        try {
            return File.createTempFile("IMG_", ".png", dir);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
