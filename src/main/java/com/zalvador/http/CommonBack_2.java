/*
 * Result callback like CommonBack, plus onFinish as a separate completion signal.
 */
package com.zalvador.http;

public interface CommonBack_2 {
    void onResult(Error e, Object obj);

    void onFinish();
}
