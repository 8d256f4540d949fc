/*
 * Base for screen helpers that each own one root view. An inflate call either builds a layout from
 * a resource or takes an activity's decor view, then binds annotated fields with ButterKnife,
 * marks the holder inflated and calls the postInflate hook. Because of that order, subclasses can
 * use bound fields inside postInflate.
 */
package com.zendetra.authy.ui.viewholders;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.ButterKnife;

public class ViewHolder {
    protected Context context;
    private View view;
    private boolean inflated;

    public ViewHolder(Context context) {
        this.context = context;
    }

    public View inflate(int res) {
        return inflate(context, res);
    }

    public View inflate(Context context, int res) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no parent, so the caller must attach the returned root itself.
        view = inflater.inflate(res, null);
        ButterKnife.bind(this, view);
        this.inflated = true;
        postInflate();
        return view;
    }

    public View inflate(Activity activity) {
        view = activity.getWindow().getDecorView();
        ButterKnife.bind(this, activity);
        this.inflated = true;
        postInflate();
        return view;
    }
    
    public View getView(){
        return view;
    }

    protected boolean isInflated(){
        return inflated;
    }

    public void init() {

    }

    public void postInflate() {

    }

    public void finish() {

    }
}
