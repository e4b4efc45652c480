/*
 * Holds the settings of one configuration context: identity, a licence with its derived product
 * info and trial flag, server home, build data, a map of deployed plugins and eight lists of
 * plugin configurations, one per plugin kind. Plugin configurations come in through
 * addPluginConfiguration, which validates each one and files it by its runtime type.
 * getPluginConfigurations flattens the lists in a fixed order for lookup by name and for isValid.
 * setLicence sets the licence, productInfo and trial together. equals and hashCode compare the
 * plugin lists without regard to order, and the logger is a static field shared by all instances.
 */
package com.ralretra.core.config;

import com.ralretra.core.config.plugin.AnnotationAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.ConceptAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.ContentProviderConfiguration;
import com.ralretra.core.config.plugin.EventListenerConfiguration;
import com.ralretra.core.config.plugin.PluginConfiguration;
import com.ralretra.core.config.plugin.PostCallHookConfiguration;
import com.ralretra.core.config.plugin.PreCallHookConfiguration;
import com.ralretra.core.config.plugin.RelationAnalyzerTaskConfiguration;
import com.ralretra.core.config.plugin.ScheduledTaskConfiguration;
import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.exception.RalreTraRuntimeException;
import com.ralretra.core.plugin.Plugin;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Configuration for one configuration context.
 * 
 */
public final class Configuration implements Serializable {
    /** the serialVersionUID */
    private static final long serialVersionUID = -6053132579267998369L;

    /** the logger */
    private static Logger logger = Logger.getLogger(Configuration.class);

    /**
     * Included in toString but not in equals or hashCode, so two configurations with different ids
     * can still be equal.
     */
    private Integer id;

    private String name;
    private String licence;
    private ProductInfo productInfo;
    /**
     * Defaults to 0 until set; equals and hashCode both include it.
     */
    private long activationTimestamp;
    private String ginServerHome;
    /**
     * Holds either null or a trimmed, non-blank string, because setCustomWordListPath normalises
     * every value it stores.
     */
    private String customWordListPath;
    private String buildVersion;
    private String buildNumber;
    private String buildDate;

    /** deployed plugins */
    private Map<String, String> deployedPlugins = new HashMap<String, String>();

    // Plugin Configurations
    private List<AnnotationAnalyzerTaskConfiguration> annotationAnalyzerTaskConfigurations = new ArrayList<AnnotationAnalyzerTaskConfiguration>();
    private List<ConceptAnalyzerTaskConfiguration> conceptAnalyzerTaskConfigurations = new ArrayList<ConceptAnalyzerTaskConfiguration>();
    private List<RelationAnalyzerTaskConfiguration> relationAnalyzerTaskConfigurations = new ArrayList<RelationAnalyzerTaskConfiguration>();
    private List<ContentProviderConfiguration> contentProviderConfigurations = new ArrayList<ContentProviderConfiguration>();
    private List<EventListenerConfiguration> eventListenerConfigurations = new ArrayList<EventListenerConfiguration>();
    private List<ScheduledTaskConfiguration> scheduledTaskConfigurations = new ArrayList<ScheduledTaskConfiguration>();
    private List<PreCallHookConfiguration> preCallHookConfigurations = new ArrayList<PreCallHookConfiguration>();
    private List<PostCallHookConfiguration> postCallHookConfigurations = new ArrayList<PostCallHookConfiguration>();

    /**
     * Kept in step with productInfo by setLicence; setTrial and setProductInfo each change only
     * one of the two.
     */
    private boolean trial;

    /**
     * Every plugin list and the deployed-plugins map start empty rather than null, so a fresh
     * instance can be added to, listed and compared at once.
     */
    public Configuration() {}

    /** get the id */
    public Integer getId() {
        return id;
    }

    /** set the id */
    public void setId(Integer id) {
        this.id = id;
    }

    /** set the name */
    public void setName(String name) {
        this.name = name;
    }

    /** get the name */
    public String getName() {
        return name;
    }

