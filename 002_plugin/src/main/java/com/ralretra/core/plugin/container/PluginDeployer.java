/*
 * Installs and removes plugin archives in the deployed-plugins location and keeps the active
 * configuration's record of deployed plugins in step. Deployment opens the archive, unzips it into
 * a fresh directory under the system temporary directory, checks ginplugin.xml against the bundled
 * schema when the schema can be loaded, reads the descriptor to get the implementation id, and
 * deletes the temporary directory again. Only then is the id checked against the configuration and
 * the destination file, the archive copied, and the configuration updated. Undeployment removes
 * the configuration entry first and then deletes the archive file.
 */
package com.ralretra.core.plugin.container;

import com.ralretra.core.config.Configuration;
import com.ralretra.core.config.ServiceLocatorFactory;
import com.ralretra.core.db.ConfigurationManager;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.exception.RalreTraPluginAlreadyDeployedException;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginDescriptor;
import com.ralretra.core.util.FileUtil;
import com.ralretra.core.util.LocationUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.UUID;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.hibernate.cfg.Environment;
import org.xml.sax.SAXException;

/**
 * ralreTra PluginDeployer.
 */
public class PluginDeployer implements Serializable {

	private static final long serialVersionUID = -158016457463112798L;

	/** the path to the plug-in archive is missing */
	private static final String PARAMETER_MISSING_EXCEPTION = "The path to the plugin-archive is missing.";

	/** the given path does not point to a valid ralreTra plug-in archive */
	private static final String INVALID_ARCHIVE_EXCEPTION = "The given path does not point to a valid ralreTra plugin-archive (.gin).";

	/** the system does not have a temporary directory that can be accessed by system-property 'java.io.tmpdir' */
	private static final String NO_TEMPORARY_DIRECTORY_EXCEPTION = "Could not get the system's temporary director by by system-property 'java.io.tmpdir'.";

	/** the ginplugin.xml is not valid */
	private static final String PLUGIN_DESCRIPTOR_NOT_VALID_EXCEPTION = "The archive does not contain a valid plug-in descriptor (ginplugin.xml).";

	/** a plugin with the given name already exists in the destination directory for deployed plugins */
	private static final String PLUGIN_DESTINATION_ALREADY_EXISTS = "The plugin '%s' already exists. Remove the plugin-archive first!";

	/** the plug-in is already deployed */
	private static final String PLUGIN_ALREADY_DEPLOYED = "The plugin '%s' is already deployed. Undeploy the plugin first!";

	/** the plug-in archive could not be deleted. */
	private static final String PLUGIN_ARCHIVE_NOT_DELETED = "Undeployment for plugin '%s' incomplete. The archive file could not be deleted!";

	private static Logger log = Logger.getLogger(PluginDeployer.class);

	/**
	 * deploys a plug-in-archive
	 * @param pluginArchiveLocation
	 * @return the deployed plug-in's name
	 * @throws RalreTraException if the plug-in archive is not a valid plug-in archive.
	 */
	public String deployPlugin(String pluginArchiveLocation) throws RalreTraException {

		String pluginImplementationId = null;

		// A null, empty or whitespace-only location is rejected in the else branch with
		// PARAMETER_MISSING_EXCEPTION.
		if (StringUtils.isNotBlank(pluginArchiveLocation)) {
			ZipFile pluginArchive;
			try {
				// Opening failures of every kind (bad zip, I/O, access denied) are reported as an
				// invalid archive. The ZipFile is closed once it has been validated.
				pluginArchive = new ZipFile(pluginArchiveLocation);
			} catch (ZipException ze) {
				throw new RalreTraException(INVALID_ARCHIVE_EXCEPTION, ze, RalreTraException.SEVERITY_ERROR);
			} catch (IOException ioe) {
				throw new RalreTraException(INVALID_ARCHIVE_EXCEPTION, ioe, RalreTraException.SEVERITY_ERROR);
			} catch (SecurityException se) {
				throw new RalreTraException(INVALID_ARCHIVE_EXCEPTION, se, RalreTraException.SEVERITY_ERROR);
			}

			// The archive is closed after validation in every case. A failure to close is only
			// logged, and a validation exception still propagates.
			try {
				pluginImplementationId = validatePluginArchive(pluginArchive);
			} catch (RalreTraException e) {
				throw e;
			} finally {
				try {
					pluginArchive.close();
				} catch (IOException e) {
					log.warn("Could not close the plugin archive: " + pluginArchiveLocation, e);
				}
			}

			// If the descriptor yields a blank id, nothing is copied or recorded, and the blank id
			// is still returned.
			if (StringUtils.isNotBlank(pluginImplementationId)) {
				ConfigurationManager configurationManager = ServiceLocatorFactory.getServiceLocator().getConfigurationManager();
				Configuration configuration = configurationManager.getActiveConfiguration();
				// There are two guards against redeploying. The first catches an id already listed
				// in the active configuration. The second catches an archive already present at
				// the destination, even when the configuration does not list it.
				if (configuration.getDeployedPluginNames().contains(pluginImplementationId)) {
					throw new RalreTraPluginAlreadyDeployedException(String.format(PLUGIN_ALREADY_DEPLOYED, pluginImplementationId));
				}

				File deployedPluginFile = LocationUtil.getDeployedPluginArchiveLocation(pluginImplementationId);
				if (deployedPluginFile.exists()) {
					throw new RalreTraException(String.format(PLUGIN_DESTINATION_ALREADY_EXISTS, deployedPluginFile.getAbsolutePath()), RalreTraException.SEVERITY_ERROR);
				} else {

					try {
						// The copy happens before the configuration is changed, so a failed copy
						// leaves the configuration untouched.
						FileUtil.copyFile(new File(pluginArchiveLocation), deployedPluginFile, false);
					} catch (IOException e) {
						throw new RalreTraException("Deployment failed!", e, RalreTraException.SEVERITY_ERROR);
					}

					// update configuration
					configuration.getDeployedPlugins().put(pluginImplementationId, UUID.randomUUID().toString());
					// Each deployment records the id with a new random UUID as its value, and the
					// changed configuration is stored through the ConfigurationManager.
					configuration = configurationManager.updateConfiguration(configuration);
				}
			}

			return pluginImplementationId;
		} else {
			throw new RalreTraException(PARAMETER_MISSING_EXCEPTION, RalreTraException.SEVERITY_ERROR);
		}

	}

