package com.zendetra.authy.base.view;

/**
 * Marker for the views that an MVP presenter (BasePresenter) is attached to.
 */
public interface BaseView {
}
