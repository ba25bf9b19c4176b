/*
 * Single-method result callback; in the dialogs, callers test obj for null and cast it to the
 * model they expect.
 */
package com.zalvador.http;

public interface CommonBack {
    public void onResult(Error e, Object obj);
}
