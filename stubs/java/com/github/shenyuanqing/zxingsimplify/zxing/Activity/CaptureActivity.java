// Stand-in for ZxingSimplify's QR scanner: no camera here, so it closes at once with RESULT_CANCELED.
package com.github.shenyuanqing.zxingsimplify.zxing.Activity;

import android.os.Bundle;

public class CaptureActivity extends android.app.Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
