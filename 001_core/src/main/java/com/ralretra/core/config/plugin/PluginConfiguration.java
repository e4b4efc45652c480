/*
 * Contract for a plugin configuration. It carries an identity (configuration id, name,
 * implementation id), a plugin type and string init parameters, which can also be read as
 * Properties. It also holds a status with a message, and offers validity checks and an update that
 * copies values over from another configuration.
 */
package com.ralretra.core.config.plugin;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.Plugin;
import com.ralretra.core.plugin.PluginTypeEnum;

import java.util.Map;
import java.util.Properties;

/**
 * TPlugin bounds the class returned by getPluginInterface. The shown subclasses fix it by passing
 * their plugin interface class to the superclass constructor.
 */
public interface PluginConfiguration<TPlugin extends Plugin> {

	public PluginTypeEnum getType();

	public String getImplementationId();

	public void setImplementationId(String implementationId);
	
	public Integer getPluginConfigurationId();
	
	public void setPluginConfigurationId(Integer pluginConfigurationId);
	
	public String getName();

	public void setName(String name);

	public Map<String, String> getInitParameters();
	
	public Properties getInitParamsAsProperties();

	public void setInitParameters(Map<String, String> initParams);

	public void setInitParam(String aKey, String aValue);

	public String toString();

	public boolean isValid();
	
	public boolean isActive();

	public void validate() throws RalreTraException;

	/**
	 * The parameter accepts a configuration for any plugin type, so implementations check the
	 * concrete class themselves.
	 */
	public void update(PluginConfiguration<? extends Plugin> config) throws RalreTraException;

	public Class<? extends TPlugin> getPluginInterface();
	
	public boolean isDeleted();
	
	public void setStatus(PluginConfigurationStatus status);

	public PluginConfigurationStatus getStatus();
	
	public void setStatusMessage(String statusMessage);

	public String getStatusMessage();
}
