// Replacement for bigkoo's AlertView OnItemClickListener: receives the AlertView and the clicked position.
package com.bigkoo.alertview;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
