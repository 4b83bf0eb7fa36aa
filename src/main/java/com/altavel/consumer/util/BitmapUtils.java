package com.altavel.consumer.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers for the pictures picked or taken before an upload: the file path behind a Uri, and a
 * thumbnail decoded at a reduced size.
 */
public class BitmapUtils {

    /**
     * The file path behind a picked picture: a file Uri gives its path, a content Uri the DATA
     * column of the row it names. Null when neither is found.
     */
    public static String getRealPath(Context context, Uri uri) {
        if (uri == null)
            return null;
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null)
            return uri.getPath();
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index >= 0)
                    path = cursor.getString(index);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * The Uri of a picker or camera result whose Uri cannot be queried: a bitmap carried in the
     * "data" extra is saved to the cache folder and its file Uri returned; otherwise the result's
     * own Uri.
     */
    public static Uri resolveUri(Context context, Intent data) {
        if (data.getExtras() != null && data.getExtras().get("data") instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                return Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return data.getData();
    }

    public static Uri getImageUri(Context context, Intent data) {
        return resolveUri(context, data);
    }

    /**
     * Decodes the picture at path, sampled down by a power of two so that it is not much larger
     * than reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0
                && options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap compressBitmap(String path, int width, int height) {
        return decodeSampledBitmap(path, width, height);
    }
}
