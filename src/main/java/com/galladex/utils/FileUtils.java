/*
 * File helpers.
 */
package com.galladex.utils;

import java.io.File;

public class FileUtils {
    /**
     * 删除文件夹及其中的全部内容
     *
     * @return true when nothing of dir is left
     */
    public static boolean deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return dir.delete() || !dir.exists();
    }
}
