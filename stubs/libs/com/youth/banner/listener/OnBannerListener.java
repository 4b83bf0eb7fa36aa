package com.youth.banner.listener;

/**
 * Stand-in for the carousel library's click listener (not served by any registry), not the real
 * library. OnBannerClick(position) tells which image was tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
