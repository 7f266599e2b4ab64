/*
 * Returns the absolute path of a photo folder under external storage. It creates the folder and
 * any missing parents first, and throws IOException when the folder is absent and cannot be
 * created.
 */
package com.cyvato.tourguidepass.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class UtilImags {

    /**
     * 拍照图片保存目录，不存在时创建
     */
    public static String SHOWFILEURL(Context context) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "daoyoukaoshitong" + File.separator + "photo");
        // mkdirs alone returns false for an existing folder, hence the isDirectory check first.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建目录：" + dir);
        }
        return dir.getAbsolutePath();
    }
}
