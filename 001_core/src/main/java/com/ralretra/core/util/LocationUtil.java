package com.ralretra.core.util;

import com.ralretra.core.plugin.Plugin;

import java.io.File;

/**
 * Answers where the engine keeps its files, all below the home folder given by the system property
 * {@value #HOME_PROPERTY} (a folder <code>ginserver</code> in the working directory when it is not set).
 */
public class LocationUtil {

	/** System property that holds the home folder */
	public static final String HOME_PROPERTY = "com.ralretra.home";

	private LocationUtil() {
	}

	/**
	 * @return the home folder
	 */
	public static File getHomeLocation() {
		return new File(System.getProperty(HOME_PROPERTY, "ginserver")).getAbsoluteFile();
	}

	/**
	 * @return the folder the deployed plugins are extracted to
	 */
	public static File getWorkLocation() {
		return new File(getHomeLocation(), "work");
	}

	/**
	 * @return the folder of the Lucene index
	 */
	public static File getIndexLocation() {
		return new File(getHomeLocation(), "index");
	}

	/**
	 * @return the folder of the database
	 */
	public static File getDatabaseLocation() {
		return new File(getHomeLocation(), "db");
	}

	/**
	 * @param implementationId the plugin's implementation id
	 * @return the deployed archive of the plugin
	 */
	public static File getDeployedPluginArchiveLocation(String implementationId) {
		return new File(new File(getHomeLocation(), "deploy"), implementationId + Plugin.ARCHIVE_FILE_EXTENSION);
	}
}
