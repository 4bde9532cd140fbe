// Stand-in for the Umeng share SDK's UMShareAPI (com.umeng.socialize), which can't be had here.
package com.umeng.socialize;

import android.content.Context;
import android.content.Intent;

/**
 * ShareAction answers its callback at once, so no result ever waits for the share app to come
 * back and onActivityResult has nothing to hand on.
 */
public class UMShareAPI {

    private static UMShareAPI instance;

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Nothing is pending: every share was answered when share() ran.
    }
}
