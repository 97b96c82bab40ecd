/*
 * Lays a floor under a Grid3D: each (i,j) column gets two tiles, one with a top at height -0.5 and
 * one without just below it, and the floor stays sized and centred to match the grid.
 * updateFacetVisibility hides facet 0 of a toTop tile while the grid cell above it at z = 0 is
 * visible. setDimension reads grid3D's size and center, so it must run after Grid3D.setDimension.
 */
package fi.melvotra;

import java.awt.Color;

class GridFloor extends ObjectGroup3D {

    /**
     * setDimension compares this against grid3D.gridDimension to decide which columns to add or
     * remove.
     */
    int floorDimension;
    Color floorColor;
    Grid3D grid3D;

    public GridFloor(Grid3D gr3D, Color c) {

	grid3D = gr3D;
	floorDimension = grid3D.gridDimension;
	floorColor = c;

	FloorElement fe;

	for (int i=0; i < floorDimension; i++)
	    for (int j=0; j < floorDimension; j++) {

		fe = new FloorElement(1, i,j, c, true);  // with top
		fe.centerAt(i,j,-0.5);
		addObject3D(fe);
		fe = new FloorElement(1, i,j, c, false); // without top
		fe.centerAt(i,j,-0.55); // Visible even if both here...
		addObject3D(fe);
	    }		    
	
	setCenter(grid3D.center.x,grid3D.center.y,grid3D.center.z);
	initObject3D(true, false);  // Get diameter
    }

    /**
     * Removes only the last matching tile, one of the two at (i,j).
     */
    public void removeElementAt(int i, int j) {

	FloorElement fe;

	for (int m = objects.size()-1; m >= 0; m--) {
	    fe = (FloorElement) objects.elementAt(m);
	    if (fe.xGrid == i && fe.yGrid == j){
		objects.removeElementAt(m);	    
		return;
	    }  
	}
    }

    /**
     * Two calls because each column holds two tiles; no re-sort follows, since the floor never
     * looks tiles up by position.
     */
    public void removeElementsAt(int i, int j) {

	removeElementAt(i,j);
	removeElementAt(i,j);
    }

    public void updateFacetVisibility() {

	FloorElement fe;
	GridElement3D ge;

	for (int i=0; i < objects.size(); i++) {
	    fe = (FloorElement) objects.elementAt(i);

	    if (fe.toTop){
		// floorDimension must match the grid's, or getElementAt gives null for columns beyond it.
		ge = grid3D.getElementAt(fe.xGrid,fe.yGrid,0);
		if (ge.visible) // Hide back-face
		    fe.facets[0].visible = false;
		else
		    fe.facets[0].visible = true; // Sets faces visible, if just revealed element
	    }
	}
    }

    /**
     * Shrinking from 3 to 2 removes both tiles of each of 5 columns, 10 tiles; growing back adds
     * 10.
     */
    public void setDimension() {

	int newDimension = grid3D.gridDimension;
	FloorElement fe;

	if (newDimension != floorDimension) {

	    if (newDimension < floorDimension) {

		for (int i=0; i < floorDimension; i++)
		    for (int j=0; j < floorDimension; j++) {
			
			if (i >= newDimension || j >= newDimension)
			    removeElementsAt(i,j);
			
		    }
	    }	    
	    else {
		for (int i=0; i < newDimension; i++)
		    for (int j=0; j < newDimension; j++) {
			
			if (i >= floorDimension || j >= floorDimension) {
			    fe = new FloorElement(1, i, j, floorColor, true);
			    fe.centerAt(i,j,-0.5);
			    addObject3D(fe);
			    fe = new FloorElement(1, i, j, floorColor, false);
			    fe.centerAt(i,j,-0.55); // Visible even if both here...
			    addObject3D(fe); 
			}
		    }	
	    }        
	}

	floorDimension = newDimension;

	// The floor stays centred on the grid
	setCenter(grid3D.center.x,grid3D.center.y,grid3D.center.z);
	findDiameter();
	updateFacetVisibility();
    }

    public void resetOutlineColors(Color c) {

	FloorElement fe;

	for (int i=0; i < objects.size(); i++) {
	    fe = (FloorElement) objects.elementAt(i);
	    fe.resetOutlineColors(c);
	}
    }
    
    public void setOutlineColors(Color c, int bigGridSize) {

	FloorElement fe;

	for (int i=0; i < objects.size(); i++) {
	    fe = (FloorElement) objects.elementAt(i);
	    fe.setOutlineColors(c, bigGridSize);
	}
    }
}