    /** set the licence. If the licence is empty, the trial version is created */
    public void setLicence(String licence) throws RalreTraException {
        // The licence is stored before parsing, so if the ProductInfo constructor throws,
        // getLicence returns the new value while productInfo and trial keep whatever they held
        // before.
        this.licence = licence;

        // An empty or null licence selects the built-in trial product info, and only a non-empty
        // licence is handed to ProductInfo for parsing. Any RalreTraException from that parsing
        // reaches the caller.
        if (StringUtils.isEmpty(licence)) {
            Properties p = new Properties();
            p.put("com.ralretra.licence.product", "ralreTra GIN Middleware - Trial");
            p.put("com.ralretra.licence.version", "1.2");
            p.put("com.ralretra.licence.owner", "");
            p.put("com.ralretra.licence.customer", "");
            p.put("com.ralretra.licence.plugins", "10");
            p.put("com.ralretra.licence.users", "1");
            p.put("com.ralretra.licence.contentObjects", String.valueOf(500));
            p.put("com.ralretra.licence.expiryDate", "-1");

            this.productInfo = new ProductInfo(p);

            trial = true;
        } else {
            this.productInfo = new ProductInfo(licence);

            trial = false;
        }
    }

    /** get the licence */
    public String getLicence() {
        return licence;
    }

    /** get the Productinfo */
    public ProductInfo getProductInfo() {
        // Null until setLicence or setProductInfo has run.
        return productInfo;
    }

    /**
     * Get the activation timestamp of this configuration.
     * 
     * @return the activationTimeStamp
     */
    public long getActivationTimestamp() {
        return activationTimestamp;
    }

    /**
     * @param activationTimestamp
     *        the activationTimestamp to set
     */
    public void setActivationTimestamp(long activationTimestamp) {
        this.activationTimestamp = activationTimestamp;
    }

    public String getCustomWordListPath() {
        // Debug logging around a plain read; the logged value is the stored, already normalised
        // path.
        logger.debug("getCustomWordListPath() - start"); //$NON-NLS-1$

        logger.debug("getCustomWordListPath() - end - return value=" + customWordListPath); //$NON-NLS-1$
        return customWordListPath;
    }

    public void setCustomWordListPath(String customWordListPath) {
        logger.debug("setCustomWordListPath(String customWordListPath=" + customWordListPath //$NON-NLS-1$
                + ") - start"); //$NON-NLS-1$

        // Blank input (null, empty or whitespace only) is stored as null; anything else is
        // trimmed, so " words.txt " becomes "words.txt". The surrounding log lines print the raw
        // argument, not the stored value.
        this.customWordListPath = StringUtils.isBlank(customWordListPath) ? null
                : customWordListPath.trim();

        logger.debug("setCustomWordListPath(String customWordListPath=" + customWordListPath //$NON-NLS-1$
                + ") - end"); //$NON-NLS-1$
    }

    /** get the deployed plugins. */
    public Map<String, String> getDeployedPlugins() {
        // Returns the live map, not a copy, so changes made by callers alter this configuration
        // and its equals and hashCode results.
        return deployedPlugins;
    }

    /**
     * Set the deployed plugins
     * 
     * @param deployedPlugins
     */
    public void setDeployedPlugins(Map<String, String> deployedPlugins) {
        // Stores the given map by reference; a null map is accepted here, and equals and hashCode
        // treat it as null.
        this.deployedPlugins = deployedPlugins;
    }

    /**
     * @return the deployedPluginNames
     */
    public Set<String> getDeployedPluginNames() {
        // The key set is a view backed by the map, so removing a name from it removes that entry
        // from deployedPlugins.
        return deployedPlugins.keySet();
    }

