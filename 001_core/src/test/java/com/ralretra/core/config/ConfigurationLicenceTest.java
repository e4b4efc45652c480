/*
 * Checks that an empty licence puts a new configuration into the trial, with the free membership
 * allowance and no expiry, and that other texts are refused with an exception.
 */
package com.ralretra.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class ConfigurationLicenceTest {

	@Test
	void emptyLicenceGivesTheTrialAndAnotherTextIsRefused() throws Exception {
		Configuration configuration = new Configuration();
		configuration.setLicence("");
		assertTrue(configuration.isTrial());
		assertEquals(ProductInfo.FREE_MEMBERSHIP, configuration.getProductInfo().getContentObjectsAllowed());
		assertFalse(configuration.getProductInfo().isExpired());

		assertThrows(Exception.class, () -> configuration.setLicence("no licence key"));
		assertThrows(Exception.class, () -> configuration.setLicence("   "));
		// A refused licence, blank or not, must leave the trial state as it was.
		assertTrue(configuration.isTrial());
	}
}
