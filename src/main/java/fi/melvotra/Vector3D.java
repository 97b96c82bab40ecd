package fi.melvotra;

/**
 * Point or direction in space: a vertex, a center or a vertex after the view's transform.
 */
class Vector3D {

	double x, y, z;

	public Vector3D(double x, double y, double z) {
		this.x = x; this.y = y; this.z = z;
	}
}
