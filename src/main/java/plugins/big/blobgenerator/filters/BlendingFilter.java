/*
 * Combines two images pixel by pixel with one of the enum's blend modes, reading channel 0 of each
 * as doubles whose formulas treat values as lying in [0, 1]. apply picks a per-array routine,
 * several of which call small per-value helpers, then mixes the result back toward the first image
 * by the intensity.
 */
package plugins.big.blobgenerator.filters;

import icy.image.IcyBufferedImage;
import icy.type.DataType;

public abstract class BlendingFilter {
	
	/**
	 * The output takes imageA's width and imageB's height, so both inputs are expected to share
	 * one size. An intensity below 1 blends linearly toward imageA: at 0.25, a = 0.8 and a blend
	 * of 0.4 give 0.75·0.8 + 0.25·0.4 = 0.7, while 1 or more keeps the blend as is.
	 */
	public static IcyBufferedImage apply(IcyBufferedImage imageA, IcyBufferedImage imageB, BlendingMode mode, double intensity) {
		IcyBufferedImage result = new IcyBufferedImage(imageA.getWidth(), imageB.getHeight(), 1, DataType.DOUBLE);
		double[] dst = result.getDataXYAsDouble(0);
		double[] src1 = imageA.getDataXYAsDouble(0);
		double[] src2 = imageB.getDataXYAsDouble(0);
		
		// The switch has no default, so a mode not listed leaves dst as allocated, and a null mode
		// throws NullPointerException.
		switch(mode) {
			case Lighten: lighten(src1, src2, dst); break;
			case Darken: darken(src1, src2, dst); break;
			case Multiply: multiply(src1, src2, dst); break;
			case Average: average(src1, src2, dst); break;
			case Add: add(src1, src2, dst); break;
			case Subtract: subtract(src1, src2, dst); break;
			case Difference: difference(src1, src2, dst); break;
			case Negation: negation(src1, src2, dst); break;
			case Screen: screen(src1, src2, dst); break;
			case Exclusion: exclusion(src1, src2, dst); break;
			case Overlay: overlay(src1, src2, dst); break;
			case SoftLight: softLight(src1, src2, dst); break;
			case HardLight: hardLight(src1, src2, dst); break;
			case ColorDodge: colorDodge(src1, src2, dst); break;
			case ColorBurn: colorBurn(src1, src2, dst); break;
			case LinearDodge: linearDodge(src1, src2, dst); break;
			case LinearBurn: linearBurn(src1, src2, dst); break;
			case LinearLight: linearLight(src1, src2, dst); break;
			case VividLight: vividLight(src1, src2, dst); break;
			case PinLight: pinLight(src1, src2, dst); break;
			case HardMix: hardMix(src1, src2, dst); break;
			case Reflect: reflect(src1, src2, dst); break;
			case Glow: glow(src1, src2, dst); break;
			case Phoenix: phoenix(src1, src2, dst); break;
		}

		// apply the opacity parameter
		if(intensity<1) {
			for(int i=0;i<dst.length;i++)
				dst[i] = (1 - intensity)*src1[i] + intensity*dst[i];
		}
		
		return result;
	}
	
	private static void lighten(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = lighten(src1[i], src2[i]);
	}

	private static void darken(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = darken(src1[i], src2[i]);
	}
	
	private static void multiply(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = src1[i]*src2[i];
	}
	
	private static void average(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = 0.5*(src1[i]+src2[i]);
	}
	
	private static void add(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = add(src1[i], src2[i]);
	}
	
	private static void subtract(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = subtract(src1[i], src2[i]);
	}
	
	private static void difference(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = Math.abs(src1[i] - src2[i]);
	}
	
	/**
	 * Equals 1 - |1 - a - b|: 0.3 and 0.4 give 0.7, while 0.8 and 0.6 give 0.6.
	 */
	private static void negation(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = 1 - Math.abs(1 - src1[i] - src2[i]);
	}
	
	private static void screen(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = 1 - (1 - src1[i])*(1 - src2[i]);
	}
	
	private static void exclusion(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = src1[i] + src2[i] - 2*src1[i]*src2[i];
	}
	
