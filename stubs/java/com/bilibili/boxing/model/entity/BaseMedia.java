// Stand-in for com.bilibili.boxing.model.entity.BaseMedia (Boxing media picker, not served by any
// registry): one picked media file.
package com.bilibili.boxing.model.entity;

import java.io.Serializable;

public abstract class BaseMedia implements Serializable {

    protected final String path;

    public BaseMedia(String path) {
        this.path = path;
    }

    /** The picked file's path on the device. */
    public String getPath() {
        return path;
    }
}
