// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: a model that saves itself
// through its table's ModelAdapter (update when the row exists, else insert).
package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

@SuppressWarnings("unchecked")
public class BaseModel {

    private ModelAdapter<BaseModel> adapter() {
        return (ModelAdapter<BaseModel>) FlowManager.getModelAdapter(getClass());
    }

    public boolean save() {
        return adapter().save(this);
    }
}
