package com.altavel.consumer.model;

import android.graphics.Bitmap;

import java.io.Serializable;

/**
 * One picture of a grid: the thumbnail shown, the uploaded key or URL, and the local path the
 * preview opens. An entry with no bitmap and an empty URL is the "add" cell.
 */
public class PicBean implements Serializable {

    /**
     * Not serialized: a Bitmap is not Serializable, and Gson skips transient fields.
     */
    private transient Bitmap bitmap;
    private String url;
    private String path;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
