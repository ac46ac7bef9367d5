// Replacement for youth banner 1.4's OnBannerListener: receives the clicked page's position.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
