/*
 * Stand-in for RxTool's camera scanner (not served; the camera is a device). It asks for the
 * text that the camera would read from a code and hands it to the listener as a QR result.
 */
package com.vondear.rxfeature.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.vondear.rxfeature.module.scaner.OnRxScanerListener;

public class ActivityScanerCode extends Activity {

    private static OnRxScanerListener mScanerListener;

    public static void setScanerListener(OnRxScanerListener scanerListener) {
        mScanerListener = scanerListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText text = new EditText(this);
        text.setHint("二维码内容");
        Button scan = new Button(this);
        scan.setText("扫描");
        scan.setOnClickListener(v -> {
            String code = text.getText().toString();
            if (code.isEmpty()) {
                mScanerListener.onFail("QR_CODE", "没有识别到二维码");
            } else {
                // rawBytes and resultPoints are null here, whereas a zxing decode of a camera
                // frame fills them.
                mScanerListener.onSuccess("QR_CODE", new Result(code, null, null, BarcodeFormat.QR_CODE));
            }
        });
        layout.addView(text);
        layout.addView(scan);
        setContentView(layout);
    }
}
