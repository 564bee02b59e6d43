// Stand-in for the Icy platform's icy.image.IcyBufferedImage, which no registry serves: an image
// of width x height samples for each component, held as one double array a component.
package icy.image;

import icy.type.DataType;

public class IcyBufferedImage {
	private final int width_;
	private final int height_;
	private final double[][] data_;

	public IcyBufferedImage(int width, int height, int numComponents, DataType dataType) {
		this.width_ = width;
		this.height_ = height;
		this.data_ = new double[numComponents][width*height];
	}

	public int getWidth() {
		return this.width_;
	}

	public int getHeight() {
		return this.height_;
	}

	/**
	 * The image's own array for component c, row by row: writing into it changes the image.
	 */
	public double[] getDataXYAsDouble(int c) {
		return this.data_[c];
	}
}
