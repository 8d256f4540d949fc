// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: the registry of type
// converters and of the database that holds each table (filled by the app's GeneratedDatabaseHolder).
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class DatabaseHolder {
    protected final Map<Class<?>, TypeConverter> typeConverters = new LinkedHashMap<>();
    protected final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new LinkedHashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }

    public void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        databaseDefinitionMap.put(table, databaseDefinition);
    }

    Collection<DatabaseDefinition> getDatabaseDefinitions() {
        return new java.util.LinkedHashSet<>(databaseDefinitionMap.values());
    }
}
