// Replacement for bigkoo's AlertView: the choices shown in a dialog, the clicked one handed to OnItemClickListener.
package com.bigkoo.alertview;

import android.app.AlertDialog;
import android.content.Context;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertView {
    public enum Style { ActionSheet }

    private final AlertDialog.Builder builder;

    /** Positions count the destructive choices first, then the others; cancel just closes the dialog. */
    public AlertView(String title, String msg, String cancel, String[] destructive, String[] others,
                     Context context, Style style, final OnItemClickListener listener) {
        List<String> items = new ArrayList<>();
        if (destructive != null) items.addAll(Arrays.asList(destructive));
        if (others != null) items.addAll(Arrays.asList(others));
        builder = new AlertDialog.Builder(context).setTitle(title).setNegativeButton(cancel, null)
                .setItems(items.toArray(new String[0]), (dialog, which) -> {
                    if (listener != null) listener.onItemClick(AlertView.this, which);
                });
        if (items.isEmpty()) builder.setMessage(msg);
    }

    public void show() {
        builder.show();
    }
}
