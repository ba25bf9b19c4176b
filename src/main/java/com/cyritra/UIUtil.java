/*
 * Resolves a color resource through the application instance, so callers need no Context.
 */
package com.cyritra;

import androidx.core.content.ContextCompat;

import com.zalvador.app.BookApp;

public class UIUtil {

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(BookApp.getInstance(), colorRes);
    }
}
