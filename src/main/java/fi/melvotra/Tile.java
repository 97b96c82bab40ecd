/*
 * Builds a flat length-by-width rectangle in the z = 0 plane as a one-facet Object3D, choosing the
 * vertex order from the top flag.
 */
package fi.melvotra;

import java.awt.Color;

class Tile extends Object3D {

	double length, width;

	/**
	 * The bottom order runs the top order's corners the other way round, so the facet faces the
	 * opposite direction.
	 */
	int[] iFacetBottom = {0, 3, 2, 1};
	int[] iFacetTop = {0, 1, 2, 3};

	public Tile(double len, double wid, Color color, boolean top) {
		length = len; width = wid;
		numVertices = 4;
		vertices = new Vector3D[numVertices];
		trVertices = new Vector3D[numVertices];
		vertices[0] = new Vector3D(0.0, 0.0, 0.0);
		vertices[1] = new Vector3D(length, 0.0, 0.0);
		vertices[2] = new Vector3D(length, width, 0.0);
		vertices[3] = new Vector3D(0.0, width, 0.0);
		numFacets = 1;
		facets = new Facet3D[numFacets];
		if (top) {
			facets[0] = new Facet3D(vertices, iFacetTop, color); }
		else {
		    facets[0] = new Facet3D(vertices, iFacetBottom, color); }
		initObject3D(true);
	}
}
