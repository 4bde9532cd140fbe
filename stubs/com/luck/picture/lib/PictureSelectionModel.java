// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib), which no registry serves.
// The options of one pick; forResult delivers the files set with PictureSelector.setPickFiles.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PictureSelectionModel {

    private final PictureSelector selector;
    private final int mimeType;
    private int maxSelectNum = 9;
    private boolean gif = true;
    private boolean compress;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * This stand-in has no camera, so there is nothing to switch on.
     */
    public PictureSelectionModel isCamera(boolean camera) {
        return this;
    }

    /**
     * false leaves .gif files out of the pick.
     */
    public PictureSelectionModel isGif(boolean gif) {
        this.gif = gif;
        return this;
    }

    /**
     * true writes a JPEG copy of each picked image to the cache folder and returns it as the
     * compressed path.
     */
    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    /**
     * Sizes the gallery's thumbnails; this stand-in shows no gallery.
     */
    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) {
        return this;
    }

    /**
     * On the next pass of the main thread, the caller's onActivityResult gets requestCode with
     * RESULT_OK and the picked files, or RESULT_CANCELED when none were given.
     */
    public void forResult(final int requestCode) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ArrayList<LocalMedia> picked = pick();
                if (picked.isEmpty()) {
                    deliver(requestCode, Activity.RESULT_CANCELED, null);
                } else {
                    Intent data = new Intent();
                    data.putExtra(PictureSelector.EXTRA_RESULT_SELECTION, picked);
                    deliver(requestCode, Activity.RESULT_OK, data);
                }
            }
        });
    }

    private ArrayList<LocalMedia> pick() {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        for (String path : PictureSelector.takePickFiles()) {
            if (picked.size() >= maxSelectNum) {
                break;
            }
            if (mimeType == PictureMimeType.ofImage() && !PictureMimeType.isImageFile(path)) {
                continue;
            }
            if (!gif && path.toLowerCase().endsWith(".gif")) {
                continue;
            }
            picked.add(new LocalMedia(path, compress ? compressImage(path) : path));
        }
        return picked;
    }

    /**
     * A JPEG copy at quality 60 in the cache folder; the original path when it can't be read.
     */
    private String compressImage(String path) {
        Activity activity = selector.activity;
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null || activity == null) {
            return path;
        }
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        File out = new File(activity.getCacheDir(),
                "compress_" + System.currentTimeMillis() + "_" + (dot > 0 ? name.substring(0, dot) : name) + ".jpg");
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return path;
        } finally {
            bitmap.recycle();
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void deliver(int requestCode, int resultCode, Intent data) {
        if (selector.fragment != null) {
            if (selector.fragment.isAdded()) {
                selector.fragment.onActivityResult(requestCode, resultCode, data);
            }
            return;
        }
        Activity activity = selector.activity;
        if (activity == null || activity.isFinishing()) {
            return;
        }
        try {
            // onActivityResult is protected; the picker stands in for the system handing it back.
            Method method = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            method.setAccessible(true);
            method.invoke(activity, requestCode, resultCode, data);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("can't hand the pick to " + activity, e);
        }
    }
}
