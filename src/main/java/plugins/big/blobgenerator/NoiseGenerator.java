/*
 * Builds a random noise volume, one single-channel double image per z slice, by summing noise
 * drawn at several scales. computeNoiseProfile turns a curve into a quantile table, and
 * generateLayers fills a shrunken stack for each level with values picked uniformly from it.
 * generateNoise goes from the coarsest level to the finest, upsampling the fresh noise and the
 * running sum with resizeLayers before adding them with a weight. Level l measures ceil(dimension
 * × 2^-l) per axis.
 */
package plugins.big.blobgenerator;

import icy.image.IcyBufferedImage;
import icy.type.DataType;

import plugins.big.bigsnakeutils.icy.gui.curve.Curve;
import plugins.big.blobgenerator.parameters.Parameters;

public abstract class NoiseGenerator {
	/**
	 * Entries in the noise profile; its cumulative sum uses four times as many.
	 */
	private final static int INTEGRAL_RES = 256; // represents the level of detail of the integral curve
	
	/**
	 * Expects levelMin <= levelMax; the result always has full image size.
	 */
	public static IcyBufferedImage[] generateNoise(Parameters parameters, Curve noiseCurve, int levelMin, int levelMax, int imgWidth, int imgHeight, int imgDepth) {
		double[] noiseProfile;
		int width, height, depth;
		double scaleFactor;
		IcyBufferedImage[] buffers;
		double[] weights;
		double sum;
		
		noiseProfile = computeNoiseProfile(noiseCurve);
		scaleFactor = Math.pow(2, -levelMax);
		width = (int)Math.ceil(imgWidth*scaleFactor);
		height = (int)Math.ceil(imgHeight*scaleFactor);
		depth = (int)Math.ceil(imgDepth*scaleFactor);
		
		buffers = new IcyBufferedImage[depth];
		for(int z=0;z<depth;z++) {
			buffers[z] = new IcyBufferedImage(width, height, 1, DataType.DOUBLE);
			double[] data = buffers[z].getDataXYAsDouble(0);
			for(int i=0;i<data.length;i++)
				data[i] = 0;
		}
		
		// linearly increasing weights that sum to 1
		weights = new double[levelMax-levelMin+1];
		// n(n+1) is even, so the integer division is exact; three levels give weights 1/6, 2/6 and
		// 3/6, with the largest going to the coarsest level.
		sum = weights.length * (weights.length + 1) / 2;
		for(int i=0;i<weights.length;i++)
			weights[i] = (i+1)/sum;
		for(int l=levelMax;l>=levelMin;l--) {
			IcyBufferedImage[] layers = generateLayers(parameters, l, noiseProfile, imgWidth, imgHeight, imgDepth);
			// Except on the finest pass, the noise and the sum are both upsampled to level l-1, so
			// they match each other and the next pass's noise.
			if(l>levelMin) {
				layers = resizeLayers(parameters, l - 1, layers, imgWidth, imgHeight, imgDepth);
				buffers = resizeLayers(parameters, l - 1, buffers, imgWidth, imgHeight, imgDepth);
			}
			for(int z=0;z<buffers.length;z++) {
				double[] src = layers[z].getDataXYAsDouble(0);
				double[] dst = buffers[z].getDataXYAsDouble(0);
				for(int i=0;i<src.length;i++)
					dst[i] += weights[l-levelMin]*src[i];
			}
			
		}
		// With levelMin 0 the sum already has full size.
		if(levelMin != 0)
			return resizeLayers(parameters, 0, buffers, imgWidth, imgHeight, imgDepth);
		else
			return buffers;
	}
	
	/**
	 * The overloads take the curve, the levels 0 to noiseLevels()-1 and the image size from the
	 * Parameters.
	 */
	public static IcyBufferedImage[] generateNoise(Parameters parameters, int imgWidth, int imgHeight, int imgDepth) {
		return generateNoise(parameters, parameters.noiseProfile(), 0, parameters.noiseLevels()-1, imgWidth, imgHeight, imgDepth);
	}
	
	public static IcyBufferedImage[] generateNoise(Parameters parameters, Curve noiseCurve, int levelMin, int levelMax) {
		return generateNoise(parameters, noiseCurve, levelMin, levelMax, parameters.imageWidth(), parameters.imageHeight(), parameters.imageDepth());
	}
	
	public static IcyBufferedImage[] generateNoise(Parameters parameters) {
		return generateNoise(parameters, parameters.noiseProfile(), 0, parameters.noiseLevels()-1, parameters.imageWidth(), parameters.imageHeight(), parameters.imageDepth());
	}
	
	private static IcyBufferedImage[] generateLayers(Parameters parameters, int layer, double[] noiseProfile, int imgWidth, int imgHeight, int imgDepth) {
		double scaleFactor = Math.pow(2, -layer);
		int width = (int)Math.ceil(imgWidth*scaleFactor);
		int height = (int)Math.ceil(imgHeight*scaleFactor);
		int depth = (int)Math.ceil(imgDepth*scaleFactor);
		IcyBufferedImage[] layers = new IcyBufferedImage[depth];

		for(int z=0;z<depth;z++) {
			layers[z] = new IcyBufferedImage(width, height, 1, DataType.DOUBLE);
			double[] data = layers[z].getDataXYAsDouble(0);
			for(int i=0;i<data.length;i++)
				data[i] = generateRandomValue(noiseProfile);
		}

		return layers;
	}
	
	private static double generateRandomValue(double[] noiseProfile) {
		// Math.random() is in [0, 1), so the index spans 0 to length-1, each equally likely.
		return noiseProfile[(int)Math.floor(Math.random()*noiseProfile.length)];
	}
	
