package fi.melvotra;

import java.util.Vector;

/**
 * Group of objects, kept in objects in the order added. Its center and diameter are the group's
 * own: the objects are not moved by them.
 */
class ObjectGroup3D extends Object3D {

	Vector objects = new Vector();
	double diameter;

	public void addObject3D(Object3D ob) {
		objects.addElement(ob);
	}

	public void setCenter(double x, double y, double z) {
		center = new Vector3D(x, y, z);
	}

	/**
	 * With findDiameter the diameter is found. With findCenter the center is found as well, and it
	 * is found anyway while none has been set.
	 */
	public void initObject3D(boolean findDiameter, boolean findCenter) {
		if (findCenter || center == null)
			findCenter();
		if (findDiameter)
			findDiameter();
	}

	// The mean of the objects' centers.
	public void findCenter() {
		center = new Vector3D(0.0, 0.0, 0.0);
		for (int i = 0; i < objects.size(); i++) {
			Vector3D c = ((Object3D) objects.elementAt(i)).center;
			center.x += c.x / objects.size();
			center.y += c.y / objects.size();
			center.z += c.z / objects.size();
		}
	}

	// The diameter of the sphere around center that holds every vertex of the objects.
	public void findDiameter() {
		diameter = 2.0 * radius(this);
	}

	double radius(ObjectGroup3D group) {
		double r = 0.0;
		for (int i = 0; i < group.objects.size(); i++) {
			Object3D ob = (Object3D) group.objects.elementAt(i);
			if (ob instanceof ObjectGroup3D)
				r = Math.max(r, radius((ObjectGroup3D) ob));
			for (int j = 0; j < ob.numVertices; j++) {
				double dx = ob.vertices[j].x - center.x;
				double dy = ob.vertices[j].y - center.y;
				double dz = ob.vertices[j].z - center.z;
				r = Math.max(r, Math.sqrt(dx*dx + dy*dy + dz*dz));
			}
		}
		return r;
	}
}
