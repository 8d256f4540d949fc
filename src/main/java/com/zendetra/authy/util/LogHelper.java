/*
 * Builds readable strings from intents, bundles, arrays and arbitrary objects for diagnostic logs.
 * The intent and bundle formatters catch every exception and return a fixed message instead.
 * getLogAttributes lists an object's fields by reflection, skipping fields marked with
 * DontLogThis.
 */
package com.zendetra.authy.util;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Set;

@SuppressWarnings("unused")
public class LogHelper {

	public static String getDescriptiveIntentString(Intent intent) {
		String result = "";
		try {
			// intent action
			result = "action: " + intent.getAction() + ", ";

			// intent extras
			result += getDescriptiveBundleString(intent.getExtras());
		} catch (Exception e) {
			result = "unable to process intent";
		}

		return result;
	}

	public static String getDescriptiveBundleString(Bundle bundle) {
		String result = "";
		try {
			// A null bundle leaves the result as the empty string.
			if (bundle != null) {
				result += "extras = { ";
				Set<String> keySet = bundle.keySet();
				for (String key : keySet) {
					// getSerializable returns each extra as an Object whose toString is used. For
					// example an extra id=5 gives "extras = { id=5, size:1 }".
					result += key + "=" + bundle.getSerializable(key) + ", ";
				}
				result += "size:" + bundle.size() + " }";
			}
		} catch (Exception e) {
			result = "unable to process bundle";
		}

		return result;
	}

	public static void i(String tag, Object[] values) {
		// Writes straight to android.util.Log rather than through the app's Log class, so this
		// call does produce output.
		android.util.Log.i(tag, getLogString(values));
	}

	public static String getLogString(Object[] values) {
		return Arrays.asList(values).toString();
	}

	public static String getLogString(byte[] values) {
		String result = "";
		int valuesLength = values.length;
		for (int i = 0; i < valuesLength; i++) {
			// Every element gets a trailing ", ", so {1, 2} formats as "[1, 2, ]" and an empty
			// array as "[]".
			result += values[i] + ", ";
		}
		return "[" + result + "]";
	}

	public static String getLogString(int[] values) {
		String result = "";
		int valuesLength = values.length;
		for (int i = 0; i < valuesLength; i++) {
			result += values[i] + ", ";
		}
		return "[" + result + "]";
	}

	public static String getLogAttributes(Object entity) {
		try {
			ArrayList<String> attributes = new ArrayList<String>();
			// getDeclaredFields covers only the fields of the runtime class itself, including
			// static ones but not inherited ones. setAccessible lets private values be read.
			for (Field field : entity.getClass().getDeclaredFields()) {
				field.setAccessible(true);
				if (!field.isAnnotationPresent(DontLogThis.class)) {
					Object value = field.get(entity);
					attributes.add(field.getName() + "=" + value);
				}
			}
			return "[ " + TextUtils.join(", ", attributes) + " ]";
		} catch (Exception e) {
			// this method should never interrupt the execution of the app
			android.util.Log.e("LogHelper", "could not generate log attributes correctly", e);
			// Any reflection failure is logged and replaced by this fixed string, so the caller
			// keeps running.
			return "[ oops :( ]";
		}
	}

	/**
	 * RUNTIME retention is required for isAnnotationPresent to see the marker through reflection.
	 */
	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface DontLogThis {}
}
