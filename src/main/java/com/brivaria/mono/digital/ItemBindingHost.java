/*
 * Gives the dashboard adapter the ItemBindingUtils that counts and fills its tiles.
 */
package com.brivaria.mono.digital;

import android.content.Context;

public interface ItemBindingHost {

    String[] getClassNamesArray(Context context);

    ItemBindingUtils getItemBindingUtils();
}