    /** get all plugin configurations. */
    public List<PluginConfiguration<? extends Plugin>> getPluginConfigurations() {
        // A new list is built on each call, so changes to it leave the eight stored lists
        // untouched. The order is fixed: annotation, concept, relation, content provider, event
        // listener, scheduled task, pre-call hook, then post-call hook. getPluginConfiguration and
        // isValid rely on that order.
        List<PluginConfiguration<? extends Plugin>> pluginConfigurations = new ArrayList<PluginConfiguration<? extends Plugin>>();

        pluginConfigurations.addAll(annotationAnalyzerTaskConfigurations);
        pluginConfigurations.addAll(conceptAnalyzerTaskConfigurations);
        pluginConfigurations.addAll(relationAnalyzerTaskConfigurations);
        pluginConfigurations.addAll(contentProviderConfigurations);
        pluginConfigurations.addAll(eventListenerConfigurations);
        pluginConfigurations.addAll(scheduledTaskConfigurations);
        pluginConfigurations.addAll(preCallHookConfigurations);
        pluginConfigurations.addAll(postCallHookConfigurations);

        return pluginConfigurations;
    }

    /** add a plugin configuration to the configuration */
    public void addPluginConfiguration(PluginConfiguration<? extends Plugin> pluginConfiguration) throws RalreTraException {
        // Validation runs before any list is touched, so anything validate throws stops the add
        // and leaves every list unchanged.
        pluginConfiguration.validate();

        // The instanceof chain is checked top to bottom and the first matching type wins, so an
        // object matching several types would be stored only in the earliest list. No duplicate
        // check is made, so adding an equal configuration twice stores it twice.
        if (pluginConfiguration instanceof AnnotationAnalyzerTaskConfiguration) {
            // Recreates a list that a setter replaced with null, so adding still works after, for
            // example, setAnnotationAnalyzerTaskConfigurations(null).
            if (null == annotationAnalyzerTaskConfigurations) {
                annotationAnalyzerTaskConfigurations = new ArrayList<AnnotationAnalyzerTaskConfiguration>();
            }

            annotationAnalyzerTaskConfigurations.add((AnnotationAnalyzerTaskConfiguration) pluginConfiguration);
        } else if (pluginConfiguration instanceof ConceptAnalyzerTaskConfiguration) {
            if (null == conceptAnalyzerTaskConfigurations) {
                conceptAnalyzerTaskConfigurations = new ArrayList<ConceptAnalyzerTaskConfiguration>();
            }

            conceptAnalyzerTaskConfigurations.add((ConceptAnalyzerTaskConfiguration) pluginConfiguration);
        } else if (pluginConfiguration instanceof RelationAnalyzerTaskConfiguration) {
            if (null == relationAnalyzerTaskConfigurations) {
                relationAnalyzerTaskConfigurations = new ArrayList<RelationAnalyzerTaskConfiguration>();
            }

            relationAnalyzerTaskConfigurations.add((RelationAnalyzerTaskConfiguration) pluginConfiguration);
        } else if (pluginConfiguration instanceof ContentProviderConfiguration) {
            if (null == contentProviderConfigurations) {
                contentProviderConfigurations = new ArrayList<ContentProviderConfiguration>();
            }

            contentProviderConfigurations.add((ContentProviderConfiguration) pluginConfiguration);
        } else if (pluginConfiguration instanceof EventListenerConfiguration) {
            if (null == eventListenerConfigurations) {
                eventListenerConfigurations = new ArrayList<EventListenerConfiguration>();
            }

            eventListenerConfigurations.add((EventListenerConfiguration) pluginConfiguration);
        } else if (pluginConfiguration instanceof ScheduledTaskConfiguration) {
            if (null == scheduledTaskConfigurations) {
                scheduledTaskConfigurations = new ArrayList<ScheduledTaskConfiguration>();
            }

            scheduledTaskConfigurations.add((ScheduledTaskConfiguration) pluginConfiguration);
        } else if (pluginConfiguration instanceof PreCallHookConfiguration) {
            if (null == preCallHookConfigurations) {
                preCallHookConfigurations = new ArrayList<PreCallHookConfiguration>();
            }

            preCallHookConfigurations.add((PreCallHookConfiguration) pluginConfiguration);
        } else if (pluginConfiguration instanceof PostCallHookConfiguration) {
            if (postCallHookConfigurations == null) {
                postCallHookConfigurations = new ArrayList<PostCallHookConfiguration>();
            }

            postCallHookConfigurations.add((PostCallHookConfiguration) pluginConfiguration);
        } else {
            // Reached only for a type outside the eight known kinds, and nothing is added in that
            // case.
            throw new RalreTraException("Unknown plugin class: " + pluginConfiguration.getClass().getName(), RalreTraException.SEVERITY_ERROR);
        }
    }

