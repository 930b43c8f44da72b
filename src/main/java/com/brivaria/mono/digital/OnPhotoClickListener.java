/*
 * Callback asked to open the photo at the given position in detail.
 */
package com.brivaria.mono.digital;

public interface OnPhotoClickListener {

    void openPhotoDetail(int position);
}
