// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves.
// There is no gallery here: the files to pick are set beforehand with setPickFiles (by a test or
// the start example), and forResult hands them to the caller's onActivityResult as a picker would.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PictureSelector {

    static final String EXTRA_RESULT_SELECTION = "extra_result_media";

    private static final List<String> pickFiles = new ArrayList<>();

    final Activity activity;
    final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    /**
     * The files the next pick returns, in this order.
     */
    public static void setPickFiles(String... paths) {
        synchronized (pickFiles) {
            pickFiles.clear();
            pickFiles.addAll(Arrays.asList(paths));
        }
    }

    /**
     * A person picks once: the files go to the first gallery opened after setPickFiles, and a
     * gallery opened again (as a caller does that opens it once per granted permission) is left
     * with nothing picked.
     */
    static List<String> takePickFiles() {
        synchronized (pickFiles) {
            List<String> files = new ArrayList<>(pickFiles);
            pickFiles.clear();
            return files;
        }
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(fragment.getActivity(), fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    /**
     * The files a pick returned, from the data handed to onActivityResult.
     */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        if (data == null) {
            return new ArrayList<>();
        }
        Serializable result = data.getSerializableExtra(EXTRA_RESULT_SELECTION);
        if (result instanceof List) {
            return (List<LocalMedia>) result;
        }
        return Collections.emptyList();
    }
}
