/*
 * Stores a SecureString as its toString text and rebuilds it with the String constructor on load;
 * passing a null SecureString to getDBValue throws NullPointerException.
 */
package com.zendetra.authy.database.converters;

import com.zendetra.authy.database.SecureString;
import com.raizlabs.android.dbflow.annotation.TypeConverter;

@TypeConverter
public class SecureStringConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, SecureString> {

  @Override
  public String getDBValue(SecureString secureStringObject) {
    return secureStringObject.toString();
  }

  @Override
  public SecureString getModelValue(String data) {
    return new SecureString(data);
  }

}
