package cn.com.talvinex;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.mt.airad.AirAD;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void opensThroughItsLayout() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertTrue(((AirAD) main.findViewById(R.id.airad)).isBackgroundAutoHidden());
	}
}
