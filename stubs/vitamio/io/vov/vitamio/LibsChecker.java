// Stand-in for Vitamio: there are no native libraries to check.
package io.vov.vitamio;

import android.app.Activity;

public class LibsChecker {
    /**
     * Always true here, where Vitamio returns false and starts its library setup while
     * uninitialized.
     */
    public static boolean checkVitamioLibs(Activity activity) {
        return true;
    }
}
