// Stand-in for appcompat-v7's ContextThemeWrapper (android.support.v7.view), which no registry here
// serves: Glide's drawable decoder names it, and without it the JVM refuses that decoder outright;
// with it Glide finds the rest of appcompat missing and loads drawables through support-v4.
package android.support.v7.view;

import android.content.Context;
import android.content.res.Resources;

/**
 * A context that shows the given theme.
 */
public class ContextThemeWrapper extends android.view.ContextThemeWrapper {

    private final Resources.Theme theme;

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, 0);
        this.theme = theme;
    }

    @Override
    public Resources.Theme getTheme() {
        return theme;
    }
}
