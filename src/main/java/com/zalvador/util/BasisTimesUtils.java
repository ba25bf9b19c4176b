/*
 * Shows a date picker that takes and reports months as 1 to 12, while the platform dialog counts
 * them 0 to 11; one listener gets either the picked date or a cancel.
 */
package com.zalvador.util;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;

public class BasisTimesUtils {

    public interface OnDatePickerListener {

        /**
         * @param month 1 到 12
         */
        void onConfirm(int year, int month, int day);

        void onCancel();
    }

    /**
     * 日期选择框，month 为 1 到 12
     */
    public static DatePickerDialog showDatePickerDialog(Context context, String title, int year, int month, int day,
                                                        final OnDatePickerListener listener) {
        // Example: month 5 is set on the dialog as 4; picking that date reports m = 4, which is
        // passed on as 5.
        DatePickerDialog dialog = new DatePickerDialog(context,
                (view, y, m, d) -> listener.onConfirm(y, m + 1, d), year, month - 1, day);
        dialog.setTitle(title);
        dialog.setOnCancelListener((DialogInterface d) -> listener.onCancel());
        dialog.show();
        return dialog;
    }
}
