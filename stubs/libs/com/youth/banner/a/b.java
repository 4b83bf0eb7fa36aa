package com.youth.banner.a;

/**
 * Stand-in for the carousel library's click listener (not served by any registry), not the real
 * library; its one-letter name is the one the app calls. a(position) tells which image was tapped.
 */
public interface b {
    void a(int position);
}