	/**
	 * tests if a given file is a valid plug-in archive
	 * @param pluginArchive
	 * @return the plug-in's implementation id
	 * @throws RalreTraException if the plug-in archive is not a valid plug-in archive.
	 */
	private String validatePluginArchive(ZipFile pluginArchive) throws RalreTraException {

		String pluginImplementationId = null;
		// The extension check lowers the archive path first, so it is case-insensitive.
		if (!pluginArchive.getName().toLowerCase().endsWith(Plugin.ARCHIVE_FILE_EXTENSION)) {
			throw new RalreTraException(INVALID_ARCHIVE_EXCEPTION, RalreTraException.SEVERITY_ERROR);
		} else {
			// Each validation unpacks into its own directory, named by a random UUID, under
			// java.io.tmpdir/ginplugins; for example, /tmp gives /tmp/ginplugins/<uuid>. A
			// separator is added only when the property does not already end in one. Read and
			// write access for all users is requested on both directory levels.
			String temporaryUnzipLocation = System.getProperty("java.io.tmpdir");
			if (StringUtils.isNotBlank(temporaryUnzipLocation)) {
				String uuid = UUID.randomUUID().toString();
				temporaryUnzipLocation = temporaryUnzipLocation + (temporaryUnzipLocation.endsWith(File.separator) ? "" : File.separator);
				temporaryUnzipLocation = temporaryUnzipLocation + "ginplugins";
				File temporaryUnzipDestination = new File(temporaryUnzipLocation);
				temporaryUnzipDestination.setReadable(true, false);
				temporaryUnzipDestination.setWritable(true, false);

				temporaryUnzipDestination = new File(temporaryUnzipLocation + File.separator + uuid);
				temporaryUnzipDestination.setReadable(true, false);
				temporaryUnzipDestination.setWritable(true, false);

				try {
					// If unzipping fails, the partly filled directory is removed and the archive
					// is reported as invalid.
					FileUtil.unzip(pluginArchive, temporaryUnzipDestination);
				} catch (IOException e) {
					FileUtil.deleteDirectory(temporaryUnzipDestination);
					throw new RalreTraException(INVALID_ARCHIVE_EXCEPTION, e, RalreTraException.SEVERITY_ERROR);
				}

				File pluginDescriptorFile = new File(temporaryUnzipDestination, "ginplugin.xml");

				// Schema validation runs only when the descriptor file exists. A missing file is
				// instead caught below, as FileNotFoundException from the FileReader, and reported
				// as an invalid descriptor. A schema violation throws straight out of this method
				// after the helper has deleted the directory.
				if (pluginDescriptorFile.exists()) {

					validatePluginDescriptorFile(temporaryUnzipDestination, pluginDescriptorFile);

				}

				try {
					FileReader reader = new FileReader(pluginDescriptorFile);
					PluginDescriptor pluginDescriptor;
					try {
						// The reader is closed whether or not parsing succeeds.
						pluginDescriptor = PluginDescriptor.fromXml(reader);
					} finally {
						try {
							reader.close();
						} catch (IOException e) {
							log.warn("Could not close FileReader for: " + pluginDescriptorFile, e);
						}
					}
					// Validation runs after the reader is closed; its RalreTraException is wrapped
					// below as an invalid descriptor.
					pluginDescriptor.validate();

					pluginImplementationId = pluginDescriptor.getPluginImplementationId();

				} catch (FileNotFoundException e) {
					FileUtil.deleteDirectory(temporaryUnzipDestination);
					throw new RalreTraException(PLUGIN_DESCRIPTOR_NOT_VALID_EXCEPTION, e, RalreTraException.SEVERITY_ERROR);
				} catch (RalreTraException e) {
					FileUtil.deleteDirectory(temporaryUnzipDestination);
					throw new RalreTraException(PLUGIN_DESCRIPTOR_NOT_VALID_EXCEPTION, e, RalreTraException.SEVERITY_ERROR);
				}

				// On success the unpacked files are deleted as well, so only the id leaves this
				// method.
				FileUtil.deleteDirectory(temporaryUnzipDestination);
				return pluginImplementationId;
			} else {
				throw new RalreTraException(NO_TEMPORARY_DIRECTORY_EXCEPTION, RalreTraException.SEVERITY_ERROR);
			}
		}
	}

