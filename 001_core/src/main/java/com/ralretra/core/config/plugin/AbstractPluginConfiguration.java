/*
 * Base state and behavior shared by plug-in configurations: the plug-in interface class, a
 * database id, a name, an implementation id, init parameters, and a status with a message.
 * validate checks only that an implementation id is set, and isValid turns its outcome into a
 * boolean. update merges another configuration into this one after checking that name, interface
 * and implementation id match. Equality rests on the database id and name alone. getType returns
 * null here, and the subclasses shown override it.
 */
package com.ralretra.core.config.plugin;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.exception.RalreTraRuntimeException;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginTypeEnum;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This class is the base class for all plug-in configurations.
 *
 * @param <TPlugin> The plug-in type this plug-in configuration is for.
 */
public abstract class AbstractPluginConfiguration<TPlugin extends Plugin> implements PluginConfiguration<TPlugin>, Serializable {
	
	private static final long serialVersionUID = 6002089716958091128L;
	
	private static Logger logger = Logger.getLogger(AbstractPluginConfiguration.class);

	protected Class<? extends TPlugin> pluginInterface;

	/**
	 * Starts empty, but setInitParameters stores the given map itself, which may be null.
	 */
	protected Map<String, String> initParameters = new HashMap<String, String>();
	protected String implementationId;
	protected Integer pluginConfigurationId;
	protected String name;
	protected PluginConfigurationStatus status;
	protected String statusMessage;
	
	public AbstractPluginConfiguration(Class<? extends TPlugin> pluginInterface) {
		this.pluginInterface = pluginInterface;
	}
	
	public AbstractPluginConfiguration() {
		// Leaves pluginInterface null, so update throws for any configuration other than this one.
		this(null);
	}

