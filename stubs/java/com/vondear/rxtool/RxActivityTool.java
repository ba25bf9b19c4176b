/*
 * Stand-in for RxTool (not served): opens a screen.
 */
package com.vondear.rxtool;

import android.content.Context;
import android.content.Intent;

public class RxActivityTool {

    public static void skipActivity(Context context, Class<?> goal) {
        context.startActivity(new Intent(context, goal));
    }
}
