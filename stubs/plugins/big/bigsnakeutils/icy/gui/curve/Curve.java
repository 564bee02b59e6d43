// Stand-in for the BIGSnakeUtils library's curve, which no registry serves: a curve on [0,1]
// through control points, linear between them and flat beyond the first and the last.
package plugins.big.bigsnakeutils.icy.gui.curve;

public class Curve {
	private final double[] x_;
	private final double[] y_;

	/**
	 * Control points (x[i], y[i]), with x in increasing order.
	 */
	public Curve(double[] x, double[] y) {
		this.x_ = x.clone();
		this.y_ = y.clone();
	}

	public double valueAt(double x) {
		if(x <= this.x_[0])
			return this.y_[0];
		for(int i=1;i<this.x_.length;i++) {
			if(x <= this.x_[i]) {
				double t = (x - this.x_[i-1])/(this.x_[i] - this.x_[i-1]);
				return (1 - t)*this.y_[i-1] + t*this.y_[i];
			}
		}
		return this.y_[this.y_.length-1];
	}
}
