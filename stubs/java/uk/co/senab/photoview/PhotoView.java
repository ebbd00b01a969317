// Stand-in for PhotoView 1.3 (uk.co.senab.photoview.PhotoView): an ImageView that shows its image,
// inflatable from layouts; taps are reported through a PhotoViewAttacher.
package uk.co.senab.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