    /** remove a plugin configuration from the configuration */
    public void removePluginConfiguration(PluginConfiguration<? extends Plugin> pluginConfiguration) throws RalreTraException {
        // Dispatches in the same order as addPluginConfiguration. List.remove deletes only the
        // first element equal to the argument, so a configuration added twice needs two calls.
        // Removing one that is absent changes nothing and raises no error.
        if (pluginConfiguration instanceof AnnotationAnalyzerTaskConfiguration) {
            annotationAnalyzerTaskConfigurations.remove(pluginConfiguration);
        } else if (pluginConfiguration instanceof ConceptAnalyzerTaskConfiguration) {
            conceptAnalyzerTaskConfigurations.remove(pluginConfiguration);
        } else if (pluginConfiguration instanceof RelationAnalyzerTaskConfiguration) {
            relationAnalyzerTaskConfigurations.remove(pluginConfiguration);
        } else if (pluginConfiguration instanceof ContentProviderConfiguration) {
            contentProviderConfigurations.remove(pluginConfiguration);
        } else if (pluginConfiguration instanceof EventListenerConfiguration) {
            eventListenerConfigurations.remove(pluginConfiguration);
        } else if (pluginConfiguration instanceof ScheduledTaskConfiguration) {
            scheduledTaskConfigurations.remove(pluginConfiguration);
        } else if (pluginConfiguration instanceof PreCallHookConfiguration) {
            preCallHookConfigurations.remove(pluginConfiguration);
        } else if (pluginConfiguration instanceof PostCallHookConfiguration) {
            postCallHookConfigurations.remove(pluginConfiguration);
        } else {
            // Unknown types are rejected here the same way as on add.
            throw new RalreTraException("Unknown plugin class: " + pluginConfiguration.getClass().getName(), RalreTraException.SEVERITY_ERROR);
        }
    }

    /**
     * Get the plugin configuration by plugin name
     * 
     * @param pluginName
     *        The plugin name
     * @return the plugin configuration
     */
    public PluginConfiguration<? extends Plugin> getPluginConfiguration(String pluginName) {
        // A null or empty name skips the search and yields null, as does a name no configuration
        // carries.
        if (StringUtils.isNotEmpty(pluginName)) {
            for (PluginConfiguration<? extends Plugin> pluginConfiguration : getPluginConfigurations()) {
                // Matching is exact and case-sensitive, and null entries are skipped. The first
                // hit in getPluginConfigurations order is returned, so when two configurations
                // share a name, the one from the earlier list (or earlier in the same list) wins.
                if ((null != pluginConfiguration) && pluginName.equals(pluginConfiguration.getName())) {
                    return pluginConfiguration;
                }
            }
        }

        return null;
    }

    /**
     * @param annotationAnalyzerTaskConfigurations
     *        the annotationAnalyzerTaskConfigurations to set
     */
    public void setAnnotationAnalyzerTaskConfigurations(List<AnnotationAnalyzerTaskConfiguration> annotationAnalyzerTaskConfigurations) {
        // The setters for the eight lists store the caller's list itself, so later changes to that
        // list show up in this configuration.
        this.annotationAnalyzerTaskConfigurations = annotationAnalyzerTaskConfigurations;
    }

