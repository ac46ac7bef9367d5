// Replacement for ftlibrary's FFragment: the app's base fragment with the same helpers as FBaseActivity.
package com.fangtao.ftlibrary.activity;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

public class FFragment extends Fragment {
    private ProgressDialog loading;

    public void FshowDialog(String msg) {
        FBaseActivity.showDialog(getActivity(), msg);
    }

    public void FshowLoading() {
        loading = FBaseActivity.showLoading(getActivity(), loading);
    }

    public void FdismissLoading() {
        if (loading != null) loading.dismiss();
    }

    public void FshowToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }
}
