/*
 * Reads an input stream to its end into a byte array, 4096 bytes at a time.
 */
package com.common.until;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流工具
 */
public class StreamTool {

    /** 读完整个流并关闭它 */
    public static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even if reading fails, so callers must not use it afterwards.
            in.close();
        }
    }
}