	/**
	 * Interpolates linearly between slices along z at the source xy size, then resizes each slice
	 * in x and y with resizeLayer; matching slice counts skip the z step.
	 */
	private static IcyBufferedImage[] resizeLayers(Parameters parameters, int layer, IcyBufferedImage[] layers, int imgWidth, int imgHeight, int imgDepth) {
		double scaleFactor = Math.pow(2, -layer);
		int depth = (int)Math.ceil(imgDepth*scaleFactor);
		IcyBufferedImage[] res = new IcyBufferedImage[depth];

		if(depth == layers.length) {
			for(int z=0;z<depth;z++)
				res[z] = layers[z];
		}
		else {
			for(int z=0;z<depth;z++) {
				res[z] = new IcyBufferedImage(layers[0].getWidth(), layers[0].getHeight(), 1, DataType.DOUBLE);
				// The mapping aligns the end slices: going from 2 source slices to 4, z = 1 lands
				// at z0 = 1/3, which gives 2/3·s0 + 1/3·s1.
				double z0 = z*(layers.length-1)/(double)(depth-1);
				int previous = (int)Math.floor(z0);
				int next = (int)Math.ceil(z0);
				// On an exact source slice dp becomes 0 and dn 1, which copies that slice; the
				// wrap below then only keeps the last slice's unused index in range.
				if(previous == next)
					next++;
				double dp = z0 - previous;
				double dn = next - z0;
				if(next == layers.length)
					next = 0;
				double[] dst = res[z].getDataXYAsDouble(0);
				double[] src1 = layers[previous].getDataXYAsDouble(0);
				double[] src2 = layers[next].getDataXYAsDouble(0);
				for(int i=0;i<dst.length;i++)
					dst[i] = dn*src1[i] + dp*src2[i];
			}
		}
		
		// we then resize all layers in xy
		for(int z=0;z<depth;z++)
			res[z] = resizeLayer(parameters, layer, res[z], imgWidth, imgHeight);
		
		return res;
	}
	
	/**
	 * Separable resize: a horizontal pass into buffer (target width, source height), then a
	 * vertical pass, each copying when that size is unchanged.
	 */
	private static IcyBufferedImage resizeLayer(Parameters parameters, int layer, IcyBufferedImage srcImg, int imgWidth, int imgHeight) {
		double scaleFactor = Math.pow(2, -layer);
		int width = (int)Math.ceil(imgWidth*scaleFactor);
		int height = (int)Math.ceil(imgHeight*scaleFactor);
		IcyBufferedImage buffer = new IcyBufferedImage(width, srcImg.getHeight(), 1, DataType.DOUBLE);
		IcyBufferedImage res = new IcyBufferedImage(width, height, 1, DataType.DOUBLE);
		double[] src = srcImg.getDataXYAsDouble(0);
		double[] dst = buffer.getDataXYAsDouble(0);
		if(width == srcImg.getWidth()) {
			for(int i=0;i<src.length;i++)
				dst[i] = src[i];
		} else {
			for(int c=0;c<width;c++) {
				double c0 = c*(srcImg.getWidth()-1)/(double)(width-1);
				int previous = (int)Math.floor(c0);
				int next = (int)Math.ceil(c0);
				if(previous == next)
					next++;
				double dp = c0 - previous;
				double dn = next - c0;
				if(next == srcImg.getWidth())
					next = 0;
				int i = c;
				int ip = previous;
				int in = next;
				// The data is row-major, so moving down a row adds width in the buffer and the
				// source width in the input.
				for(int r=0;r<srcImg.getHeight();r++, i+=width, ip+=srcImg.getWidth(), in+=srcImg.getWidth())
					dst[i] = dn*src[ip] + dp*src[in];
			}
		}
		
		src = buffer.getDataXYAsDouble(0);
		dst = res.getDataXYAsDouble(0);
		if(height == srcImg.getHeight()) {
			for(int i=0;i<src.length;i++)
				dst[i] = src[i];
			return res;
		}
		
		for(int r=0;r<height;r++) {
			double r0 = r*(srcImg.getHeight()-1)/(double)(height-1);
			int previous = (int)Math.floor(r0);
			int next = (int)Math.ceil(r0);
			if(previous == next)
				next++;
			double dp = r0 - previous;
			double dn = next - r0;
			if(next == srcImg.getHeight())
				next = 0;
			int i = r*width;
			int ip = previous*width;
			int in = next*width;
			for(int c=0;c<width;c++, i++, ip++, in++)
				dst[i] = dn*src[ip] + dp*src[in];
		}

		return res;
	}
	
	/**
	 * Builds an inverse cumulative table: entry i is the x in [0, 1] where the clamped curve's
	 * running area reaches i/255 of its total.
	 */
	private static double[] computeNoiseProfile(Curve noiseCurve) {
		double[] integral = new double[INTEGRAL_RES * 4]; // we start by computing a finer integral
		integral[0] = 0;
		for(int i=1;i<integral.length;i++)
			integral[i] = integral[i-1] + Math.max(Math.min(noiseCurve.valueAt(i/(double)(integral.length-1)), 1), 0);
		
		// sample the inverse of the cumulative curve
		double[] res = new double[INTEGRAL_RES];
		int j = 0;
		for(int i=0;i<res.length;i++) {
			// y only grows, so j resumes from the last match; a curve that is zero everywhere
			// yields all zeros.
			double y = integral[integral.length-1]*(i/(double)(res.length-1));
			while(j<integral.length && !(integral[j]>=y))
				j++;
			res[i] = j/(double)(integral.length-1);
		}
		
		return res;
	}
}