	/**
	 * Branches on the second input: below 0.5 it multiplies doubled, otherwise it screens doubled.
	 */
	private static void overlay(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = src2[i] < 0.5 ? 2*src1[i]*src2[i] : 1 - 2*(1-src1[i])*(1-src2[i]);
	}
	
	private static void softLight(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = src2[i] < 0.5 ? (src1[i]+0.5)*src2[i] : 1 - (1.5 - src1[i])*(1-src2[i]);
	}
	
	/**
	 * This way the branch depends on the first input.
	 */
	private static void hardLight(double[] src1, double[] src2, double[] dst) {
		overlay(src2, src1, dst); // swap the inputs
	}
	
	private static void colorDodge(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = colorDodge(src1[i], src2[i]);
	}
	
	private static void colorBurn(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = colorBurn(src1[i], src2[i]);
	}
	
	private static void linearDodge(double[] src1, double[] src2, double[] dst) {
		add(src1, src2, dst);
	}
	
	private static void linearBurn(double[] src1, double[] src2, double[] dst) {
		subtract(src1, src2, dst);
	}
	
	/**
	 * Both branches compute a + 2b - 1, clamped at 0 when b < 0.5 and at 1 otherwise, so a = 0.5
	 * and b = 0.25 give 0.
	 */
	private static void linearLight(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = src2[i] < 0.5 ? subtract(src1[i], 2*src2[i]) : add(src1[i], 2*(src2[i]-0.5));
	}
	
	private static void vividLight(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = vividLight(src1[i], src2[i]);
	}
	
	/**
	 * Darkens against 2b below 0.5, otherwise lightens against 2b - 1.
	 */
	private static void pinLight(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = src2[i] < 0.5 ? darken(src1[i], 2*src2[i]) : lighten(src1[i], 2*(src2[i]-0.5));
	}
	
	/**
	 * Thresholds vivid light at 0.5, so every output is 0 or 1.
	 */
	private static void hardMix(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = vividLight(src1[i], src2[i]) < 0.5 ? 0 : 1;
	}
	
	/**
	 * Computes b²/(1 - a) capped at 1; a = 1 returns 1 directly so there is no division by zero.
	 */
	private static void reflect(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = src1[i] == 1 ? 1 : Math.min(1, (src2[i]*src2[i])/(1 - src1[i]));
	}
	
	private static void glow(double[] src1, double[] src2, double[] dst) {
		reflect(src2, src1, dst);
	}
	
	/**
	 * min - max + 1 equals 1 - |a - b|.
	 */
	private static void phoenix(double[] src1, double[] src2, double[] dst) {
		for(int i=0; i<dst.length; i++)
			dst[i] = Math.min(src1[i], src2[i]) - Math.max(src1[i], src2[i]) + 1;
	}
	
	private static double lighten(double a, double b) {
		return a > b ? a : b;
	}

	private static double darken(double a, double b) {
		return a < b ? a : b;
	}
	
	private static double add(double a, double b) {
		return Math.min(1, a+b);
	}
	
	/**
	 * Not a - b: it returns a + b - 1 floored at 0, so 0.7 and 0.6 give 0.3, and linearBurn reuses
	 * it.
	 */
	private static double subtract(double a, double b) {
		return Math.max(0, a+b-1);
	}
	
	/**
	 * Computes a/(1 - b) capped at 1, so 0.3 and 0.5 give 0.6; b = 1 returns early, before the
	 * zero divisor.
	 */
	private static double colorDodge(double a, double b) {
		return b == 1 ? 1 : Math.min(1, a/(1-b));
	}
	
	/**
	 * Computes 1 - (1 - a)/b floored at 0, so 0.6 and 0.8 give 0.5; b = 0 returns early.
	 */
	private static double colorBurn(double a, double b) {
		return b == 0 ? 0 : Math.max(0, 1-(1-a)/b);
	}
	
	/**
	 * Maps b below 0.5 to colorBurn with 2b and the rest to colorDodge with 2b - 1, so b = 0.75
	 * dodges with 0.5.
	 */
	private static double vividLight(double a, double b) {
		return b < 0.5 ? colorBurn(a, 2*b) : colorDodge(a, 2*(b - 0.5));
	}
}