    /**
     * Get the annotation analyzer task configurations
     * 
     * @return the annotationAnalyzerTaskConfigurations
     */
    public List<AnnotationAnalyzerTaskConfiguration> getAnnotationAnalyzerTaskConfigurations() {
        // The getters for the eight lists return the stored list, so adding through it bypasses
        // the validation and type dispatch that addPluginConfiguration performs.
        return annotationAnalyzerTaskConfigurations;
    }

    /**
     * @param conceptAnalyzerTaskConfigurations
     *        the conceptAnalyzerTaskConfigurations to set
     */
    public void setConceptAnalyzerTaskConfigurations(List<ConceptAnalyzerTaskConfiguration> conceptAnalyzerTaskConfigurations) {
        this.conceptAnalyzerTaskConfigurations = conceptAnalyzerTaskConfigurations;
    }

    /**
     * Get the concept analyzer task configurations
     * 
     * @return the conceptAnalyzerTaskConfigurations
     */
    public List<ConceptAnalyzerTaskConfiguration> getConceptAnalyzerTaskConfigurations() {
        return conceptAnalyzerTaskConfigurations;
    }

    /**
     * @param relationAnalyzerTaskConfigurations
     *        the relationAnalyzerTaskConfigurations to set
     */
    public void setRelationAnalyzerTaskConfigurations(List<RelationAnalyzerTaskConfiguration> relationAnalyzerTaskConfigurations) {
        this.relationAnalyzerTaskConfigurations = relationAnalyzerTaskConfigurations;
    }

    /**
     * Get the relation analyzer task configurations
     * 
     * @return the relationAnalyzerTaskConfigurations
     */
    public List<RelationAnalyzerTaskConfiguration> getRelationAnalyzerTaskConfigurations() {
        return relationAnalyzerTaskConfigurations;
    }

    /**
     * @param contentProviderConfigurations
     *        the contentProviderConfigurations to set
     */
    public void setContentProviderConfigurations(List<ContentProviderConfiguration> contentProviderConfigurations) {
        this.contentProviderConfigurations = contentProviderConfigurations;
    }

    /**
     * Get the content provider configurations
     * 
     * @return the contentProviderConfigurations
     */
    public List<ContentProviderConfiguration> getContentProviderConfigurations() {
        return contentProviderConfigurations;
    }

    /**
     * @param eventListenerConfigurations
     *        the eventListenerConfigurations to set
     */
    public void setEventListenerConfigurations(List<EventListenerConfiguration> eventListenerConfigurations) {
        this.eventListenerConfigurations = eventListenerConfigurations;
    }

    /**
     * Get the event listener configurations
     * 
     * @return the eventListenerConfigurations
     */
    public List<EventListenerConfiguration> getEventListenerConfigurations() {
        return eventListenerConfigurations;
    }

    /**
     * @param scheduledTaskConfigurations
     *        the scheduledTaskConfigurations to set
     */
    public void setScheduledTaskConfigurations(List<ScheduledTaskConfiguration> scheduledTaskConfigurations) {
        this.scheduledTaskConfigurations = scheduledTaskConfigurations;
    }

    /**
     * Get the scheduled task configurations
     * 
     * @return the scheduledTaskConfigurations
     */
    public List<ScheduledTaskConfiguration> getScheduledTaskConfigurations() {
        return scheduledTaskConfigurations;
    }

    /**
     * @param preCallHookConfigurations
     *        the preCallHookConfigurations to set
     */
    public void setPreCallHookConfigurations(List<PreCallHookConfiguration> preCallHookConfigurations) {
        this.preCallHookConfigurations = preCallHookConfigurations;
    }

    /**
     * Get the pre call hook configurations
     * 
     * @return the preCallHookConfigurations
     */
    public List<PreCallHookConfiguration> getPreCallHookConfigurations() {
        return preCallHookConfigurations;
    }

    /**
     * Get the post call hook configurations
     * 
     * @return the postCallHookConfigurations
     */
    public List<PostCallHookConfiguration> getPostCallHookConfigurations() {
        return postCallHookConfigurations;
    }

