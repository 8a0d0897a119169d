/*
 * Checks that shared external storage is mounted, and copies an image file into the public
 * pictures folder. The copy is named after its detected format, and the media scanner is asked to
 * index it so that galleries show it.
 */
package com.cyrotec.app.image.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/** External storage and the photo album. */
public class BitmapUtil {

    public static boolean isSDCardCanUse() {
        // Mounted means readable and writable; read-only media report a different state and give
        // false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Copies the image into the album folder (Pictures/ymt, with the extension of its format: PNG,
     * GIF, WebP or JPEG, told by its first bytes) and lets the media scanner index it; the copy.
     *
     * @throws FileNotFoundException when src is not such an image file or cannot be copied
     */
    public static File saveImageToAlbum(Context context, File src) throws FileNotFoundException {
        if (src == null || !src.isFile()) {
            throw new FileNotFoundException("no image " + src);
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "ymt");
        try {
            // Reads the whole file but keeps only the first 12 bytes, padded with zeros when the
            // file is shorter. ISO-8859-1 maps each byte to one char, so byte values compare
            // directly with the escapes below.
            String head = new String(Arrays.copyOf(Files.readAllBytes(src.toPath()), 12), StandardCharsets.ISO_8859_1);
            // WebP needs both checks, the container tag in bytes 0 to 3 and the form type in bytes
            // 8 to 11, which is why 12 bytes are kept.
            String type = head.startsWith("\u0089PNG") ? "png" : head.startsWith("GIF8") ? "gif"
                    : head.startsWith("RIFF") && head.endsWith("WEBP") ? "webp" : head.startsWith("\u00ff\u00d8") ? "jpg" : null;
            if (type == null) {
                throw new FileNotFoundException("not an image: " + src);
            }
            // Time-stamped names keep successive saves apart; two saves in the same millisecond
            // share a name, and the second overwrites the first.
            File dst = new File(dir, "IMG_" + System.currentTimeMillis() + "." + type);
            dir.mkdirs();
            Files.copy(src.toPath(), dst.toPath(), StandardCopyOption.REPLACE_EXISTING);
            MediaScannerConnection.scanFile(context, new String[]{dst.getPath()}, null, null);
            return dst;
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            // Other I/O errors are wrapped so callers handle one exception type.
            throw new FileNotFoundException("cannot save " + src + " in " + dir + ": " + e);
        }
    }
}
