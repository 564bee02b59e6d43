/*
 * Checks NoiseGenerator.generateNoise in its three forms: each returns one slice per asked depth
 * at the asked width and height, values stay within what the profile curve allows, and an all-zero
 * curve yields only zeros. FLAT is 1 everywhere, while LOW falls linearly from 0.8 at 0 to 0 at
 * 0.25. The helpers read component 0 of each slice.
 */
package plugins.big.blobgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import icy.image.IcyBufferedImage;

import org.junit.jupiter.api.Test;

import plugins.big.bigsnakeutils.icy.gui.curve.Curve;
import plugins.big.blobgenerator.parameters.Parameters;

class NoiseGeneratorTest {
	private static final Curve FLAT = new Curve(new double[] {0, 1}, new double[] {1, 1});
	// zero from 0.25 on
	private static final Curve LOW = new Curve(new double[] {0, 0.25, 1}, new double[] {0.8, 0, 0});

	@Test
	void stackHasTheSizeAsked() {
		Parameters parameters = new Parameters(FLAT, 3, 37, 21, 5);
		assertSize(NoiseGenerator.generateNoise(parameters), 37, 21, 5);
		// Explicit width, height and depth take the place of the sizes held in parameters.
		assertSize(NoiseGenerator.generateNoise(parameters, 20, 12, 3), 20, 12, 3);
		// a range that starts above level 0 is resized back to full size, odd sizes included
		assertSize(NoiseGenerator.generateNoise(parameters, FLAT, 1, 3), 37, 21, 5);
	}

	@Test
	void valuesFollowTheProfileCurve() {
		double flatMax = max(NoiseGenerator.generateNoise(new Parameters(FLAT, 2, 64, 48, 2)));
		double lowMax = max(NoiseGenerator.generateNoise(new Parameters(LOW, 2, 64, 48, 2)));
		// A max above 0.25 tells the flat curve apart from LOW, whose bound is the point where it
		// reaches zero.
		assertTrue(flatMax > 0.25 && flatMax <= 1, "flat curve max " + flatMax);
		assertTrue(lowMax <= 0.25, "curve zero above 0.25 gave " + lowMax);
	}

	@Test
	void zeroCurveGivesZeros() {
		Curve zero = new Curve(new double[] {0, 1}, new double[] {0, 0});
		assertEquals(0, max(NoiseGenerator.generateNoise(new Parameters(zero, 3, 30, 20, 3))));
	}

	private static void assertSize(IcyBufferedImage[] stack, int width, int height, int depth) {
		assertEquals(depth, stack.length);
		for(IcyBufferedImage slice : stack) {
			assertEquals(width, slice.getWidth());
			assertEquals(height, slice.getHeight());
		}
	}

	private static double max(IcyBufferedImage[] stack) {
		// An empty stack would return negative infinity.
		double max = Double.NEGATIVE_INFINITY;
		for(IcyBufferedImage slice : stack)
			for(double v : slice.getDataXYAsDouble(0))
				max = Math.max(max, v);
		return max;
	}
}