    /**
     * @param postCallHookConfigurations
     *        the postCallHookConfigurations to set
     */
    public void setPostCallHookConfigurations(List<PostCallHookConfiguration> postCallHookConfigurations) {
        this.postCallHookConfigurations = postCallHookConfigurations;
    }

    /**
     * @return the trial
     */
    public boolean isTrial() {
        return trial;
    }

    /**
     * @return the logger
     */
    public static Logger getLogger() {
        return logger;
    }

    /**
     * @param logger
     *        the logger to set
     */
    public static void setLogger(Logger logger) {
        // The logger is static, so replacing it affects every Configuration instance; because it
        // is static it is also not part of the serialized state.
        Configuration.logger = logger;
    }

    /**
     * @return the ginServerHome
     */
    public String getGinServerHome() {
        return ginServerHome;
    }

    /**
     * @param ginServerHome
     *        the ginServerHome to set
     */
    public void setGinServerHome(String ginServerHome) {
        this.ginServerHome = ginServerHome;
    }

    /**
     * Get the buildVersion.
     * 
     * @return the buildVersion
     */
    public String getBuildVersion() {
        return buildVersion;
    }

    /**
     * Set the buildVersion.
     * 
     * @param buildVersion
     *        the buildVersion to set
     */
    public void setBuildVersion(String buildVersion) {
        this.buildVersion = buildVersion;
    }

    /**
     * Get the buildNumber.
     * 
     * @return the buildNumber
     */
    public String getBuildNumber() {
        return buildNumber;
    }

    /**
     * Set the buildNumber.
     * 
     * @param buildNumber
     *        the buildNumber to set
     */
    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    /**
     * Get the buildDate.
     * 
     * @return the buildDate
     */
    public String getBuildDate() {
        return buildDate;
    }

    /**
     * Set the buildDate.
     * 
     * @param buildDate
     *        the buildDate to set
     */
    public void setBuildDate(String buildDate) {
        this.buildDate = buildDate;
    }

    /**
     * @return the serialversionuid
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public void setProductInfo(ProductInfo productInfo) {
        // Sets productInfo directly without touching licence or trial, unlike setLicence, which
        // sets all three.
        this.productInfo = productInfo;
    }

    /**
     * @param trial
     *        the trial to set
     */
    public void setTrial(boolean trial) {
        // Changes only the flag; licence and productInfo stay as they are.
        this.trial = trial;
    }

    public void validate() {
        boolean hasErrors = false;
        // The message starts with a fixed header, and the exception is thrown only when hasErrors
        // is true. The exception is unchecked, so callers are not forced to catch it; isValid
        // does.
        StringBuffer message = new StringBuffer();

        message.append("Verify configuration file. Errors detected:");

        if (hasErrors) {
            throw new RalreTraRuntimeException(message.toString());
        }
    }

    /** @return true if the configuration and all plugin configurations are valid */
    public boolean isValid() {
        boolean valid = true;

        try {
            // A failed overall check is logged at warn level with its exception and reported as
            // false before any plugin configuration is looked at.
            validate();
        } catch (RalreTraRuntimeException e) {
            logger.warn("Configuration is not valid!", e);
            return false;
        }

        // Plugin configurations are checked in getPluginConfigurations order, and the loop stops
        // at the first invalid one, so isValid is not called on the rest. With no plugin
        // configurations at all, the result is true.
        for (PluginConfiguration<? extends Plugin> plugin : getPluginConfigurations()) {
            valid = valid && plugin.isValid();

            if (!valid) {
                break;
            }
        }

        return valid;
    }

