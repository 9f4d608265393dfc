// Stand-in for the Google Mobile Ads SDK, written for this project; not the vendor's code.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Place for a native ad's media; the stand-in leaves it empty.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
