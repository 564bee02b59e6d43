/*
 * Blends one-row, single-component images built from arrays and checks per-sample results, the
 * clamps and zero-divisor cases at the edges, and the linear fade set by intensity.
 */
package plugins.big.blobgenerator.filters;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import icy.image.IcyBufferedImage;
import icy.type.DataType;

import org.junit.jupiter.api.Test;

class BlendingFilterTest {
	private static final double[] A = {0.2, 0.5, 0.7, 1.0};
	private static final double[] B = {0.6, 0.4, 0.6, 0.0};

	@Test
	void modesGiveTheirKnownValues() {
		assertArrayEquals(new double[] {0.12, 0.2, 0.42, 0}, blend(BlendingMode.Multiply, 1), 1e-12);
		// Overlay picks its branch by the second value: b=0.6 gives 1-2(1-0.2)(1-0.6)=0.36, while
		// b=0.4 gives 2*0.5*0.4=0.4.
		assertArrayEquals(new double[] {0.36, 0.4, 0.76, 0}, blend(BlendingMode.Overlay, 1), 1e-12);
		// hard light is overlay with the inputs swapped
		assertArrayEquals(new double[] {0.24, 0.4, 0.76, 1}, blend(BlendingMode.HardLight, 1), 1e-12);
		// Linear light here is a+2b-1, for example 0.2+1.2-1=0.4.
		assertArrayEquals(new double[] {0.4, 0.3, 0.9, 0}, blend(BlendingMode.LinearLight, 1), 1e-12);
	}

	@Test
	void resultsStayInRangeWithoutDividingByZero() {
		assertArrayEquals(new double[] {0.8, 0.9, 1, 1}, blend(BlendingMode.Add, 1), 1e-12);
		// Subtract is a+b-1 floored at 0: 0.7+0.6-1=0.3, while 0.2+0.6-1 becomes 0.
		assertArrayEquals(new double[] {0, 0, 0.3, 0}, blend(BlendingMode.Subtract, 1), 1e-12);
		// With b=1 for dodge and b=0 for burn the divisor is zero, yet the results must be exactly
		// 1 or 0, with no tolerance and no NaN.
		assertArrayEquals(new double[] {1, 1}, blend(new double[] {0.3, 0}, new double[] {1, 1}, BlendingMode.ColorDodge, 1), 0);
		assertArrayEquals(new double[] {0, 0}, blend(new double[] {0.3, 1}, new double[] {0, 0}, BlendingMode.ColorBurn, 1), 0);
		for(double v : blend(new double[] {0.1, 0.4, 0.6, 0.9, 0.5}, new double[] {0.3, 0.45, 0.55, 0.7, 0}, BlendingMode.HardMix, 1))
			assertTrue(v == 0 || v == 1, "hard mix gave " + v);
	}

	@Test
	void intensityFadesBackToTheFirstImage() {
		// The expected fade is (1-0.25)*a + 0.25*blend.
		double[] full = blend(BlendingMode.Screen, 1);
		double[] faded = blend(BlendingMode.Screen, 0.25);
		for(int i=0;i<A.length;i++)
			assertTrue(Math.abs(faded[i] - (0.75*A[i] + 0.25*full[i])) < 1e-12);
	}

	private static double[] blend(BlendingMode mode, double intensity) {
		return blend(A, B, mode, intensity);
	}

	private static double[] blend(double[] a, double[] b, BlendingMode mode, double intensity) {
		return BlendingFilter.apply(image(a), image(b), mode, intensity).getDataXYAsDouble(0);
	}

	private static IcyBufferedImage image(double[] values) {
		IcyBufferedImage image = new IcyBufferedImage(values.length, 1, 1, DataType.DOUBLE);
		System.arraycopy(values, 0, image.getDataXYAsDouble(0), 0, values.length);
		return image;
	}
}
