// Stand-in for appcompat-v7's ContextThemeWrapper (android.support.v7.view), which no registry here
// serves: Glide builds one to load a placeholder drawable through AppCompat, and without the class
// it can't load its drawable helper at all. AppCompat itself stays absent, so Glide then falls back
// to the support-v4 loader, as it does in an app without AppCompat.
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}
