/*
 * Holds the state shared by all tokens (id, name, new flag, hidden flag and deletion date) under
 * Gson field names, and derives visibility and a local id from that state. Deletion is recorded as
 * a date, and null means not deleted. The clock is transient, so it is not serialized and must be
 * injected or set before setDeleted is called on an unencrypted token.
 */
package com.zendetra.authy.models.tokens;

import java.util.concurrent.TimeUnit;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

import javax.inject.Inject;

public abstract class AbstractToken implements Token {
	private static final long TIME_48_HOURS_IN_MILLIS = TimeUnit.HOURS.toMillis(2 * 24);

	@SerializedName("id")              private String id;
	@SerializedName("name")            private String name;
	@SerializedName("isNew")           private boolean isNew;
	@SerializedName("deletionDate")    private Date deletionDate;
	@SerializedName("hidden")          private boolean hidden;

	@Inject transient Clock clock;

	/**
	 * An encrypted token gets the system time with no delay. An unencrypted one gets the clock
	 * time plus 172,800,000 ms, so a clock at 1000 ms gives a deletion date of 172,801,000 ms.
	 */
	@Override
	public void setDeleted(final boolean deleted) {
		if (deleted && isEncrypted()) {
			deletionDate = new Date();
		} else if (deleted) {
			long deletionDateTimeStamp = clock.getCurrentTime() + TIME_48_HOURS_IN_MILLIS;

			deletionDate = new Date(deletionDateTimeStamp);
		} else {
			deletionDate = null;
		}
	}

	@Override
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}

	@Override
	public boolean isHidden() {
		return hidden;
	}

	@Override
	public boolean isVisible() {
		// A token with any deletion date is invisible, even if that date is still in the future.
		return !isHidden() && !isEncrypted() && !isMarkedForDeletion();
	}

	@Override
	public boolean isMarkedForDeletion() {
		return deletionDate != null;
	}

	@Override
	public Date getDeletionDate() { return deletionDate; }

	@Override
	public String getName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public boolean isNew() {
		return isNew;
	}

	@Override
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	@Override
	public String getId() {
		return id;
	}

	public void setClock(Clock clock) {
		this.clock = clock;
	}

	@Override
	public String toString() {
		return this.getClass().getSimpleName() + "{" +
				"name='" + getName() + '\'' +
				", id='" + getId() + '\'' +
				", type='" + getType() + '\'' +
				'}';
	}

	protected void setId(final String id) {
		this.id = id;
	}

	@Override
	public String getLocalId() { return getType() + getId(); }

	public interface Clock {
		long getCurrentTime();
	}

	public static class DefaultClock implements Clock {
		@Override
		public long getCurrentTime() {
			return new Date().getTime();
		}
	}

	public void setDeletionDate(Date deletionDate) {
		this.deletionDate = deletionDate;
	}
}
