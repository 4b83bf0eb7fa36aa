/*
 * Writes small PNG files into the app's cache directory for tests to pass as picked or scanned
 * pictures: one 64 by 64 picture filled with a single colour, and one 200 by 200 picture drawn
 * from a ZXing QR bit matrix. Both go through save, which overwrites any file of the same name.
 */
package com.altavel.consumer.mine;

import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.FileOutputStream;

/** Pictures the tests hand to the app: a plain one and one holding a QR code. */
final class MineFiles {
    static File png(Context context, String name, int colour) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return save(context, name, bitmap);
    }

    static File qr(Context context, String name, String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                // Each true cell of the matrix becomes an opaque black pixel, and each other cell
                // a white one.
                bitmap.setPixel(x, y, matrix.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
            }
        }
        return save(context, name, bitmap);
    }

    private static File save(Context context, String name, Bitmap bitmap) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
