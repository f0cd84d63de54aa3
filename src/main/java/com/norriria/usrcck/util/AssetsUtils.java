/*
 * Reads a packaged asset in full and returns it decoded as UTF-8 text.
 */
package com.norriria.usrcck.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {

    /**
     * The whole asset as UTF-8 text; throws when it cannot be read.
     */
    public static String readAssetsString(Context context, String fileName) throws IOException {
        InputStream is = context.getAssets().open(fileName);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int count;
            // It reads 1024-byte chunks until read returns -1. Only count bytes are written each
            // pass, so a short final read adds no leftover bytes from the buffer.
            while ((count = is.read(bytes)) != -1) {
                out.write(bytes, 0, count);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when reading or decoding throws.
            is.close();
        }
    }
}
