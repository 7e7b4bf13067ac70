// Stand-in for PhotoDraweeView's OnViewTapListener: a tap on the photo, with where it landed.
package me.relex.photodraweeview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
