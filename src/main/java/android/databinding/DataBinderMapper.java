package android.databinding;

/**
 * Written by hand in the place of the class that the data-binding compiler generates for each
 * app. ViewDataBinding reads only the app's minimum SDK from it; this app maps no layouts.
 */
class DataBinderMapper {

    /**
     * Read by ViewDataBinding; it must equal the app's minimum SDK.
     */
    static final int TARGET_MIN_SDK = 21;
}
