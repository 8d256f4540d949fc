/*
 * Stores an ApprovalRequest.Status as its toString text and restores it with valueOf, so the round
 * trip relies on toString returning the constant's name; unknown text makes valueOf throw
 * IllegalArgumentException.
 */
package com.zendetra.authy.database.converters;

import com.zendetra.onetouch.models.ApprovalRequest;
import com.raizlabs.android.dbflow.annotation.TypeConverter;

@TypeConverter
public class StatusTypeConverter extends com.raizlabs.android.dbflow.converter.TypeConverter<String, ApprovalRequest.Status> {

  @Override
  public String getDBValue(ApprovalRequest.Status status) {
    return status.toString();
  }

  @Override
  public ApprovalRequest.Status getModelValue(String status) {
    return ApprovalRequest.Status.valueOf(status);
  }

}
