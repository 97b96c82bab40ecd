/*
 * Builds a box with equal sides that also stores the integer grid cell it occupies, and ties its
 * six facets to grid directions: 0 is -z, 1 is +z, 2 is -y, 3 is +x, 4 is +y, 5 is -x, as
 * getAdjacentElement shows. setOutlineColors colours facets on block boundaries and sets
 * edgeLabels to 1, never back to 0; only resetOutlineColors clears them, so a reset must come
 * before marking again with another block size.
 */
package fi.melvotra;

import java.awt.Color;

class GridElement3D extends Box {

    int boxSize;
    int xGrid,yGrid,zGrid;

    public GridElement3D(int size, int xGr, int yGr, int zGr, Color c) {

	super(size, size, size, c);
	boxSize = size;

	xGrid = xGr;
	yGrid = yGr;
	zGrid = zGr;
    }

    public void resetOutlineColors(Color c) {

	for (int i=0; i < numFacets; i++)
	{
	    facets[i].outlineColor = c;
	    for (int j=0; j < facets[i].numPoints; j++)
		facets[i].edgeLabels[j] = 0;
	}
    }

    /**
     * With bigGridSize 3, x = 3 or 6 colours the -x face, x = 2 or 5 colours the +x face, and each
     * also flags the four edges other facets share with that face; x = 0 gets no -x mark.
     * bigGridSize must be positive, since it is used as a modulus.
     */
    public void setOutlineColors(Color c, int bigGridSize) {

	if (xGrid > 0 && xGrid % bigGridSize == 0) {
	    facets[5].outlineColor = c;
	    facets[1].edgeLabels[3] = 1;
	    facets[4].edgeLabels[1] = 1;
	    facets[0].edgeLabels[0] = 1;
	    facets[2].edgeLabels[3] = 1;
	}
	if (xGrid % bigGridSize == bigGridSize - 1) {
	    facets[3].outlineColor = c;
	    facets[1].edgeLabels[1] = 1;
	    facets[4].edgeLabels[3] = 1;
	    facets[0].edgeLabels[2] = 1;
	    facets[2].edgeLabels[1] = 1;
	}
	if (yGrid > 0 && yGrid % bigGridSize == 0) {
	    facets[2].outlineColor = c;
	    facets[5].edgeLabels[0] = 1;
	    facets[1].edgeLabels[0] = 1;
	    facets[3].edgeLabels[3] = 1;
	    facets[0].edgeLabels[3] = 1;
	}
	if (yGrid % bigGridSize == bigGridSize - 1) {
	    facets[4].outlineColor = c;
	    facets[5].edgeLabels[2] = 1;
	    facets[1].edgeLabels[2] = 1;
	    facets[3].edgeLabels[1] = 1;
	    facets[0].edgeLabels[1] = 1;
	}
	// -- Front
	if (zGrid > 0 && zGrid % bigGridSize == 0) {
	    facets[0].outlineColor = c;
	    facets[5].edgeLabels[3] = 1;
	    facets[4].edgeLabels[0] = 1;
	    facets[3].edgeLabels[0] = 1;
	    facets[2].edgeLabels[0] = 1;
	}
	if (zGrid % bigGridSize == bigGridSize - 1) {
	    facets[1].outlineColor = c;
	    facets[5].edgeLabels[1] = 1;
	    facets[4].edgeLabels[2] = 1;
	    facets[3].edgeLabels[2] = 1;
	    facets[2].edgeLabels[2] = 1;
	}
	// Cells with two zero coordinates flag edges along the grid's axis lines without changing any
	// face colour.
	if (xGrid == 0 && yGrid == 0) {
	    facets[5].edgeLabels[0] = 1; // Rup le
	    facets[2].edgeLabels[3] = 1; // Lup rt
	}
	if (yGrid == 0 && zGrid == 0) {
	    facets[0].edgeLabels[3] = 1; // Fup le
	    facets[2].edgeLabels[0] = 1; // Lup lt
	}
	if (xGrid == 0 && zGrid == 0) {
	    facets[0].edgeLabels[0] = 1; // Fup rt
	    facets[5].edgeLabels[3] = 1; // Rup lt
	}
    }

    /**
     * Facets are compared by identity; -1 means the facet is not one of this box's.
     */
    public int getIndex(Facet3D facet) {

	for (int i=0; i < numFacets; i++)
	    if (facets[i] == facet)
		return i;
	return -1;
    }

    /**
     * The cell across a facet may lie off the grid, such as x = -1; null means the facet is not
     * one of this box's.
     */
    public Point3D getAdjacentElement(Facet3D facet) {

	if (facets[0] == facet)
	    return new Point3D(xGrid,yGrid,zGrid-1);	    
	if (facets[1] == facet)
	    return new Point3D(xGrid,yGrid,zGrid+1);
	if (facets[2] == facet)
	    return new Point3D(xGrid,yGrid-1,zGrid);
	if (facets[3] == facet)
	    return new Point3D(xGrid+1,yGrid,zGrid);
	if (facets[4] == facet)
	    return new Point3D(xGrid,yGrid+1,zGrid);
	if (facets[5] == facet)
	    return new Point3D(xGrid-1,yGrid,zGrid);

	return null;
    }
}
