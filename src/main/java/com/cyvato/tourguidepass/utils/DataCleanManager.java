/*
 * Measures and empties cache directories by walking them recursively.
 */
package com.cyvato.tourguidepass.utils;

import java.io.File;

/**
 * 缓存大小计算和清除
 */
public class DataCleanManager {

    /**
     * 删除目录下的所有文件和子目录，目录本身保留
     */
    public static void deletePacketsByDirectory(File directory) {
        // Files and missing paths return at once, so only directory contents are removed.
        if (directory == null || !directory.isDirectory()) {
            return;
        }
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are emptied first, because File.delete fails on a non-empty
            // directory.
            deletePacketsByDirectory(file);
            file.delete();
        }
    }

    /**
     * 计算目录下所有文件的大小（字节）
     */
    public static long calculateCacheSize(File directory) {
        if (directory == null || !directory.exists()) {
            return 0;
        }
        if (directory.isFile()) {
            return directory.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory, which then counts as 0 bytes.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                size += calculateCacheSize(file);
            }
        }
        return size;
    }
}
