// Stand-in for PictureSelector's LocalMedia (com.luck.picture.lib), which no registry serves.
// One picked file: its own path and, when the picker compressed it, the compressed copy's path.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private final String compressPath;

    public LocalMedia(String path, String compressPath) {
        this.path = path;
        this.compressPath = compressPath;
    }

    public String getPath() {
        return path;
    }

    /**
     * The compressed copy, or the original path when the picker did not compress.
     */
    public String getCompressPath() {
        return compressPath;
    }
}
