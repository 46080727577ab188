/*
 * Lets a gallery layout manager have its horizontal scrolling switched off: while the public flag
 * is false, canScrollHorizontally reports false whatever GalleryLayoutManager would say, and
 * otherwise it defers to the superclass.
 */
package com.zalnevel.ppshark.widget.gallery;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

public class ScrollLinearLayoutManager extends GalleryLayoutManager {
    public boolean mCanHorizontalScroll = true;

    public ScrollLinearLayoutManager(int orientation) {
        super(orientation);
    }


    @Override
    public boolean canScrollHorizontally() {
        if(!mCanHorizontalScroll){
            return false;
        }
        return super.canScrollHorizontally();
    }

    public void setCanHorizontalScroll(boolean canHorizontalScroll) {
        mCanHorizontalScroll = canHorizontalScroll;
    }
}
