/*
 * Works with files on external storage: checks that it is mounted and writable, builds paths under
 * named folders, sums sizes, deletes recursively and copies a stream to a file. getFileSizes and
 * deleteFile treat anything whose listFiles returns null as a plain file. FormetFileSize hands
 * formatting to StringUtils.getDataSize.
 */
package com.example.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡上的文件读写
 */
public class FileUtils {

    public static boolean isCanWriteSdcard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && Environment.getExternalStorageDirectory().canWrite();
    }

    /**
     * SD卡下dirName目录里的fileName，目录不存在时创建
     */
    public static String getFilePath(String dirName, String fileName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        // Creates any missing parent folders and leaves an existing folder as it is.
        dir.mkdirs();
        return dir.getPath() + fileName;
    }

    public static String getFilePath(String dirName) {
        return getFilePath(dirName, "");
    }

    /**
     * 文件或目录里所有文件的字节数
     */
    public static long getFileSizes(File file) {
        File[] children = file.listFiles();
        // listFiles returns null for a plain file, and a missing path then counts as length 0.
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFileSizes(child);
        }
        return size;
    }

    public static String FormetFileSize(long size) {
        return StringUtils.getDataSize(size);
    }

    /**
     * 删除文件或整个目录，路径为空或不存在时返回false
     */
    public static boolean deleteFile(String path) {
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        File[] children = file.listFiles();
        // Children are deleted first because File.delete removes only empty folders. The result is
        // the top path's own delete.
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        return file.delete();
    }

    public static boolean writeFile(String path, InputStream in) {
        File file = new File(path);
        // Parent folders are created so FileOutputStream can create the file.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }
}
