package com.ralretra.core.util;

import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * RalreTraVersionProperties.java Class for build version handling
 */
public class RalreTraVersionProperties {
	/** Version property key */
	public static final String BUILD_VERSION = "build.version";
	/** Build number property key */
	public static final String BUILD_NUMBER = "build.number";
	/** Build date property key */
	public static final String BUILD_DATE = "build.date";

	private static final String BUNDLE_NAME = "version"; //$NON-NLS-1$

	/**
	 * Loaded once when the class initialises; if no "version" bundle is on the classpath,
	 * initialisation fails and the class is unusable.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

	private static Hashtable<String, String> htPropertyCache = new Hashtable<String, String>();

	private RalreTraVersionProperties() {
	}

	/**
	 * Returns the value associated with the given key
	 * 
	 * @param key The key to use
	 */
	public static String getProperty(final String key) {
		// Found values are cached for the life of the class.
		if (htPropertyCache.containsKey(key))
			return htPropertyCache.get(key);
		try {
			final String s = RESOURCE_BUNDLE.getString(key);
			htPropertyCache.put(key, s);
			return s;
		} catch (final MissingResourceException e) {
			// A missing key is returned wrapped in exclamation marks, e.g. "!build.date!", and is
			// not cached, so each such call looks it up again.
			return '!' + key + '!';
		}
	}
}
