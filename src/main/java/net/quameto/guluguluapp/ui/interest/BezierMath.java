/*
 * Evaluates a point on a Bézier curve of any degree in Bernstein form. Each control point is
 * weighted by C(n, i) t^i (1 - t)^(n - i), where n is one less than the number of points.
 */
package net.quameto.guluguluapp.ui.interest;

public class BezierMath {

	public static float factorial(float pointCount) {
		float result = 1;
		for (int i = 1; i <= pointCount; i++) {
			result *= i;
		}
		return result;
	}

	public static float binomial(float pointCount, float curveIndex) {
		float result = factorial(pointCount)
				/ (factorial(curveIndex) * factorial(pointCount - curveIndex));
		return result;
	}

	public static FloatPoint bezierPoint(FloatPoint[] points, double t) {
		float pointCount = points.length - 1;

		FloatPoint curvePoint = new FloatPoint();
		for (int i = 0; i <= pointCount; i++) {
			// Example: three points at t = 0.5 get weights 0.25, 0.5 and 0.25.
			double tResult = binomial(pointCount, i) * Math.pow(t, i)
					* Math.pow(1 - t, pointCount - i);

			curvePoint.centerX += (tResult * points[i].centerX);
			curvePoint.centerY += (tResult * points[i].centerY);
		}
		return curvePoint;
	}
}