	/** 
	 * {@inheritDoc}
	 */
	public Integer getPluginConfigurationId() {
		return pluginConfigurationId;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setPluginConfigurationId(Integer databaseId) {
		this.pluginConfigurationId = databaseId;
	}

	/**
	 * {@inheritDoc}
	 */
	public Map<String, String> getInitParameters() {
		// Returns the live map, so changes the caller makes alter this configuration.
		return initParameters;
	}

	/**
	 * {@inheritDoc}
	 */
	public Properties getInitParamsAsProperties() {
		
		Properties initParamProperties = new Properties();
		// Copies the entries, so edits to the returned Properties leave initParameters untouched;
		// Properties is a Hashtable, so a null key or value here throws NullPointerException.
		initParamProperties.putAll(this.initParameters);
		
		return initParamProperties;
	}

	
	/**
	 * {@inheritDoc}
	 */
	public void setInitParameters(Map<String, String> initParameters) {
		this.initParameters = initParameters;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setInitParam(String name, String value) {
		// Recreates the map because setInitParameters may have left it null.
		if (initParameters == null) {
			initParameters = new HashMap<String, String>();
		}
		
		initParameters.put(name, value);
	}

	/**
	 * {@inheritDoc}
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getName() {
		return name;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getImplementationId() {
		return implementationId;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setImplementationId(String implementationId) {
		this.implementationId = implementationId;
	}

	/** 
	 * {@inheritDoc}
	 */
	public Class<? extends TPlugin> getPluginInterface() {

		return pluginInterface;
	}

	/**
	 * {@inheritDoc}
	 */
	public String toString() {
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(" plugin configuration id: ");
		buffer.append(this.pluginConfigurationId);
		buffer.append(" name: ");
		buffer.append(this.name);
		buffer.append(" initParams: ");
		buffer.append(this.initParameters);
		
		return buffer.toString();
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isValid() {
		// Only RalreTraException and RalreTraRuntimeException become false; any other exception
		// from validate still propagates.
		try {
			validate();
			
			return true;
		} catch(RalreTraRuntimeException e) {
			
			return false;
		} catch(RalreTraException e) {
			
			return false;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void validate() throws RalreTraException {
		if (logger.isDebugEnabled()) {
			logger.debug("Validating the plug-in's configuration ...");
		}
		
		// This is the only rule checked here; subclasses can add more by overriding validate.
		if (null == this.implementationId) {
			throw new RalreTraException("The plug-in's implementation id must not be null!", RalreTraException.SEVERITY_ERROR);
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void update(PluginConfiguration<? extends Plugin> other) throws RalreTraException {
		
		// Merging a configuration into itself would change nothing, so it returns before the
		// checks.
		if (other == this) {
			
			return;
		}
		
		if (other == null) {
			throw new IllegalArgumentException("Other plugin configuration must not be NULL.");
		}
		
		// The checks run in this order and each failure throws IllegalArgumentException, so name,
		// plug-in interface and implementation id must all equal this configuration's before any
		// parameter changes.
		if (other.getName() == null) {
			throw new IllegalArgumentException("Other plugin configuration has no name.");
		}
		
		if (!other.getName().equals(getName())) {
			throw new IllegalArgumentException("Other plugin configuration's name does not match.");
		}
		
		if (other.getPluginInterface() == null) {
			throw new IllegalArgumentException("Other plugin configuration's pluginInterface must not be NULL.");
		}
		
		if (!other.getPluginInterface().equals(getPluginInterface())) {
			throw new IllegalArgumentException("Other plugin configuration's pluginInterface does not match.");
		}
		
		if (other.getImplementationId() == null) {
			throw new IllegalArgumentException("Other plugin configuration's implementation ID must not be NULL.");
		}
		
		if (!other.getImplementationId().equals(getImplementationId())) {
			throw new IllegalArgumentException("Other plugin configuration's implementation ID does not match.");
		}
		
		if (other.getInitParameters() == null) {
			throw new IllegalArgumentException("Other plugin configuration's init parameters must not be NULL.");
		}
		
		// Keys are gathered first and removed afterwards because removing from initParameters
		// while iterating its keySet would throw ConcurrentModificationException.
		Set<String> deletedInitParams = new HashSet<String>();
		
		for (String paramName : initParameters.keySet()) {
			if (!other.getInitParameters().containsKey(paramName)) {
				deletedInitParams.add(paramName);
			}
		}
		
		// initParams has been deleted
		// -> remove them from this configuration
		for (String deletedParamName : deletedInitParams) {
			initParameters.remove(deletedParamName);
		}
		
		
		// -> update this configuration init params accordingly
		for (String paramName : other.getInitParameters().keySet()) {
			// Afterwards this map equals other's: with this {a=1, b=2} and other {b=3, c=4}, a is
			// removed, b becomes 3 and c is added, giving {b=3, c=4}; id, status and status
			// message stay as they were.
			initParameters.put(paramName, other.getInitParameters().get(paramName));
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isActive() {
		
		// A null status makes both isActive and isDeleted false.
		return this.status == PluginConfigurationStatus.ACTIVE;			
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only id and name, matching equals, so configurations that differ in init
		// parameters or status still count as equal.
		result = prime * result + ((pluginConfigurationId == null) ? 0 : pluginConfigurationId.hashCode());
		result = prime * result + ((name == null) ? 0 : name.hashCode());
		return result;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Exact class comparison means instances of different subclasses are never equal, even
		// with the same id and name.
		if (getClass() != obj.getClass())
			return false;
		AbstractPluginConfiguration<?> other = (AbstractPluginConfiguration<?>) obj;
		if (pluginConfigurationId == null) {
			if (other.pluginConfigurationId != null)
				return false;
		} else if (!pluginConfigurationId.equals(other.pluginConfigurationId))
			return false;
		if (name == null) {
			if (other.name != null)
				return false;
		} else if (!name.equals(other.name))
			return false;
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	public boolean isDeleted() {
		return this.status == PluginConfigurationStatus.DELETED;
	}

	/**
	 * {@inheritDoc}
	 */
	public PluginConfigurationStatus getStatus() {
		return status;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setStatus(PluginConfigurationStatus status) {
		this.status = status;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * {@inheritDoc}
	 */
	public PluginTypeEnum getType() {
		// to be implemented in subclasses
		return null;
	}	
}
