/*
 * Models a plugin's XML descriptor and converts it to and from XML through one XStream instance,
 * configured once in the static block with a type allow-list, element and attribute aliases, and
 * two custom converters. The fromXml variants parse the input, cast it to a descriptor and pass
 * the result through clean, so the setters' normalization also holds for parsed data; the toXml
 * variants put an XML prolog in front of XStream's output. Plugin type and class live together in
 * one nested object written as a single classname element, and parameters are written as
 * attributes plus text. Descriptors compare equal on plugin class and version alone.
 */
package com.ralretra.core.plugin;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.hook.HookMethod;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This is the definition of a plugins' xml-descriptor.
 */
public class PluginDescriptor implements Serializable {

	/**
	 * Not final, and read only when each descriptor's schema location field is initialized, so
	 * reassigning it changes descriptors created afterwards but not existing ones.
	 */
	public static String SCHEMA_URL = "http://www.plugin-schema.example/schema/ginplugin/2.0/ginplugin.xsd";

	public static final String SCHEMA = "ginplugin.xsd";

	private static final long serialVersionUID = -3455605122089355494L;

	private static Logger log = Logger.getLogger(PluginDescriptor.class);

	/**
	 * Written in front of XStream's output by every toXml variant, since XStream does not emit an
	 * XML declaration itself.
	 */
	private static final String XML_PROLOG = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n";

	/**
	 * Shared by all reads and writes; the static initializer below completes its configuration
	 * before any descriptor can be parsed or written.
	 */
	private static final XStream xstream = new XStream();

	static {
		// only the types that make up a plugin descriptor may be read
		xstream.addPermission(NoTypePermission.NONE);
		// Starting from NONE clears every permission; null values and primitives are then allowed
		// back, so any other class named in the XML makes the read fail unless the next two calls
		// allow it.
		xstream.addPermission(NullPermission.NULL);
		xstream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		xstream.allowTypes(new Class[] { PluginDescriptor.class, PluginTypeAndClass.class,
				ParamDescriptor.class, ParamTypeEnum.class, PluginTypeEnum.class,
				HookMethod.class, String.class, HashSet.class, Date.class });
		// Admits every class in the package of HookMethod, so hook method types besides HookMethod
		// itself can be read.
		xstream.allowTypesByWildcard(new String[] { HookMethod.class.getPackage().getName()
				+ ".*" });

		// These converters replace XStream's field-by-field reflection for the two nested types
		// and define their compact XML shape.
		xstream.registerConverter(new PluginTypeAndClassConverter());
		xstream.registerConverter(new ParamDescriptorConverter());

		// Maps the root element ginplugin to the descriptor, so a document must start with that
		// element to be read as one.
		xstream.alias("ginplugin", PluginDescriptor.class);
		xstream.alias("classname", PluginTypeAndClass.class);
		xstream.alias("param", ParamDescriptor.class);

		// All three element names are read as HookMethod, so hook entries in either set may use
		// any of them.
		xstream.alias("preCallHookMethods", HookMethod.class);
		xstream.alias("postCallHookMethods", HookMethod.class);
		xstream.alias("hookMethod", HookMethod.class);

		// Together with the converter, the pluginTypeAndClass field appears as, for example,
		// <classname type="CONTENTPROVIDER">org.example.Reader</classname>, and the parameter set
		// appears under a params element.
		xstream.aliasField("params", PluginDescriptor.class, "paramDescriptors");
		xstream.aliasField("classname", PluginDescriptor.class, "pluginTypeAndClass");

		// namespace and schema location are written as attributes of the root element
		xstream.useAttributeFor(PluginDescriptor.class, "XMLNS");
		// Maps the attribute name xmlns onto the XMLNS field; the next two pairs do the same for
		// xmlns:xsi and xsi:schemaLocation.
		xstream.aliasAttribute("xmlns", "XMLNS");

		xstream.useAttributeFor(PluginDescriptor.class, "XMLNS_XSI");
		xstream.aliasAttribute("xmlns:xsi", "XMLNS_XSI");

		xstream.useAttributeFor(PluginDescriptor.class, "XSI_SCHEMALOCATION");
		xstream.aliasAttribute("xsi:schemaLocation", "XSI_SCHEMALOCATION");
	}

