/*
 * Checks that a plugin descriptor written as XML matches the plugin schema and reads back equal,
 * and that a descriptor lacking its class name is refused by the schema and by validate yet still
 * parses.
 */
package com.ralretra.core.plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralretra.core.exception.RalreTraException;
import com.ralretra.core.plugin.PluginDescriptor.ParamDescriptor;
import com.ralretra.core.plugin.PluginDescriptor.ParamTypeEnum;
import com.ralretra.core.plugin.hook.HookMethod;

import java.io.StringReader;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Validator;

import org.junit.jupiter.api.Test;
import org.xml.sax.SAXException;

class PluginDescriptorTest {

	/**
	 * Builds a W3C XML Schema validator from the schema resource named by PluginDescriptor.SCHEMA
	 * on the test class path; it throws SAXException when the XML does not conform.
	 */
	private static void validate(String xml) throws Exception {
		Validator validator = javax.xml.validation.SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
				.newSchema(PluginDescriptorTest.class.getClassLoader().getResource(PluginDescriptor.SCHEMA))
				.newValidator();
		validator.validate(new StreamSource(new StringReader(xml)));
	}

	@Test
	void writtenDescriptorIsReadBackAndMatchesTheSchema() throws Exception {
		PluginDescriptor descriptor = new PluginDescriptor("reader", "org.example.Reader", PluginTypeEnum.CONTENTPROVIDER, "1.2");
		descriptor.setSecurityFilterClassname("org.example.Filter");
		descriptor.addParamDescriptor(new ParamDescriptor("host", ParamTypeEnum.String, true, "Server"));
		descriptor.addPreCallHookMethod(HookMethod.CLIENT_FACADE_SEARCH);
		String xml = descriptor.toXml();
		validate(xml);

		// The round trip compares the whole descriptor and then the parameters, hooks, type and
		// security filter one by one, so a failure points to the field that was lost.
		PluginDescriptor read = PluginDescriptor.fromXml(xml);
		assertEquals(descriptor, read);
		assertEquals("reader", read.getName());
		assertEquals("org.example.Filter", read.getSecurityFilterClassname());
		assertEquals(PluginTypeEnum.CONTENTPROVIDER, read.getPluginType());
		assertEquals(descriptor.getParamDescriptors(), read.getParamDescriptors());
		assertEquals(descriptor.getPreCallHookMethods(), read.getPreCallHookMethods());
		read.validate();
	}

	@Test
	void descriptorWithoutClassnameIsRefused() throws Exception {
		String xml = "<ginplugin xmlns=\"http://www.plugin-schema.example/schema/ginplugin/2.0\">"
				+ "<name>reader</name><version>1.0</version></ginplugin>";
		assertThrows(SAXException.class, () -> validate(xml));
		// fromXml does not check the schema itself: the same XML the validator refuses still
		// yields a descriptor, and only validate() rejects it.
		PluginDescriptor read = PluginDescriptor.fromXml(xml);
		assertThrows(RalreTraException.class, read::validate);
		// lists that the XML leaves out are empty, not null
		assertTrue(read.getPostCallHookMethods().isEmpty());
		// Adding to the parsed descriptor must not throw, so its lists can be changed after
		// reading.
		read.addParamDescriptor(new ParamDescriptor("host", ParamTypeEnum.String));
	}
}
