// Stand-in for ZXing's CaptureActivity (com.uuzuche.lib_zxing.activity), written from its callers: no camera to scan with here, so it finishes RESULT_CANCELED with no result.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