    @Override
    public String toString() {
        // Includes the id and the licence key but leaves out the name, deployed plugins, product
        // info, trial flag, build fields and custom word list path. Each list is rendered through
        // its own toString.
        StringBuffer buffer = new StringBuffer();

        buffer.append("[Configuration:");
        buffer.append(" id: ");
        buffer.append(id);
        buffer.append(", ginServerHome: ");
        buffer.append(ginServerHome);
        buffer.append(", activationTimestamp: ");
        buffer.append(activationTimestamp);
        buffer.append(", annotationAnalyzerTaskConfigurations: ");
        buffer.append(annotationAnalyzerTaskConfigurations);
        buffer.append(", conceptAnalyzerTaskConfigurations: ");
        buffer.append(conceptAnalyzerTaskConfigurations);
        buffer.append(", relationAnalyzerTaskConfigurations: ");
        buffer.append(relationAnalyzerTaskConfigurations);
        buffer.append(", contentProviderConfigurations: ");
        buffer.append(contentProviderConfigurations);
        buffer.append(", eventListenerConfigurations: ");
        buffer.append(eventListenerConfigurations);
        buffer.append(", scheduledTaskConfigurations: ");
        buffer.append(scheduledTaskConfigurations);
        buffer.append(", preCallHookConfigurations: ");
        buffer.append(preCallHookConfigurations);
        buffer.append(", postCallHookConfigurations: ");
        buffer.append(postCallHookConfigurations);
        buffer.append(", LicenceKey: ");
        buffer.append(licence);
        buffer.append("]");

        return buffer.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;

        int result = 1;

        // Folds the 64-bit timestamp into an int by XORing its high and low halves: 4294967297 has
        // high half 1 and low half 1, giving 0.
        result = prime * result + (int) (activationTimestamp ^ (activationTimestamp >>> 32));
        result = prime * result + ((licence == null) ? 0 : licence.hashCode());
        // Lists go through listHashCode, which ignores order to match listEquals. A null list
        // contributes 0, while an empty list contributes 1.
        result = prime * result + ((annotationAnalyzerTaskConfigurations == null) ? 0 : listHashCode(annotationAnalyzerTaskConfigurations));
        result = prime * result + ((conceptAnalyzerTaskConfigurations == null) ? 0 : listHashCode(conceptAnalyzerTaskConfigurations));
        result = prime * result + ((relationAnalyzerTaskConfigurations == null) ? 0 : listHashCode(relationAnalyzerTaskConfigurations));
        result = prime * result + ((contentProviderConfigurations == null) ? 0 : listHashCode(contentProviderConfigurations));
        result = prime * result + ((eventListenerConfigurations == null) ? 0 : listHashCode(eventListenerConfigurations));
        result = prime * result + ((scheduledTaskConfigurations == null) ? 0 : listHashCode(scheduledTaskConfigurations));
        result = prime * result + ((preCallHookConfigurations == null) ? 0 : listHashCode(preCallHookConfigurations));
        result = prime * result + ((postCallHookConfigurations == null) ? 0 : listHashCode(postCallHookConfigurations));
        // The map hash combines each key with its value using the prime, in key-set iteration
        // order.
        result = prime * result + ((deployedPlugins == null) ? 0 : mapHashCode(deployedPlugins));
        result = prime * result + ((productInfo == null) ? 0 : productInfo.hashCode());
        result = prime * result + ((ginServerHome == null) ? 0 : ginServerHome.hashCode());

        return result;
    }

    /**
     * The hashes of the distinct elements are summed, so the same elements in a different order,
     * which listEquals ignores, give the same value. A null element contributes 0.
     */
    private int listHashCode(List<?> list) {
        int result = 1;

        // Copying into a HashSet drops duplicates, so [a, a, b] hashes the same as [a, b]: 1 +
        // hash(a) + hash(b).
        for (Object o : new HashSet<Object>(list)) {
            result = result + ((null == o) ? 0 : o.hashCode());
        }

        return result;
    }

