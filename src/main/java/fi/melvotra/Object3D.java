package fi.melvotra;

/**
 * Solid made of facets over its vertices. trVertices holds the vertices as the view last
 * transformed them.
 */
class Object3D {

	int numVertices;
	Vector3D[] vertices;
	Vector3D[] trVertices;
	int numFacets;
	Facet3D[] facets;
	boolean visible = true;
	Vector3D center;

	/**
	 * Called once the vertices and facets are filled. With findCenter the center becomes the
	 * mean of the vertices.
	 */
	public void initObject3D(boolean findCenter) {
		for (int i = 0; i < numVertices; i++)
			trVertices[i] = new Vector3D(vertices[i].x, vertices[i].y, vertices[i].z);
		if (findCenter) {
			center = new Vector3D(0.0, 0.0, 0.0);
			for (int i = 0; i < numVertices; i++) {
				center.x += vertices[i].x / numVertices;
				center.y += vertices[i].y / numVertices;
				center.z += vertices[i].z / numVertices;
			}
		}
	}

	// Moves the object so that its center comes to (x, y, z).
	public void centerAt(double x, double y, double z) {
		for (int i = 0; i < numVertices; i++) {
			vertices[i].x += x - center.x;
			vertices[i].y += y - center.y;
			vertices[i].z += z - center.z;
		}
		center = new Vector3D(x, y, z);
	}

	public void setVisible(boolean b) {
		visible = b;
	}
}
