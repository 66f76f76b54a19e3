/*
 * Deletes, sizes, copies and lists files with java.io.File. The directory operations recurse
 * through listFiles and treat a null listing as empty, so I/O failures show up only as false, zero
 * or empty results.
 */
package com.ralvetec.cymjoe.klez.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件操作，失败时不抛异常，只返回 false / 0 / 空列表。
 */
public class FileUtil {

    /**
     * 删除一个文件，目录不删；返回是否删掉了
     */
    public static boolean deleteSingleFile(String path) {
        if (ToolsUtil.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        // A directory path returns false without deleting anything.
        return file.isFile() && file.delete();
    }

    /**
     * 删除文件，或连同里面的内容删除整个目录
     */
    public static boolean deleteDir(String path) {
        if (ToolsUtil.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Deletes children depth-first and ignores their individual results; the returned value is
     * only whether this file itself was deleted, which fails for a directory that still holds an
     * undeleted child.
     */
    private static boolean delete(File file) {
        if (!file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 文件的字节数，目录为其中所有文件之和，不存在为 0
     */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recursion sums nested directories too; for example, a directory holding a
                // 100-byte file and a subdirectory with a 50-byte file gives 150.
                size += getFileSize(child);
            }
        }
        return size;
    }

    /**
     * 复制文件，目标目录不存在时创建；返回是否成功
     */
    public static boolean copyFile(String oldPath, String newPath) {
        File src = new File(oldPath);
        if (!src.isFile()) {
            return false;
        }
        File dst = new File(newPath);
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked here; if it failed, opening the output stream
            // throws and the method returns false.
            parent.mkdirs();
        }
        // try-with-resources closes both streams, and an existing target file is overwritten from
        // the start.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            LogUtil.e("FileUtil", "copy " + oldPath + " -> " + newPath + ": " + e);
            return false;
        }
    }

    /**
     * 目录下所有文件（不含子目录）的绝对路径；目录不存在时为空列表
     */
    public static List<String> getFilesAllName(String path) {
        List<String> names = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File file : files) {
                // The order is that of listFiles, which is not sorted.
                if (file.isFile()) {
                    names.add(file.getAbsolutePath());
                }
            }
        }
        return names;
    }
}
