/*
 * Maps OneTouchAccountModel objects to and from the `oneTouchAccountModel` SQLite table for the
 * DBFlow library, as a ModelAdapter. Static Property fields name the four columns for query
 * building. The bind methods write a model's fields into ContentValues or prepared statements in
 * the order serial_id, app_id, keypair, num_pending, and loadFromCursor reads them back. The
 * keypair column is stored as TEXT through the KeyPairConverter held in an instance field, which
 * the static keypair property reaches by looking this adapter up in FlowManager. Rows are
 * identified by serial_id alone in the update, delete and exists clauses.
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

public final class OneTouchAccountModel_Table extends ModelAdapter<OneTouchAccountModel> {
  /**
   * Primary Key
   */
  public static final Property<Long> serial_id = new Property<Long>(OneTouchAccountModel.class, "serial_id");

  /**
   * Not Null
   */
  public static final Property<String> app_id = new Property<String>(OneTouchAccountModel.class, "app_id");

  /**
   * The converter is resolved lazily: the getter fetches the registered adapter instance for the
   * model class and returns its converter field, so an adapter must already be registered before
   * this property converts anything.
   */
  public static final TypeConvertedProperty<String, KeyPair> keypair = new TypeConvertedProperty<>(OneTouchAccountModel.class, "keypair", true,
    new TypeConvertedProperty.TypeConverterGetter() {
      @Override
      public TypeConverter getTypeConverter(Class<?> modelClass) {
        OneTouchAccountModel_Table adapter = (OneTouchAccountModel_Table)
            FlowManager.getInstanceAdapter(modelClass);
        return adapter.global_typeConverterKeyPairConverter;
      }
    });

  public static final Property<Integer> num_pending = new Property<Integer>(OneTouchAccountModel.class, "num_pending");

  public static final IProperty[] ALL_COLUMN_PROPERTIES = new IProperty[]{serial_id,app_id,keypair,num_pending};

  /**
   * Taken from the DatabaseHolder in the constructor and shared by every bind and load method for
   * the keypair column.
   */
  private final KeyPairConverter global_typeConverterKeyPairConverter;

  public OneTouchAccountModel_Table(DatabaseHolder holder, DatabaseDefinition databaseDefinition) {
    super(databaseDefinition);
    // The cast assumes the holder has a KeyPairConverter registered for KeyPair; any other
    // converter type there throws ClassCastException at construction.
    global_typeConverterKeyPairConverter = (KeyPairConverter) holder.getTypeConverterForClass(KeyPair.class);
  }

  @Override
  public final Class<OneTouchAccountModel> getModelClass() {
    return OneTouchAccountModel.class;
  }

  @Override
  public final OneTouchAccountModel newInstance() {
    return new OneTouchAccountModel();
  }

  @Override
  public final Property getProperty(String name) {
    // Names are quoted first, so both app_id and `app_id` match; the switch on hashCode only
    // narrows the candidate and equals confirms it, since different strings can share a hash.
    name = QueryBuilder.quoteIfNeeded(name);
    switch (name.hashCode()) {
      case -1306938822:{
        if(name.equals("`serial_id`")) {
          return serial_id;
        }
        break;
      }
      case -987555033:{
        if(name.equals("`app_id`")) {
          return app_id;
        }
        break;
      }
      case -1200677337:{
        if(name.equals("`keypair`")) {
          return keypair;
        }
        break;
      }
      case -412600670:{
        if(name.equals("`num_pending`")) {
          return num_pending;
        }
        break;
      }
    }
    // Any name that is not one of the four columns ends here, including one whose hash matches but
    // whose text differs.
    throw new IllegalArgumentException("Invalid column name passed. Ensure you are calling the correct table's column");
  }

  @Override
  public final IProperty[] getAllColumnProperties() {
    return ALL_COLUMN_PROPERTIES;
  }

  @Override
  public final void bindToInsertValues(ContentValues values, OneTouchAccountModel model) {
    values.put("`serial_id`", model.serialId);
    values.put("`app_id`", model.appId);
    // A null keyPair is stored as SQL NULL without calling the converter, whose getDBValue rejects
    // null.
    values.put("`keypair`", model.keyPair != null ? global_typeConverterKeyPairConverter.getDBValue(model.keyPair) : null);
    values.put("`num_pending`", model.numPending);
  }

  @Override
  public final void bindToInsertStatement(DatabaseStatement statement, OneTouchAccountModel model, int start) {
    // Positions are offset by start so this row's four values can follow earlier parameters; with
    // start 0 they fill placeholders 1 to 4 of the INSERT query.
    statement.bindNumberOrNull(1 + start, model.serialId);
    statement.bindStringOrNull(2 + start, model.appId);
    statement.bindStringOrNull(3 + start, model.keyPair != null ? global_typeConverterKeyPairConverter.getDBValue(model.keyPair) : null);
    // numPending is bound as a plain number with no null branch, unlike the other three values.
    statement.bindLong(4 + start, model.numPending);
  }

  @Override
  public final void bindToUpdateStatement(DatabaseStatement statement, OneTouchAccountModel model) {
    // Binds 1 to 4 fill the SET list of the UPDATE query and bind 5 fills its WHERE, so the row is
    // matched by the serial_id currently held in the model.
    statement.bindNumberOrNull(1, model.serialId);
    statement.bindStringOrNull(2, model.appId);
    statement.bindStringOrNull(3, model.keyPair != null ? global_typeConverterKeyPairConverter.getDBValue(model.keyPair) : null);
    statement.bindLong(4, model.numPending);
    statement.bindNumberOrNull(5, model.serialId);
  }

  @Override
  public final void bindToDeleteStatement(DatabaseStatement statement, OneTouchAccountModel model) {
    statement.bindNumberOrNull(1, model.serialId);
  }

  @Override
  public final void loadFromCursor(FlowCursor cursor, OneTouchAccountModel model) {
    // A NULL serial_id column reads back as null rather than zero.
    model.serialId = cursor.getLongOrDefault("serial_id", null);
    model.appId = cursor.getStringOrDefault("app_id");
    // getColumnIndex gives -1 when the cursor has no keypair column; that case and a NULL value
    // both leave keyPair null, so the converter only ever receives non-null text.
    int index_keyPair = cursor.getColumnIndex("keypair");
    if(index_keyPair != -1 && !cursor.isNull(index_keyPair)) {
      model.keyPair = global_typeConverterKeyPairConverter.getModelValue(cursor.getString(index_keyPair));
    } else  {
      model.keyPair = null;
    }
    model.numPending = cursor.getIntOrDefault("num_pending");
  }

  @Override
  public final boolean exists(OneTouchAccountModel model, DatabaseWrapper wrapper) {
    // Runs a count query limited by the primary-key clause on the given connection, so existence
    // depends only on serial_id.
    return SQLite.selectCountOf()
    .from(OneTouchAccountModel.class).where(getPrimaryConditionClause(model)).hasData(wrapper);
  }

  @Override
  public final OperatorGroup getPrimaryConditionClause(OneTouchAccountModel model) {
    OperatorGroup clause = OperatorGroup.clause();
    clause.and(serial_id.eq(model.serialId));
    return clause;
  }

  @Override
  public final String getCompiledStatementQuery() {
    return "INSERT INTO `oneTouchAccountModel`(`serial_id`,`app_id`,`keypair`,`num_pending`) VALUES (?,?,?,?)";
  }

  @Override
  public final String getCreationQuery() {
    // serial_id is the sole primary key; a row with NULL app_id makes the statement fail because
    // of ON CONFLICT FAIL.
    return "CREATE TABLE IF NOT EXISTS `oneTouchAccountModel`(`serial_id` INTEGER, `app_id` TEXT NOT NULL ON CONFLICT FAIL, `keypair` TEXT, `num_pending` INTEGER, PRIMARY KEY(`serial_id`))";
  }

  @Override
  public final String getDeleteStatementQuery() {
    return "DELETE FROM `oneTouchAccountModel` WHERE `serial_id`=?";
  }

  @Override
  public final String getTableName() {
    return "`oneTouchAccountModel`";
  }

  @Override
  public final String getUpdateStatementQuery() {
    return "UPDATE `oneTouchAccountModel` SET `serial_id`=?,`app_id`=?,`keypair`=?,`num_pending`=? WHERE `serial_id`=?";
  }
}
