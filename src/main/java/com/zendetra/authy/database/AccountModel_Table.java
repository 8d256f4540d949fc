/*
 * DBFlow adapter that maps AccountModel to the accounts table. It declares each column as a
 * Property, copies model fields into insert, update and delete statements, reads rows back from a
 * cursor and supplies the table's SQL. Rows are keyed by device_id, so exists, update and delete
 * all match on the model's deviceId. The key pair is stored as text through a KeyPairConverter,
 * which is taken from the database holder when the adapter is constructed.
 */
package com.zendetra.authy.database;

import android.content.ContentValues;

import com.zendetra.authy.database.converters.KeyPairConverter;
import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.DatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.converter.TypeConverter;
import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.language.property.TypeConvertedProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.security.KeyPair;

public final class AccountModel_Table extends ModelAdapter<AccountModel> {
  public static final Property<String> device_id = new Property<String>(AccountModel.class, "device_id");

  public static final Property<String> id = new Property<String>(AccountModel.class, "id");

  public static final Property<String> url = new Property<String>(AccountModel.class, "url");

  public static final Property<String> name = new Property<String>(AccountModel.class, "name");

  public static final Property<String> app_id = new Property<String>(AccountModel.class, "app_id");

  /**
   * The converter is fetched at use time from the adapter instance registered for the model class,
   * because a static property cannot reach the instance field directly.
   */
  public static final TypeConvertedProperty<String, KeyPair> keypair = new TypeConvertedProperty<String, KeyPair>(AccountModel.class, "keypair", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        return ((AccountModel_Table)FlowManager.getInstanceAdapter(modelClass)).global_typeConverterKeyPairConverter;
      }
    });

  public static final Property<String> signing_key = new Property<String>(AccountModel.class, "signing_key");

  public static final Property<Integer> num_pending = new Property<Integer>(AccountModel.class, "num_pending");

  /**
   * The order matches the column order of the insert statement and of the bind methods below.
   */
  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{device_id,id,url,name,app_id,keypair,signing_key,num_pending};

  private final KeyPairConverter global_typeConverterKeyPairConverter;

  public AccountModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // Looks up the converter registered for KeyPair; every keypair read and write below goes
    // through it.
    global_typeConverterKeyPairConverter = (KeyPairConverter)holder.getTypeConverterForClass(KeyPair.class);
  }

  @Override
  public final Class<AccountModel> getModelClass() {
    return AccountModel.class;
  }

  @Override
  public final AccountModel newInstance() {
    return new AccountModel();
  }

  @Override
  public final Property getProperty(String columnName) {
    // Wraps a bare name in backticks, so both id and `id` reach the same case; any other name
    // throws IllegalArgumentException.
    columnName = QueryBuilder.quoteIfNeeded(columnName);
    switch(columnName) {
      case "`device_id`": {
        return device_id;
      }
      case "`id`": {
        return id;
      }
      case "`url`": {
        return url;
      }
      case "`name`": {
        return name;
      }
      case "`app_id`": {
        return app_id;
      }
      case "`keypair`": {
        return keypair;
      }
      case "`signing_key`": {
        return signing_key;
      }
      case "`num_pending`": {
        return num_pending;
      }
      default: {
        throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
      }
    }
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, AccountModel model) {
    values.put("`device_id`", model.deviceId);
    values.put("`id`", model.id);
    values.put("`url`", model.url);
    values.put("`name`", model.name);
    values.put("`app_id`", model.appId);
    // The converter is called only for a non-null pair; a null pair is stored as NULL.
    values.put("`keypair`", model.keyPair != null ? global_typeConverterKeyPairConverter.getDBValue(model.keyPair) : null);
    values.put("`signing_key`", model.signingKey);
    values.put("`num_pending`", model.numPending);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, AccountModel model, int start) {
    // Indices 1 to 8 follow the column list in getCompiledStatementQuery, and start shifts them
    // when these values follow others in the statement. For example, start 0 binds device_id at 1
    // and num_pending at 8.
    statement.bindStringOrNull(1 + start, model.deviceId);
    statement.bindStringOrNull(2 + start, model.id);
    statement.bindStringOrNull(3 + start, model.url);
    statement.bindStringOrNull(4 + start, model.name);
    statement.bindStringOrNull(5 + start, model.appId);
    statement.bindStringOrNull(6 + start, model.keyPair != null ? global_typeConverterKeyPairConverter.getDBValue(model.keyPair) : null);
    statement.bindStringOrNull(7 + start, model.signingKey);
    // numPending is a primitive int, so it is always bound as a number and never as NULL.
    statement.bindLong(8 + start, model.numPending);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, AccountModel model) {
    statement.bindStringOrNull(1, model.deviceId);
    statement.bindStringOrNull(2, model.id);
    statement.bindStringOrNull(3, model.url);
    statement.bindStringOrNull(4, model.name);
    statement.bindStringOrNull(5, model.appId);
    statement.bindStringOrNull(6, model.keyPair != null ? global_typeConverterKeyPairConverter.getDBValue(model.keyPair) : null);
    statement.bindStringOrNull(7, model.signingKey);
    statement.bindLong(8, model.numPending);
    // Parameter 9 fills the WHERE device_id and comes from the same field as parameter 1, so an
    // update targets the row whose key the model already holds.
    statement.bindStringOrNull(9, model.deviceId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, AccountModel model) {
    // Fills the single parameter of the delete query's WHERE device_id.
    statement.bindStringOrNull(1, model.deviceId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, AccountModel model) {
    // getStringOrDefault yields null when the column is absent or NULL, and getIntOrDefault below
    // yields 0 in that case.
    model.deviceId = cursor.getStringOrDefault("device_id");
    model.id = cursor.getStringOrDefault("id");
    model.url = cursor.getStringOrDefault("url");
    model.name = cursor.getStringOrDefault("name");
    model.appId = cursor.getStringOrDefault("app_id");
    // A missing column (index -1) or a NULL value passes null to the converter instead of reading
    // the string.
    int index_keyPair = cursor.getColumnIndex("keypair");
    if(index_keyPair != -1 && !cursor.isNull(index_keyPair)) {
      model.keyPair = global_typeConverterKeyPairConverter.getModelValue(cursor.getString(index_keyPair));
    } else {
      model.keyPair = global_typeConverterKeyPairConverter.getModelValue(null);
    }
    model.signingKey = cursor.getStringOrDefault("signing_key");
    model.numPending = cursor.getIntOrDefault("num_pending");
  }

  @Override
  public final boolean exists(AccountModel model, DatabaseWrapper wrapper) {
    // Runs a count query restricted by getPrimaryConditionClause, so existence is decided by
    // device_id alone.
    return SQLite.selectCountOf()
    .from(AccountModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(AccountModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(device_id.eq(model.deviceId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `accounts`(`device_id`,`id`,`url`,`name`,`app_id`,`keypair`,`signing_key`,`num_pending`) VALUES (?,?,?,?,?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // id, url and name are NOT NULL ON CONFLICT FAIL, so inserting a model that lacks any of them
    // fails. device_id is the primary key.
    return "CREATE TABLE IF NOT EXISTS `accounts`(`device_id` TEXT, `id` TEXT NOT NULL ON CONFLICT FAIL, `url` TEXT NOT NULL ON CONFLICT FAIL, `name` TEXT NOT NULL ON CONFLICT FAIL, `app_id` TEXT, `keypair` TEXT, `signing_key` TEXT, `num_pending` INTEGER, PRIMARY KEY(`device_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `accounts` WHERE `device_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`accounts`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `accounts` SET `device_id`=?,`id`=?,`url`=?,`name`=?,`app_id`=?,`keypair`=?,`signing_key`=?,`num_pending`=? WHERE `device_id`=?";
  }
}
