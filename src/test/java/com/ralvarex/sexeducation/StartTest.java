package com.ralvarex.sexeducation;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.ralvarex.sexeducation.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {

	@Test
	public void startReadsTheConfigurationAndOpensTheMainScreen() {
		Intent main = startApp();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("http://localhost:8080/categories.json",
				Utils.getPrefValue(RuntimeEnvironment.getApplication(), "VideoURL", null));
	}
}
