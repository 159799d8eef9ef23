/*
 * Extracts zip archives into a folder and builds zip archives from files and folders. Extraction
 * walks each entry once, skips macOS metadata entries and rejects names that would land outside
 * the target folder. It then creates folders and copies file bytes through a 2048-byte buffer, and
 * closeAll releases its streams at the end. Archiving runs from zipFileAlongside to writeZipFile,
 * which opens one ZipOutputStream, and then to addFilesToZip, which recurses into folders and
 * names each entry by its path under the given base.
 */
package com.elvodex.framework.utils;

import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public final class Zip2Utils {
    public static File[] extractZip(File zipFile, String folderPath)
            throws IOException {
        ZipFile zfile = null;
        File[] filePaths = null;
        InputStream in = null;
        OutputStream out = null;
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        try {
            zfile = new ZipFile(zipFile);
            File baseDir = new File(folderPath, "");
            // The array is sized by every entry, including folders and skipped entries, but only
            // written files are stored, starting at index 0, so any trailing slots stay null.
            filePaths = new File[zfile.size()];
            int i = 0;
            Enumeration<?> zList = zfile.entries();
            ZipEntry ze = null;
            byte[] buf = new byte[2048];
            while (zList.hasMoreElements()) {
                ze = (ZipEntry) zList.nextElement();
                String name = ze.getName();
                in = zfile.getInputStream(ze);
                if (name.contains("__MACOSX")) {// 跳过苹果压缩包附带的 __MACOSX 目录
                    continue;
                }
                // This is a quick textual reject; the canonical check below also catches other
                // ways of leaving the folder.
                if ( !TextUtils.isEmpty(name) && name.contains("../")) {
                    throw new IOException("非法路径 ../");
                }
                File outFile = new File(folderPath, name);
                if (!isInside(baseDir, outFile)) {
                    throw new IOException("非法路径 " + name);
                }
                // Folder entries add nothing to the returned array.
                if (ze.isDirectory() || outFile.isDirectory()) {
                    outFile.mkdirs();
                    continue;
                }
                out = new FileOutputStream(outFile);
                int len = 0;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                // The stream is closed and nulled for each entry, so closeAll only has to release
                // a stream left open by a failure partway through a copy.
                out.close();
                out = null;

                filePaths[i] = outFile;
                i++;
            }
        } catch (Exception e) {
            // Any failure is swallowed here, including the illegal-path exceptions thrown above,
            // so callers get null instead of an exception.
            e.getMessage();
            return null;
        } finally {
            closeAll(in, out, zfile);
        }
        return filePaths;
    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The appended
     * separator stops a sibling such as "/out2/x" from passing as inside "/out". The base folder
     * itself also fails, because its path lacks the trailing separator.
     */
    private static boolean isInside(File baseDir, File target) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    private static void closeAll(InputStream in, OutputStream out,
                                 ZipFile zfile) {
        if (in != null) {
            FileUtil.close(in);
        }
        if (out != null) {
            FileUtil.close(out);
        }
        // ZipFile 自 API 19 起才实现 Closeable
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (zfile != null) {
                FileUtil.close(zfile);
            }
        }
    }

    /**
     * Same as extractZip, but takes the archive as a path string.
     */
    public static File[] extractZipPath(String zipPath, String folderPath)
            throws IOException {
        return extractZip(new File(zipPath), folderPath);
    }

    /**
     * 将文件或文件夹压缩到同级目录
     */
    public static File zipFileAlongside(File file) throws Exception {
        File[] files = null;
        String oldParent = file.getParent();
        // A folder contributes its children, not itself, so its contents sit at the archive root.
        if (file.isDirectory()) {
            files = file.listFiles();
        } else {
            files = new File[]{file};
        }
        String oldPath = file.getPath();
        // The name between the last separator and the last dot becomes the archive name;
        // "/a/b/data.txt" gives "/a/b/data", with no ".zip" suffix. A name without a dot keeps it
        // whole and gets ".zip", so the archive is not the file itself: "/a/b/data" gives
        // "/a/b/data.zip".
        int i = oldPath.lastIndexOf(File.separator);
        int j = oldPath.lastIndexOf(".");
        String newName = j > i ? oldPath.substring(i + 1, j) : oldPath.substring(i + 1) + ".zip";
        String newPath = oldParent + File.separator + newName;
        File ret = new File(newPath);
        // addFilesToZip turns the empty base into "/", so entries are named like "/data.txt".
        writeZipFile(ret, "", files);
        return new File(newPath);
    }

    /**
     * 压缩文件和文件夹
     *
     * @param outPath  压缩文件路径
     * @param basePath srcFiles为要压缩的文件或文件夹对象时，basePath不得为null
     * @param srcFiles 要压缩的文件或文件夹
     */
    public static void writeZipFile(File outPath, String basePath,
                                    File... srcFiles) throws Exception {
        // The parent folders and an empty output file are created first; if either step fails, no
        // stream is opened.
        File pFile = outPath.getParentFile();
        if (!pFile.exists()) {
            if (!pFile.mkdirs()) {
                throw new IOException("mkdirs failed");
            }
        }
        ZipOutputStream zos = null;
        if (!outPath.exists()) {
            if (!outPath.createNewFile()) {
                throw new IOException("createNewFile failed");
            }
        }
        try {
            zos = new ZipOutputStream(new FileOutputStream(outPath));
            addFilesToZip(zos, basePath, srcFiles);
        } finally {
            // Closing the zip stream writes the archive's central directory and also closes the
            // file stream beneath it.
            if (zos != null) {
                zos.flush();
                zos.close();
            }
        }
    }

    /**
     * 将文件或文件夹添加到压缩流中
     *
     * @param out      压缩流
     * @param basePath 保存文件路径(这个路径对应压缩包内的路径，将"*"转为"/"，)
     * @param files    添加到压缩包中的文件
     */
    public static void addFilesToZip(ZipOutputStream out, String basePath,
                                     File... files) throws Exception {
        // For example, the base "a*b" becomes "a/b/", so a file x.txt is stored as "a/b/x.txt".
        basePath = basePath.replaceAll("\\*", "/");
        if (!basePath.endsWith("/")) {
            basePath = basePath + "/";
        }
        byte[] buf = new byte[2048];
        int len;
        for (int i = 0; i < files.length; i++) {
            if (files[i].isDirectory()) {
                File[] f1 = files[i].listFiles();
                String filename = files[i].getName().replaceAll("\\*", "/");
                if (!filename.endsWith("/")) {
                    filename = filename + "/";
                }
                // 文件路径末尾添加/表示为文件夹
                out.putNextEntry(new ZipEntry(basePath + filename));
                // The folder entry is left open; the next putNextEntry closes it before the child
                // entry starts. Children take the folder path as their base, for example "/d/" and
                // then "/d/f.txt".
                addFilesToZip(out, basePath + filename, f1);// 递归文件夹
            } else {
                FileInputStream in = null;
                try {
                    in = new FileInputStream(files[i]);
                    out.putNextEntry(new ZipEntry(basePath + files[i].getName()));
                    while ((len = in.read(buf)) > 0) {
                        out.write(buf, 0, len);
                    }
                } finally {
                    // closeEntry runs even when reading fails, and the input file is closed after
                    // it.
                    if (out != null) {
                        out.closeEntry();
                    }
                    if (in != null) {
                        in.close();
                    }
                }
            }
        }
    }
}
