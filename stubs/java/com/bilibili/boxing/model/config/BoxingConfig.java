// Stand-in for com.bilibili.boxing.model.config.BoxingConfig (Boxing media picker, not served by any
// registry): what the picker is asked to pick.
package com.bilibili.boxing.model.config;

import java.io.Serializable;

public class BoxingConfig implements Serializable {

    public enum Mode {
        SINGLE_IMG, VIDEO
    }

    private final Mode mode;

    public BoxingConfig(Mode mode) {
        this.mode = mode;
    }

    public Mode getMode() {
        return mode;
    }
}
