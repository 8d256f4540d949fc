/*
 * Reads serialized objects even when the stream's serialVersionUID differs from the local class.
 * On a mismatch, readClassDescriptor substitutes the local descriptor, so ObjectInputStream's
 * version check passes. Fields are then matched by name against the local class's layout.
 */
package com.zendetra.authy.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An ObjectInputStream that ignores any differences between the
 * serialVersionUID of the locally defined classes and those in the stream.
 */
public class ForcedObjectInputStream extends ObjectInputStream {

	public ForcedObjectInputStream(InputStream in) throws IOException
	{
		super(in);
	}

	@Override
	protected ObjectStreamClass readClassDescriptor() throws IOException, ClassNotFoundException
	{
		ObjectStreamClass localOsc;
		// The descriptor as written in the stream, carrying the writer's serialVersionUID.
		ObjectStreamClass osc = super.readClassDescriptor();

		Class localClass;
		try {
			// If no local class exists, the stream descriptor is returned unchanged and class
			// resolution later fails in the usual way.
			localClass = Class.forName(osc.getName());
		} catch (ClassNotFoundException ex) {
			Log.e(ForcedObjectInputStream.class.getSimpleName(), "No local class for " + osc.getName(), ex);
			return osc;
		}

		// lookup returns null for classes that are not Serializable, and the stream descriptor is
		// then kept.
		localOsc = ObjectStreamClass.lookup(localClass);
		if (localOsc != null) {
			long localVer = localOsc.getSerialVersionUID();
			long remoteVer = osc.getSerialVersionUID();

			// Only a mismatch triggers the swap. The exception exists to put a stack trace in the
			// log and is never thrown.
			if (remoteVer != localVer) {
				StringBuffer sb = new StringBuffer("Overriding serialized class version mismatch: ");
				sb.append("local serialVersionUID = ").append(localVer);
				sb.append(" stream serialVersionUID = ").append(remoteVer);

				InvalidClassException e = new InvalidClassException(sb.toString());

				Log.e(ForcedObjectInputStream.class.getSimpleName(), "Potentially Fatal Deserialization Operation.", e);

				return localOsc;
			}
		}

		// Matching versions keep the stream's own descriptor.
		return osc;
	}
}
