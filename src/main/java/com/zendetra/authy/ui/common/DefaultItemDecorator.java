/*
 * Gives every RecyclerView item the same pixel margin on all four sides, read once from a
 * dimension resource. Neighbouring items therefore end up two offsets apart.
 */
package com.zendetra.authy.ui.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.DimenRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts the same offset (a dimension resource) around every item.
 */
public class DefaultItemDecorator extends RecyclerView.ItemDecoration {
    private final int offset;

    public DefaultItemDecorator(Context context, @DimenRes int offsetRes) {
        // The dimension is resolved once, to whole pixels, for the context's current display.
        offset = context.getResources().getDimensionPixelSize(offsetRes);
    }

    @Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
