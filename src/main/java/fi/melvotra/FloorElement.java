/*
 * Square floor tile at a grid cell that flags edges of facet 0 lying on boundary lines of a
 * coarser grid.
 */
package fi.melvotra;

import java.awt.Color;

class FloorElement extends Tile {
    
    int tileSize;
    int xGrid, yGrid;
    boolean toTop;



    public FloorElement(int size, int xGr, int yGr, Color c, boolean top) {
	super(size, size, c, top);
	tileSize = size;
	xGrid = xGr;
	yGrid = yGr;
	toTop = top;
    }

    /**
     * Sets every facet's outline color and resets each edge label to 0, clearing the flags
     * setOutlineColors sets.
     */
    public void resetOutlineColors(Color c) {
	for (int i = 0; i < numFacets; i++) {
	    facets[i].outlineColor = c;
	    for (int j = 0; j < facets[i].numPoints; j++) {
		facets[i].edgeLabels[j] = 0;
	    }
	}
    }

    // Labels the edges of this tile that lie on a boundary of the coarser grid.
    public void setOutlineColors(Color c, int bigGridSize) {
	if ((xGrid >= 0) && (xGrid % bigGridSize == 0)) {
	    // toTop changes which edge index stands for each grid side.
	    if (toTop) {
		facets[0].edgeLabels[3] = 1;
	    } else {
		facets[0].edgeLabels[0] = 1;
	    }
	}
	// With bigGridSize 4, xGrid 7 leaves 3 and flags the far edge; negative coordinates leave
	// negative remainders, so never match.
	if (xGrid % bigGridSize == bigGridSize -1 ) {
	    if (toTop) {
		facets[0].edgeLabels[1] = 1;
	    } else {
		facets[0].edgeLabels[2] = 1;
	    }
	}
	if ((yGrid >= 0) && (yGrid % bigGridSize == 0)) {
	    if (toTop) {
		facets[0].edgeLabels[0] = 1;
	    } else {
		facets[0].edgeLabels[3] = 1;
	    }
	}
	if (yGrid % bigGridSize == bigGridSize - 1) {
	    if (toTop) {
		facets[0].edgeLabels[2] = 1;
	    } else {
		facets[0].edgeLabels[1] = 1;
	    }
	}
    }



}