	/**
	 * Validates the descriptor against PluginDescriptor.SCHEMA. If the schema resource cannot be
	 * found, or the schema itself fails to parse, only a warning is logged and deployment goes on
	 * without schema validation. A descriptor that fails validation, or an I/O error during
	 * validation, deletes the unpacked directory and throws.
	 */
	private void validatePluginDescriptorFile(File temporaryUnzipDestination, File pluginDescriptorFile) throws RalreTraException {
		try {
			// validate configuration against XML schema
			Source xmlFile = new StreamSource(pluginDescriptorFile);
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			InputStream schemaStream = getResourceAsStream(PluginDescriptor.SCHEMA);
			Source schemaFile = new StreamSource(schemaStream);
			Schema schema;
			try {
				// The schema stream is closed as soon as the schema is built, whether or not
				// building succeeds.
				schema = schemaFactory.newSchema(schemaFile);
			} finally {
				try {
					schemaStream.close();
				} catch (IOException e) {
					log.warn("Could not close the schema ginplugin.xsd", e);
				}
			}
			Validator validator = schema.newValidator();
			// the descriptor comes from an uploaded archive, so no external DTDs or entities are resolved
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			try {
				validator.validate(xmlFile);
			} catch (SAXException e) {
				// The close attempt may fail; any exception it throws is only logged at debug
				// level before the directory is deleted.
				try {
					((StreamSource) xmlFile).getInputStream().close();
				} catch (Exception e1) {
					if (log.isDebugEnabled()) {
						log.debug("Could not close file: " + pluginDescriptorFile, e1);
					}
				} // ignore
				FileUtil.deleteDirectory(temporaryUnzipDestination);
				throw new RalreTraException(PLUGIN_DESCRIPTOR_NOT_VALID_EXCEPTION, e, RalreTraException.SEVERITY_ERROR);
			} catch (IOException e) {
				try {
					((StreamSource) xmlFile).getInputStream().close();
				} catch (Exception e1) {
					if (log.isDebugEnabled()) {
						log.debug("Could not close file: " + pluginDescriptorFile, e1);
					}
				} // ignore
				FileUtil.deleteDirectory(temporaryUnzipDestination);
				throw new RalreTraException(PLUGIN_DESCRIPTOR_NOT_VALID_EXCEPTION, e, RalreTraException.SEVERITY_ERROR);
			}

		} catch (SAXException e) {
			log.warn("Cannot validate ginplugin.xml against XML schema!", e);
		} catch (FileNotFoundException e) {
			log.warn("Cannot validate ginplugin.xml against XML schema! XSD not found!", e);
		}
	}

	/**
	 * Tries three places in order. First the thread context class loader, with any leading slash
	 * removed. Then Environment.class with the name as given, where a leading slash makes the path
	 * absolute. Last, Environment's own class loader with the stripped name. For example,
	 * '/a/b.xsd' is looked up as 'a/b.xsd' by both class loaders. If all three fail, the name is
	 * printed and FileNotFoundException is thrown.
	 */
	private InputStream getResourceAsStream(String resource) throws FileNotFoundException {
		final String stripped = resource.startsWith("/") ? resource.substring(1) : resource;

		InputStream stream = null;
		ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
		if (classLoader != null) {
			stream = classLoader.getResourceAsStream(stripped);
		}
		if (stream == null) {
			stream = Environment.class.getResourceAsStream(resource);
		}
		if (stream == null) {
			stream = Environment.class.getClassLoader().getResourceAsStream(stripped);
		}
		if (stream == null) {
			System.out.println(resource + " not found");
			throw new FileNotFoundException(resource + " not found");
		}
		return stream;
	}

	/**
	 * undeploys a plug-in archive
	 * @param pluginImplementationId
	 */
	public void undeployPlugin(String pluginImplementationId) throws RalreTraException {

		// The configuration entry is removed and stored before the file is deleted. If deletion
		// then fails, the plugin is already gone from the configuration when the exception is
		// thrown.
		ConfigurationManager configurationManager = ServiceLocatorFactory.getServiceLocator().getConfigurationManager();
		Configuration configuration = configurationManager.getActiveConfiguration();
		configuration.getDeployedPlugins().remove(pluginImplementationId);
		configurationManager.updateConfiguration(configuration);

		File pluginFile = LocationUtil.getDeployedPluginArchiveLocation(pluginImplementationId);
		pluginFile.delete();

		// The boolean result of delete is not used. Success is judged by whether the file still
		// exists afterwards, so a file that never existed counts as deleted.
		if (pluginFile.exists()) {
			throw new RalreTraException(String.format(PLUGIN_ARCHIVE_NOT_DELETED, pluginImplementationId), RalreTraException.SEVERITY_ERROR);
		}

	}

}
