/*
 * Stand-in for an outside ad network's banner: it serves no ads from anywhere, it only shows a
 * plain box that names its ad unit where a real banner would stand.
 */
package adnetwork;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BannerView extends TextView {

    public BannerView(Context context, String adUnit) {
        super(context);
        setText("Ad: " + adUnit);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setBackgroundColor(Color.DKGRAY);
        setMinHeight(Math.round(50 * context.getResources().getDisplayMetrics().density));
    }
}
