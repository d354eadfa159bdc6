// Stand-in for com.bilibili.boxing.model.entity.impl.ImageMedia (Boxing media picker, not served by any
// registry): a picked image.
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

public class ImageMedia extends BaseMedia {

    public ImageMedia(String path) {
        super(path);
    }
}
