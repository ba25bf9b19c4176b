/*
 * Callback for a task that reports its start and integer progress, then either an error message or
 * a result object.
 */
package com.zalvador.http;

public interface ProgressBack {
    public void onStart(Object tag) ;
    public void onError(String error);
    public void onProgress(int progress);
    public void onSuccess(Object obj);
}
