package fi.melvotra;

/**
 * Integer grid cell, or the unit step from one cell to the next.
 */
class Point3D {

	int x, y, z;

	public Point3D(int x, int y, int z) {
		this.x = x; this.y = y; this.z = z;
	}

	// Two points are equal when all three coordinates are.
	public boolean equals(Object o) {
		if (!(o instanceof Point3D))
			return false;
		Point3D p = (Point3D) o;
		return x == p.x && y == p.y && z == p.z;
	}
}
