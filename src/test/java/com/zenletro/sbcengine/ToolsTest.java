/*
 * Robolectric tests of SBCEngine's static helpers: texture loading from plain images and atlas
 * entries, language codes taken from the default locale, and storage paths. A DeadlyAbyss2
 * activity is launched before each test, and the helpers are called after it is running.
 */
package com.zenletro.sbcengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.zenletro.deadlyabyss2.DeadlyAbyss2;

import java.io.File;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {
	private DeadlyAbyss2 activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(DeadlyAbyss2.class).setup().get();
	}

	/**
	 * The width and height getters read what the most recent loadTexture left behind, so they must
	 * be checked right after the load they belong to.
	 */
	private static void assertTexture(String asset, int index, int width, int height) {
		assertNotEquals(0, SBCEngine.loadTexture(asset, index));
		assertEquals(width, SBCEngine.getTextureWidth());
		assertEquals(height, SBCEngine.getTextureHeight());
	}

	@Test
	public void texturesLoadFromImagesAndAtlasEntries() {
		// Index -1 loads a whole image; 0 and 1 pick entries inside atlas.bin, here 4x2 and 4x8.
		assertTexture("image.png", -1, 4, 8);
		assertTexture("atlas.bin", 0, 4, 2);
		assertTexture("atlas.bin", 1, 4, 8);
		// A missing asset returns 0 and sets both stored dimensions to -1.
		assertEquals(0, SBCEngine.loadTexture("missing.png", -1));
		assertEquals(-1, SBCEngine.getTextureWidth());
		assertEquals(-1, SBCEngine.getTextureHeight());
	}

	@Test
	public void languageSplitsChineseByCountry() {
		// setDefault changes the JVM-wide locale: English gives "EN", simplified Chinese "C1",
		// traditional Chinese "C2".
		Locale.setDefault(Locale.ENGLISH);
		assertEquals("EN", SBCEngine.getLanguage());
		Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
		assertEquals("C1", SBCEngine.getLanguage());
		Locale.setDefault(Locale.TRADITIONAL_CHINESE);
		assertEquals("C2", SBCEngine.getLanguage());
	}

	@Test
	public void storagePathsAreFilesFolder() {
		String files = activity.getFilesDir().getPath() + File.separator;
		// The internal and external paths are both the app's files folder with a trailing
		// separator.
		assertEquals(files, SBCEngine.getInternalDataStoragePath());
		assertEquals(files, SBCEngine.getExternalDataStoregePath());
	}
}
