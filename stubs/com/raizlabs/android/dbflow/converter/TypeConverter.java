// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: converts a model value
// to the value stored in a column and back.
package com.raizlabs.android.dbflow.converter;

public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