	protected final String XMLNS = "http://www.plugin-schema.example/schema/ginplugin/2.0";
	protected final String XMLNS_XSI = "http://www.w3.org/2001/XMLSchema-instance";
	/**
	 * Joins namespace and schema URL with a space, since xsi:schemaLocation expects a namespace
	 * followed by its schema location.
	 */
	protected final String XSI_SCHEMALOCATION = XMLNS + " " + SCHEMA_URL;

	private String name;
	private String vendor;
	private String version;
	private String description;

	private String securityFilterClassname;

	/**
	 * Hash sets drop a hook method equal to one already present and keep no order, so the written
	 * XML may list the hooks in any order.
	 */
	private Set<HookMethod> preCallHookMethods = new HashSet<HookMethod>();

	private Set<HookMethod> postCallHookMethods = new HashSet<HookMethod>();

	// type and class are serialized together as one classname element
	private final PluginTypeAndClass pluginTypeAndClass = new PluginTypeAndClass();

	/**
	 * Writes the plugin type as a type attribute and the class name as element text; the type must
	 * be set before writing, because its toString is called unconditionally.
	 */
	private static class PluginTypeAndClassConverter implements Converter {

		public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
			return PluginTypeAndClass.class.isAssignableFrom(type);
		}

		public void marshal(Object value, HierarchicalStreamWriter writer,
				MarshallingContext context) {
			PluginTypeAndClass pluginTypeAndClass = (PluginTypeAndClass) value;
			writer.addAttribute("type", pluginTypeAndClass.getPluginType().toString());
			writer.setValue(pluginTypeAndClass.getPluginClass());
		}

		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
			PluginTypeAndClass pluginTypeAndClass = new PluginTypeAndClass();
			// The type is trimmed and upper-cased before valueOf, so " contentProvider " becomes
			// CONTENTPROVIDER; a missing type attribute or an unknown name fails the read.
			pluginTypeAndClass.setPluginType(PluginTypeEnum.valueOf(reader.getAttribute("type")
					.trim().toUpperCase()));
			pluginTypeAndClass.setPluginClass(reader.getValue().trim());
			return pluginTypeAndClass;
		}

	}

	/**
	 * Parameter value types; each constant carries the Java class its values should have, and the
	 * converter matches constant names exactly when it reads a param's type attribute.
	 */
	public enum ParamTypeEnum {
		String(String.class), Integer(Integer.class), Boolean(Boolean.class), Float(Float.class), Double(
				Double.class), Date(Date.class);

		private Class<? extends Object> clazz;

		private ParamTypeEnum(Class<? extends Object> clazz) {
			this.clazz = clazz;
		}

		public Class<? extends Object> getTypeClass() {
			return clazz;
		}
	}

	/**
	 * Describes one init parameter; identity rests on the trimmed name alone, so the descriptor's
	 * HashSet does not add a second parameter with the same name, even if its type or description
	 * differ.
	 */
	public static class ParamDescriptor implements Serializable {

		private static final long serialVersionUID = -8478004740134142760L;

		private String name;
		private ParamTypeEnum type;
		private boolean optional;
		private String description;

		public ParamDescriptor() {
			super();
		}

		/**
		 * All constructors funnel through the setters, so names are trimmed and a null description
		 * becomes an empty string.
		 */
		public ParamDescriptor(String name, ParamTypeEnum type, boolean optional,
				String description) {
			setName(name);
			setType(type);
			setOptional(optional);
			setDescription(description);
		}

		public ParamDescriptor(String name, ParamTypeEnum type, boolean optional) {
			this(name, type, optional, null);
		}

		public ParamDescriptor(String name, ParamTypeEnum type, String description) {
			this(name, type, false, description);
		}

		public ParamDescriptor(String name, ParamTypeEnum type) {
			this(name, type, false, null);
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = (null != name) ? name.trim() : null;
		}

		public ParamTypeEnum getType() {
			return type;
		}

		public void setType(ParamTypeEnum type) {
			this.type = type;
		}

		public boolean isOptional() {
			return optional;
		}

		public void setOptional(boolean optional) {
			this.optional = optional;
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			// Null becomes an empty string, so the converter always has text to write as the
			// element value.
			this.description = (null != description) ? description.trim() : "";
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// Uses only the name, which keeps it consistent with equals.
			final int prime = 31;
			int result = 1;
			result = prime * result + ((name == null) ? 0 : name.hashCode());
			return result;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (!(obj instanceof ParamDescriptor)) {
				return false;
			}
			ParamDescriptor other = (ParamDescriptor) obj;
			if (name == null) {
				if (other.name != null) {
					return false;
				}
			}
			else if (!name.equals(other.name)) {
				return false;
			}
			return true;
		}

	}

	/**
	 * Writes a parameter as attributes plus text, for example <param name="host" type="String"
	 * optional="true">Server name</param>, and reads the same shape back.
	 */
	private static class ParamDescriptorConverter implements Converter {

		@SuppressWarnings("rawtypes")
		public boolean canConvert(Class type) {
			return ParamDescriptor.class.isAssignableFrom(type);
		}

		public void marshal(Object value, HierarchicalStreamWriter writer,
				MarshallingContext context) {
			ParamDescriptor paramDescriptor = (ParamDescriptor) value;
			writer.addAttribute("name", paramDescriptor.getName());
			writer.addAttribute("type", paramDescriptor.getType().toString());
			writer.addAttribute("optional", Boolean.toString(paramDescriptor.isOptional()));
			writer.setValue(paramDescriptor.getDescription());
		}

		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
			String name = reader.getAttribute("name");
			// The type attribute is trimmed but not upper-cased, so it must match a ParamTypeEnum
			// constant's case exactly, e.g. Integer and not INTEGER; a missing type attribute
			// fails the read.
			ParamDescriptor paramDescriptor = new ParamDescriptor(null != name ? name.trim() : name,
					ParamTypeEnum.valueOf(reader.getAttribute("type").trim()));
			String optional = reader.getAttribute("optional");
			// Boolean.parseBoolean ignores case and yields false for null, so a missing optional
			// attribute means the parameter is required, and TRUE counts as true.
			paramDescriptor
					.setOptional(Boolean.parseBoolean(null != optional ? optional.trim() : optional));
			// The element text goes through setDescription, so it is trimmed and null becomes an
			// empty string.
			paramDescriptor.setDescription(reader.getValue());
			return paramDescriptor;
		}

	}

	// type and class are serialized together as one classname element
	private static class PluginTypeAndClass implements Serializable {

		private static final long serialVersionUID = -5560001180688472317L;

		private PluginTypeEnum pluginType;
		private String pluginClass;

		public PluginTypeEnum getPluginType() {
			return pluginType;
		}

		public void setPluginType(PluginTypeEnum pluginType) {
			this.pluginType = pluginType;
		}

		public String getPluginClass() {
			return pluginClass;
		}

		public void setPluginClass(String pluginClass) {
			// Trimming here covers both the converter and the descriptor's setPluginClass, which
			// delegates to this setter.
			this.pluginClass = (null != pluginClass) ? pluginClass.trim() : null;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			// Only the class name counts, so two entries that differ only in plugin type are
			// equal.
			result = prime * result + ((pluginClass == null) ? 0 : pluginClass.hashCode());
			return result;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (!(obj instanceof PluginTypeAndClass)) {
				return false;
			}
			PluginTypeAndClass other = (PluginTypeAndClass) obj;
			if (pluginClass == null) {
				if (other.pluginClass != null) {
					return false;
				}
			}
			else if (!pluginClass.equals(other.pluginClass)) {
				return false;
			}
			return true;
		}

	}

	private Set<ParamDescriptor> paramDescriptors = new HashSet<ParamDescriptor>();

	/**
	 * Leaves name, version, class and type null, while vendor and description become empty strings
	 * through their setters.
	 */
	public PluginDescriptor() {
		this(null, null, null, null, null, null);
	}

	public PluginDescriptor(String name, String pluginClass, PluginTypeEnum pluginType,
			String version) {
		this(name, pluginClass, pluginType, version, null, null);
	}

	public PluginDescriptor(String name, String pluginClass, PluginTypeEnum pluginType,
			String version, String vendor) {
		this(name, pluginClass, pluginType, version, vendor, null);
	}

	public PluginDescriptor(String name, String pluginClass, PluginTypeEnum pluginType,
			String version, String vendor, String description) {
		setName(name);
		setPluginClass(pluginClass);
		setPluginType(pluginType);
		setVersion(version);
		setVendor(vendor);
		setDescription(description);
	}

	public static PluginDescriptor fromXml(String xml) throws RalreTraException {
		try {
			// XStream failures, including a class outside the allow-list, are rethrown as
			// RalreTraException with the original exception as the cause.
			return PluginDescriptor.clean((PluginDescriptor) PluginDescriptor.xstream.fromXML(xml));
		} catch (XStreamException e) {
			throw new RalreTraException("Could not read plugin descriptor XML.", e, RalreTraException.SEVERITY_ERROR);
		}
	}

	public static PluginDescriptor fromXml(InputStream input) throws RalreTraException {
		try {
			return PluginDescriptor.clean((PluginDescriptor) PluginDescriptor.xstream
					.fromXML(input));
		} catch (XStreamException e) {
			throw new RalreTraException("Could not read plugin descriptor XML.", e, RalreTraException.SEVERITY_ERROR);
		}
	}

	public static PluginDescriptor fromXml(Reader reader) throws RalreTraException {
		try {
			return PluginDescriptor.clean((PluginDescriptor) PluginDescriptor.xstream
					.fromXML(reader));
		} catch (XStreamException e) {
			throw new RalreTraException("Could not read plugin descriptor XML.", e, RalreTraException.SEVERITY_ERROR);
		}
	}

	/**
	 * XStream sets fields directly without calling setters or field initialisers, so this reruns
	 * the setters to trim name, version and vendor and to turn a null vendor or description into an
	 * empty string, and gives missing hook method lists and params empty sets; class and parameters
	 * are already normalized by their converters.
	 */
	private static PluginDescriptor clean(PluginDescriptor descriptor) {
		if (null != descriptor) {
			descriptor.setName(descriptor.getName());
			descriptor.setVersion(descriptor.getVersion());
			descriptor.setVendor(descriptor.getVendor());
			descriptor.setDescription(descriptor.getDescription());
			if (null == descriptor.preCallHookMethods) {
				descriptor.preCallHookMethods = new HashSet<HookMethod>();
			}
			if (null == descriptor.postCallHookMethods) {
				descriptor.postCallHookMethods = new HashSet<HookMethod>();
			}
			if (null == descriptor.paramDescriptors) {
				descriptor.paramDescriptors = new HashSet<ParamDescriptor>();
			}
		}
		return descriptor;
	}

	public String toXml() {
		return PluginDescriptor.XML_PROLOG + PluginDescriptor.xstream.toXML(this);
	}

	public void toXml(OutputStream out) {
		try {
			// A failure writing the prolog is only logged; the body is still written after it.
			out.write(PluginDescriptor.XML_PROLOG.getBytes());
		} catch (IOException e) {
			log.error("Could not write XML prolog to output stream.", e);
		}
		PluginDescriptor.xstream.toXML(this, out);
	}

	public void toXml(Writer writer) {
		try {
			writer.append(PluginDescriptor.XML_PROLOG);
		} catch (IOException e) {
			log.error("Could not append XML prolog to writer.", e);
		}
		PluginDescriptor.xstream.toXML(this, writer);
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		// Null stays null here, unlike vendor and description, which become empty strings.
		this.name = (null != name) ? name.trim() : null;
	}

	public String getVendor() {
		return vendor;
	}

	public void setVendor(String vendor) {
		this.vendor = (null != vendor) ? vendor.trim() : "";
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = (null != version) ? version.trim() : null;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		// Unlike the other setters this one does not trim, so leading and trailing whitespace in
		// the description is kept.
		this.description = (null != description) ? description : "";
	}

	public PluginTypeEnum getPluginType() {
		return pluginTypeAndClass.getPluginType();
	}

	public void setPluginType(PluginTypeEnum pluginType) {
		this.pluginTypeAndClass.setPluginType(pluginType);
	}

	public void setPluginType(String pluginType) {
		// Upper-cases but does not trim, so "contentprovider" maps to CONTENTPROVIDER, while a
		// null argument or an unknown name throws.
		this.pluginTypeAndClass.setPluginType(PluginTypeEnum.valueOf(pluginType.toUpperCase()));
	}

	public String getPluginClass() {
		return pluginTypeAndClass.getPluginClass();
	}

	public void setPluginClass(String pluginClass) {
		this.pluginTypeAndClass.setPluginClass(pluginClass);
	}

	public Set<ParamDescriptor> getParamDescriptors() {
		// Returns the live set, so changes the caller makes to it alter this descriptor.
		return paramDescriptors;
	}

	public void setParamDescriptors(Set<ParamDescriptor> paramDescriptors) {
		// Stores the given set itself; addParamDescriptor then adds into that same set.
		this.paramDescriptors = paramDescriptors;
	}

	public void addParamDescriptor(ParamDescriptor paramDescriptor) {
		this.paramDescriptors.add(paramDescriptor);
	}

	public Set<HookMethod> getPreCallHookMethods() {
		return preCallHookMethods;
	}

	public void setPreCallHookMethods(Set<HookMethod> hookMethods) {
		preCallHookMethods = hookMethods;
	}

	public void addPreCallHookMethod(HookMethod hookMethod) {
		preCallHookMethods.add(hookMethod);
	}

	public Set<HookMethod> getPostCallHookMethods() {
		return postCallHookMethods;
	}

	public void setPostCallHookMethods(Set<HookMethod> postCallHookMethods) {
		this.postCallHookMethods = postCallHookMethods;
	}

	public void addPostCallHookMethod(HookMethod hookMethod) {
		postCallHookMethods.add(hookMethod);
	}

	public String getSecurityFilterClassname() {
		return securityFilterClassname;
	}

	public void setSecurityFilterClassname(String securityFilterClassname) {
		this.securityFilterClassname = securityFilterClassname;
	}

	/**
	 * 
	 * @return returns a string containing plugin class and version if both are
	 *         not empty/null. otherwise only class name is returned, or null if
	 *         the class name is empty.
	 */
	public String getPluginImplementationId() {
		// For class org.example.Reader and version 1.2 the result is org.example.Reader-1.2; with
		// a null or empty version it is org.example.Reader, and with a null or empty class it is
		// null.
		if (StringUtils.isNotEmpty(getPluginClass())) {
			if (StringUtils.isNotEmpty(getVersion())) {
				return String.format("%s-%s", getPluginClass(), getVersion());
			}
			else {
				return getPluginClass();
			}
		}
		return null;
	}

	/**
	 * @throws RalreTraException if the descriptor names no plugin class or no plugin type
	 */
	public void validate() throws RalreTraException {
		if (null == pluginTypeAndClass || StringUtils.isBlank(getPluginClass())) {
			throw new RalreTraException("The plugin descriptor names no plugin class.", RalreTraException.SEVERITY_ERROR);
		}
		if (null == getPluginType()) {
			throw new RalreTraException("The plugin descriptor names no plugin type.", RalreTraException.SEVERITY_ERROR);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Built from plugin class and version only, matching equals; name, vendor, plugin type and
		// parameters do not affect it.
		result = prime * result + ((pluginTypeAndClass == null) ? 0 : pluginTypeAndClass.hashCode());
		result = prime * result + ((version == null) ? 0 : version.hashCode());
		return result;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (!(obj instanceof PluginDescriptor)) {
			return false;
		}
		PluginDescriptor other = (PluginDescriptor) obj;
		if (pluginTypeAndClass == null) {
			if (other.pluginTypeAndClass != null) {
				return false;
			}
		}
		else if (!pluginTypeAndClass.equals(other.pluginTypeAndClass)) {
			return false;
		}
		if (version == null) {
			if (other.version != null) {
				return false;
			}
		}
		else if (!version.equals(other.version)) {
			return false;
		}
		return true;
	}

}
