// Stand-in for PhotoView's PhotoViewAttacher (the library is not served): only the tap listener
// type its callers use.
package uk.co.senab.photoview;

import android.view.View;

public class PhotoViewAttacher {
    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
