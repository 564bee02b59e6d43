/*
 * Lists the modes BlendingFilter.apply takes as its third argument, with the weight of the blend
 * as the fourth.
 */
package plugins.big.blobgenerator.filters;

/**
 * The ways BlendingFilter combines two images.
 */
public enum BlendingMode {
	Lighten, Darken, Multiply, Average, Add, Subtract, Difference, Negation, Screen, Exclusion,
	Overlay, SoftLight, HardLight, ColorDodge, ColorBurn, LinearDodge, LinearBurn, LinearLight,
	VividLight, PinLight, HardMix, Reflect, Glow, Phoenix
}
