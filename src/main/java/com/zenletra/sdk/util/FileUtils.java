/*
 * Whole-file helpers on string paths: existence check, read all bytes, write all bytes creating
 * parent folders, and delete. Failures are printed and reported through return values, null or
 * false, rather than thrown.
 */
package com.zenletra.sdk.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    public static boolean exists2(String filePath) {
        return new File(filePath).exists();
    }

    public static byte[] readFile(String filePath) {
        boolean bExists = new File(filePath).exists();
        if (!bExists) {
            return null;
        }

        byte[] fileData = null;
        try {
            FileInputStream f = new FileInputStream(filePath);
            // The buffer is sized from available(), which for a local file stream is the count of
            // bytes left to read.
            fileData = new byte[f.available()];
            f.read(fileData);
            f.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileData;
    }

    public static boolean writeFile(String filePath, byte[] bytes) {

        File file = new File(filePath);
        // getParentFile() is null for a bare file name, which needs no directory.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        FileOutputStream fos = null;
        boolean bRet = false;

        // Null or empty data writes nothing and returns false, leaving any existing file
        // untouched, though parent directories may already have been created above.
        if ((bytes != null) && (bytes.length > 0)) {
            try {
                fos = new FileOutputStream(file);
                fos.write(bytes);
                fos.close();
                bRet = true;
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes again for the case where the write threw before its own close; closing a
                // FileOutputStream twice has no further effect.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }
        return bRet;
    }

    public static boolean delete(String filePath) {
        File f = new File(filePath);
        if (f.exists()) {
            return f.delete();
        }
        // A missing file counts as deleted, so false comes only from a failed File.delete.
        return true;
    }
}
