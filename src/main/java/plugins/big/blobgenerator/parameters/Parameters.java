package plugins.big.blobgenerator.parameters;

import plugins.big.bigsnakeutils.icy.gui.curve.Curve;

/**
 * The values that the noise is generated from: its profile curve, its number of levels and the
 * size of the image.
 */
public class Parameters {
	private final Curve noiseProfile_;
	private final int noiseLevels_;
	private final int imageWidth_;
	private final int imageHeight_;
	private final int imageDepth_;

	public Parameters(Curve noiseProfile, int noiseLevels, int imageWidth, int imageHeight, int imageDepth) {
		this.noiseProfile_ = noiseProfile;
		this.noiseLevels_ = noiseLevels;
		this.imageWidth_ = imageWidth;
		this.imageHeight_ = imageHeight;
		this.imageDepth_ = imageDepth;
	}

	public Curve noiseProfile() {
		return this.noiseProfile_;
	}

	public int noiseLevels() {
		return this.noiseLevels_;
	}

	public int imageWidth() {
		return this.imageWidth_;
	}

	public int imageHeight() {
		return this.imageHeight_;
	}

	public int imageDepth() {
		return this.imageDepth_;
	}
}