    private int mapHashCode(Map<?, ?> map) {
        final int prime = 31;

        int result = 1;

        // Each entry multiplies the running result by 31 before adding the key hash, and again
        // before adding the value hash. For a single entry with key hash 2 and value hash 3, the
        // result is (31*1+2)*31+3 = 1026. An empty map gives 1.
        for (Object key : map.keySet()) {
            Object value = map.get(key);

            result = prime * result + ((null == key) ? 0 : key.hashCode());
            result = prime * result + ((null == value) ? 0 : value.hashCode());
        }

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        // Configuration is final, so the instanceof test admits only Configuration objects
        // themselves and keeps the comparison symmetric.
        if (!(obj instanceof Configuration)) {
            return false;
        }

        Configuration other = (Configuration) obj;

        // Equality compares the timestamp, licence, the eight plugin lists, the deployed plugins,
        // the product info and ginServerHome, the fields hashCode uses. The id, name, trial flag,
        // build fields and custom word list path are not compared.
        if (activationTimestamp != other.activationTimestamp) {
            return false;
        }

        if (licence == null) {
            if (other.licence != null) {
                return false;
            }
        } else if (!licence.equals(other.licence)) {
            return false;
        }

        // Plugin lists are compared as collections regardless of order, through listEquals.
        if (!listEquals(annotationAnalyzerTaskConfigurations, other.annotationAnalyzerTaskConfigurations)) {
            return false;
        }
        if (!listEquals(conceptAnalyzerTaskConfigurations, other.conceptAnalyzerTaskConfigurations)) {
            return false;
        }
        if (!listEquals(relationAnalyzerTaskConfigurations, other.relationAnalyzerTaskConfigurations)) {
            return false;
        }
        if (!listEquals(contentProviderConfigurations, other.contentProviderConfigurations)) {
            return false;
        }
        if (!listEquals(eventListenerConfigurations, other.eventListenerConfigurations)) {
            return false;
        }
        if (!listEquals(scheduledTaskConfigurations, other.scheduledTaskConfigurations)) {
            return false;
        }
        if (!listEquals(preCallHookConfigurations, other.preCallHookConfigurations)) {
            return false;
        }
        if (!listEquals(postCallHookConfigurations, other.postCallHookConfigurations)) {
            return false;
        }
        if (!mapEquals(deployedPlugins, other.deployedPlugins)) {
            return false;
        }

        if (productInfo == null) {
            if (other.productInfo != null) {
                return false;
            }
        } else if (!productInfo.equals(other.productInfo)) {
            return false;
        }

        if (ginServerHome == null) {
            if (other.ginServerHome != null) {
                return false;
            }
        } else if (!ginServerHome.equals(other.ginServerHome)) {
            return false;
        }

        return true;
    }

    private boolean listEquals(List<?> list, List<?> otherList) {
        // The same reference, including both null, counts as equal; exactly one null does not.
        if (list == otherList) {
            return true;
        } else if (null == list || null == otherList) {
            return false;
        }

        // Equal sizes plus every element of list being contained in otherList makes the lists
        // equal, so [a, b] and [b, a] match. containsAll relies on the elements' own equals.
        if (list.size() != otherList.size()) {
            return false;
        } else if (0 < list.size()) {
            if (!otherList.containsAll(list)) {
                return false;
            }
        }

        return true;
    }

    private boolean mapEquals(Map<?, ?> map, Map<?, ?> otherMap) {
        // The same reference, including both null, counts as equal; exactly one null does not.
        if (map == otherMap) {
            return true;
        } else if (null == map || null == otherMap) {
            return false;
        }

        // Once the sizes match, every key here must also be a key in otherMap.
        if (map.size() != otherMap.size()) {
            return false;
        } else if (0 < map.size()) {
            if (!otherMap.keySet().containsAll(map.keySet())) {
                return false;
            }
        }

        // Values are compared key by key. The same reference, including both null, passes, and a
        // null here against a non-null there fails. Otherwise the values' equals decides, so a
        // non-null value here against a null there also fails.
        for (Object key : map.keySet()) {
            if (map.get(key) == otherMap.get(key)) {
                continue;
            } else if (null == map.get(key)) {
                return false;
            } else if (!map.get(key).equals(otherMap.get(key))) {
                return false;
            }
        }

        return true;
    }
}
