/*
 * Loads a transaction image from its URL into this view through Picasso. setImage with a list
 * picks the entry whose resolution is "default", otherwise the first, and does nothing for an
 * empty list. setImage with one image builds a Picasso request, adds the placeholder and error
 * drawables only when they were set, and targets this view. The Picasso instance, placeholder and
 * error drawable can each be replaced through setters, which affect only later loads.
 */
package com.zendetra.onetouch.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zendetra.onetouch.models.Image;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.List;

/**
 * Custom ImageView to manage transaction images.
 */
public final class TransactionImageView extends ImageView {

    /**
     * Marks a drawable as unset; setImage compares against the same -1.
     */
    private static final int DEFAULT_PLACEHOLDER = -1;

    private Picasso picasso;
    private int placeholderDrawable;
    private int errorDrawable;

    public TransactionImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TransactionImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TransactionImageView(Context context) {
        super(context);
        init();
    }

    /**
     * Runs from every constructor; Picasso is obtained for the view's context with debug
     * indicators turned off.
     */
    private void init() {
        this.placeholderDrawable = DEFAULT_PLACEHOLDER;
        this.errorDrawable = DEFAULT_PLACEHOLDER;
        this.picasso = Picasso.with(getContext());
        this.picasso.setIndicatorsEnabled(false);
    }

    public void setPicasso(Picasso picasso) {
        this.picasso = picasso;
    }

    public void setPlaceholder(int placeholderDrawable) {
        this.placeholderDrawable = placeholderDrawable;
    }

    public void setErrorDrawable(int errorDrawable) {
        this.errorDrawable = errorDrawable;
    }

    public void setImage(List<? extends Image> images) {
        Image image = getMostSuitable(images);
        if (image != null) {
            setImage(image);
        }
    }

    private Image getMostSuitable(List<? extends Image> images) {
        if (images.isEmpty()) {
            return null;
        }

        for (Image image : images) {
            // Each image checked must have a non-null resolution, since equals is called on it.
            if (image.getResolution().equals("default")) {
                return image;
            }
        }

        return images.get(0);
    }

    public void setImage(Image image) {
        String url = image.getUrl();
        RequestCreator requestCreator = picasso.load(url);
        if (placeholderDrawable != -1) {
            requestCreator = requestCreator.placeholder(placeholderDrawable);
        }

        if (errorDrawable != -1) {
            requestCreator = requestCreator.error(errorDrawable);
        }

        requestCreator.into(this);
    }

}
