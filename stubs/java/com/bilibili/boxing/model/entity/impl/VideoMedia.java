// Stand-in for com.bilibili.boxing.model.entity.impl.VideoMedia (Boxing media picker, not served by any
// registry): a picked video.
package com.bilibili.boxing.model.entity.impl;

import com.bilibili.boxing.model.entity.BaseMedia;

public class VideoMedia extends BaseMedia {

    public VideoMedia(String path) {
        super(path);
    }
}
