// Stand-in for the host platform's current language: the JVM's default locale.
package kd.bos.lang;

import java.util.Locale;

public class Lang {
    public static Lang get() {
        return new Lang();
    }

    public Locale getLocale() {
        return Locale.getDefault();
    }
}
