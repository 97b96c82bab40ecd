package fi.melvotra;

import java.awt.Color;

/**
 * Box with one corner at the origin and sides length, width and height along x, y and z. The
 * facets are -z, +z, -y, +x, +y, -x, in this order.
 */
class Box extends Object3D {

	int[][] iFacets = {{0, 3, 2, 1}, {4, 5, 6, 7}, {0, 1, 5, 4},
			   {1, 2, 6, 5}, {2, 3, 7, 6}, {0, 4, 7, 3}};

	public Box(double length, double width, double height, Color c) {
		numVertices = 8;
		vertices = new Vector3D[numVertices];
		trVertices = new Vector3D[numVertices];
		for (int i = 0; i < 2; i++) {
			vertices[4*i] = new Vector3D(0.0, 0.0, i*height);
			vertices[4*i+1] = new Vector3D(length, 0.0, i*height);
			vertices[4*i+2] = new Vector3D(length, width, i*height);
			vertices[4*i+3] = new Vector3D(0.0, width, i*height);
		}
		numFacets = 6;
		facets = new Facet3D[numFacets];
		for (int i = 0; i < numFacets; i++)
			facets[i] = new Facet3D(vertices, iFacets[i], c);
		initObject3D(true);
	}
}
