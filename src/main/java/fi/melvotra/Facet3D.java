package fi.melvotra;

import java.awt.Color;

/**
 * Polygon over an object's vertices, given by their indices. Edge j runs from corner j to corner
 * j+1, the last one back to corner 0. The corners wind counter-clockwise seen from outside.
 */
class Facet3D {

	int numPoints;
	int[] corners;
	int[] edgeLabels;  // 1 marks an edge on a large-unit line
	Color color, outlineColor;
	boolean visible = true;

	public Facet3D(Vector3D[] vertices, int[] corners, Color color) {
		numPoints = corners.length;
		this.corners = corners;
		edgeLabels = new int[numPoints];
		this.color = color;
		outlineColor = color;
	}
}
