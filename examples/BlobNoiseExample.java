/*
 * Prints the app name and versions from the Settings singleton, generates a noise stack from a
 * profile curve and sizes, prints statistics for each slice, then blends slices 0 and 4 in Screen
 * mode at 0.7 and prints that too.
 */
import icy.image.IcyBufferedImage;

import plugins.big.bigsnakeutils.icy.gui.curve.Curve;
import plugins.big.blobgenerator.NoiseGenerator;
import plugins.big.blobgenerator.core.Settings;
import plugins.big.blobgenerator.filters.BlendingFilter;
import plugins.big.blobgenerator.filters.BlendingMode;
import plugins.big.blobgenerator.parameters.Parameters;

/**
 * A caller's part: generates a noise stack, blends two of its slices and prints what it got.
 */
public class BlobNoiseExample {
	public static void main(String[] args) {
		Settings settings = Settings.getInstance();
		System.out.println(settings.getAppName() + " " + settings.getAppVersion() + ", requires Icy " + settings.getIcyRequiredVersion());

		// more weight on the darker values, none above 0.8
		Curve profile = new Curve(new double[] {0, 0.5, 0.8, 1}, new double[] {1, 0.5, 0, 0});
		// Depth 5 gives the five slices that noise[4] below needs.
		Parameters parameters = new Parameters(profile, 4, 100, 75, 5);
		IcyBufferedImage[] noise = NoiseGenerator.generateNoise(parameters);
		for(int z=0;z<noise.length;z++)
			print("noise slice " + z, noise[z]);

		IcyBufferedImage blended = BlendingFilter.apply(noise[0], noise[4], BlendingMode.Screen, 0.7);
		print("slices 0 and 4 blended by " + BlendingMode.Screen + " at 0.7", blended);
	}

	private static void print(String name, IcyBufferedImage image) {
		double[] data = image.getDataXYAsDouble(0);
		// The infinities let the first sample set min and max; only component 0 is summarised, and
		// an empty image would print a NaN mean.
		double min = Double.POSITIVE_INFINITY, max = Double.NEGATIVE_INFINITY, sum = 0;
		for(double v : data) {
			min = Math.min(min, v);
			max = Math.max(max, v);
			sum += v;
		}
		System.out.printf("%s: %d x %d, min %.4f, max %.4f, mean %.4f%n", name, image.getWidth(), image.getHeight(), min, max, sum/data.length);
	}
}
