/*
 * Stand-in for RxTool (not served): what the scanner reports.
 */
package com.vondear.rxfeature.module.scaner;

import com.google.zxing.Result;

public interface OnRxScanerListener {
    void onSuccess(String type, Result result);

    void onFail(String type, String message);
}
