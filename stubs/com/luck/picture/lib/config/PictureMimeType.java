// Stand-in for PictureSelector's PictureMimeType (com.luck.picture.lib), which no registry serves.
// The kinds of media a picker can be opened for.
package com.luck.picture.lib.config;

public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /**
     * Whether the file name ends like a still or animated image.
     */
    public static boolean isImageFile(String path) {
        String name = path.toLowerCase();
        return name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                || name.endsWith(".webp") || name.endsWith(".bmp") || name.endsWith(".gif");
    }
}
