// Replacement for ftlibrary's FBaseActivity: the app's base activity with its message, loading and toast helpers.
package com.fangtao.ftlibrary.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Gives activities a notice dialog, a toast and one loading dialog, created on first show and
 * reshown after.
 */
public class FBaseActivity extends AppCompatActivity {
    private ProgressDialog loading;

    static void showDialog(Context context, String msg) {
        new AlertDialog.Builder(context).setTitle("温馨提示").setMessage(msg).setNegativeButton("确定", null).show();
    }

    static ProgressDialog showLoading(Context context, ProgressDialog loading) {
        if (loading == null) return ProgressDialog.show(context, null, "加载中...");
        loading.show();
        return loading;
    }

    public void FshowDialog(String msg) {
        showDialog(this, msg);
    }

    public void FshowLoading() {
        loading = showLoading(this, loading);
    }

    public void FdismissLoading() {
        if (loading != null) loading.dismiss();
    }

    public void FshowToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
