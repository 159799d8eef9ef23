/*
 * Provides stream helpers that read an InputStream fully into memory, copy one into a file, and
 * close streams while ignoring errors. Both copy routines move data in 2048-byte chunks.
 */
package com.elvodex.framework;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * io操作的工具类
 */
public class IOUtil {

    /**
     * Both streams are closed in every case, so the caller's stream cannot be used afterwards. An
     * empty stream gives an empty array; null comes back only when reading throws IOException.
     */
    public static byte[] readToBytes(InputStream is) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] buff = new byte[2048];

        try {
            int bytes;
            while ((bytes = is.read(buff, 0, buff.length)) != -1) {
                outputStream.write(buff, 0, bytes);
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            Log.getStackTraceString(e);
        } finally {
            closeQuietly(outputStream);
            closeQuietly(is);
        }

        return null;
    }

    public static void closeQuietly(Closeable io) {
        if (io != null) {
            try {
                io.close();
            } catch (Exception e) {
                Log.getStackTraceString(e);
            }
        }
    }

    /**
     * FileOutputStream opens tarFile without append, so any existing content is replaced. Any
     * exception ends the copy and is caught here; nothing is thrown to the caller.
     */
    public static void copyToFile(InputStream is, File tarFile) {
        try {
            OutputStream output = new FileOutputStream(tarFile);

            byte[] buffer = new byte[2048];
            int bytes;
            while ((bytes = is.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, bytes);
            }
            output.close();
            is.close();
        } catch (Exception e) {
            Log.getStackTraceString(e);
        }
    }

}
