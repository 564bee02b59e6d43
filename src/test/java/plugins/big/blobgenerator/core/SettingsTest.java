/*
 * Pins the three strings the Settings singleton reports, the same ones the example prints on
 * start, so any change to them must be made here too.
 */
package plugins.big.blobgenerator.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SettingsTest {
	@Test
	void reportsNameAndVersions() {
		Settings settings = Settings.getInstance();
		assertEquals("Graphical Random Ellipsoids Generator for Icy", settings.getAppName());
		assertEquals("2.1", settings.getAppVersion());
		assertEquals("1.4.5.0", settings.getIcyRequiredVersion());
	}
}
