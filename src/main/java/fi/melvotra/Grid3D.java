/*
 * Holds a cube of gridDimension cubed unit box elements, one per integer cell, each created hidden
 * and kept in x-then-y-then-z order so getElementAt can find a cell by arithmetic instead of a
 * search. Callers switch elements on and off, and updateFacetVisibility then hides faces shared by
 * two visible neighbours. The slice methods take a start cell and a "normal" point that is the
 * neighbouring cell along one axis. findNeighbors, findVisibleNeighbors and
 * adjacentVisibleElements grow the connected patch of exposed visible elements in start's plane,
 * which showNextSlice extends into the next layer and eraseNextSlice hides. setDimension resizes
 * the cube and re-sorts before any lookup.
 */
package fi.melvotra;

import java.awt.Color;
import java.util.Vector;

class Grid3D extends ObjectGroup3D {

    /**
     * Edge length in cells; getElementAt's index formula and every boundary test in
     * updateFacetVisibility read it, so it must match the number of elements per axis.
     */
    int gridDimension;
    Color gridColor;

    public Grid3D(int dimension, Color c) {

	gridDimension = dimension;
	gridColor = c;

	for (int i=0; i < gridDimension; i++)
	    for (int j=0; j < gridDimension; j++)
		for (int k=0; k < gridDimension; k++) {

		    // Each element is a size-1 box centred on its own integer coordinates, so cell (i,j,k)
		    // sits at point (i,j,k) and neighbours touch face to face.
		    GridElement3D ge = new GridElement3D(1, i,j,k, c);
		    ge.centerAt(i,j,k);
		    addObject3D(ge);
		    ge.setVisible(false);

		}		    
	// getElementAt turns (i,j,k) into the index i*d*d + j*d + k, which is only right while objects
	// are ordered by x, then y, then z; sorting here fixes that order before any lookup.
	zMergeSort();  // Essential, otherwise trouble...
	initObject3D(true, false);  // Get diameter
    }

    /**
     * Removes at most one element, the last one in objects with these coordinates, and leaves
     * gridDimension alone; the removal shifts later indices, so getElementAt is only correct again
     * once the remaining elements form a full sorted cube, as setDimension arranges.
     */
    public void removeElementAt(int i, int j, int k) {

	GridElement3D ge;

	for (int m = objects.size()-1; m >= 0; m--) {
	    ge = (GridElement3D) objects.elementAt(m);
	    if (ge.xGrid == i && ge.yGrid == j && ge.zGrid == k) {
		objects.removeElementAt(m);	
		return;
	    }  
	}
    }

    /**
     * Gives null for any coordinate outside 0..gridDimension-1, which the neighbour searches rely
     * on to skip off-grid cells; it does not check that the element found really has these
     * coordinates.
     */
    public GridElement3D getElementAt(int i, int j, int k) {

	GridElement3D result = null;

	if (i >= 0 && i < gridDimension &&
	    j >= 0 && j < gridDimension &&
	    k >= 0 && k < gridDimension) {

	    // With gridDimension 3, cell (1,2,0) maps to 1*9 + 2*3 + 0 = 15.
	    int index = i*gridDimension*gridDimension + j*gridDimension + k;
	    result = (GridElement3D) objects.elementAt(index);
	}		

	return result;
    }

    /**
     * Shrinking removes every cell with any coordinate at or beyond newDimension (3 to 2 removes
     * 27 - 8 = 19 elements); growing adds the missing cells as hidden elements (2 to 3 adds 19).
     * An equal size skips both but still re-sorts and refreshes.
     */
    public void setDimension(int newDimension) {

	if (newDimension != gridDimension) {

	    if (newDimension < gridDimension) {

		for (int i=0; i < gridDimension; i++)
		    for (int j=0; j < gridDimension; j++)
			for (int k=0; k < gridDimension; k++) {
			    
			    if (i >= newDimension || j >= newDimension ||
				k >= newDimension)
				removeElementAt(i,j,k);

			}
	    }	    
	    else {
		for (int i=0; i < newDimension; i++)
		    for (int j=0; j < newDimension; j++)
			for (int k=0; k < newDimension; k++) {
			    
			    if (i >= gridDimension || j >= gridDimension ||
				k >= gridDimension) {
				GridElement3D ge = new GridElement3D(1, i,j,k,
								     gridColor);
				ge.centerAt(i,j,k);
				addObject3D(ge);
				ge.setVisible(false);
			    }
			}
	    }        
	}

	// Set before sorting and updateFacetVisibility so the index formula and boundary tests use the
	// new size.
	gridDimension = newDimension;

	// Appended elements can break the order getElementAt needs, so the sort must come before
	// updateFacetVisibility, which looks neighbours up by index.
	zMergeSort();
	findCenter();
	findDiameter();
	updateFacetVisibility();
    }

    /**
     * For each visible element, hides the face toward a visible neighbour and shows it toward a
     * hidden one, using the facet order of GridElement3D.getAdjacentElement: 0 is -z, 1 is +z, 2
     * is -y, 3 is +x, 4 is +y, 5 is -x. Faces on the high side of the cube are forced visible; on
     * the low x and y sides nothing is changed, and at z = 0 the -z face is hidden only for cells
     * off the x and y borders. Hidden elements keep their facet flags as they are.
     */
    public void updateFacetVisibility() {

	GridElement3D ge, adjge;

	for (int i=0; i < objects.size(); i++) {
	    ge = (GridElement3D) objects.elementAt(i);
	    if (ge.visible) {
		// Each neighbour lookup is guarded by a bounds test, so getElementAt never gives null
		// here.
		if (ge.xGrid > 0) {
		    adjge = getElementAt(ge.xGrid-1,ge.yGrid,ge.zGrid);
		    if (adjge.visible)
			ge.facets[5].visible = false;
		    else
			ge.facets[5].visible = true;
		}
		if (ge.xGrid < gridDimension - 1) {
		    adjge = getElementAt(ge.xGrid+1,ge.yGrid,ge.zGrid);
		    if (adjge.visible)
			ge.facets[3].visible = false;
		    else
			ge.facets[3].visible = true;
		}
		if (ge.xGrid == gridDimension - 1)
		    ge.facets[3].visible = true;
		if (ge.yGrid > 0) {
		    adjge = getElementAt(ge.xGrid,ge.yGrid-1,ge.zGrid);
		    if (adjge.visible)
			ge.facets[2].visible = false;
		    else
			ge.facets[2].visible = true;
		}
		if (ge.yGrid < gridDimension - 1) {
		    adjge = getElementAt(ge.xGrid,ge.yGrid+1,ge.zGrid);
		    if (adjge.visible)
			ge.facets[4].visible = false;
		    else
			ge.facets[4].visible = true;
		}
		if (ge.yGrid == gridDimension - 1)
		    ge.facets[4].visible = true;
		// -- Front
		if (ge.zGrid == 0 && ge.xGrid > 0 && 
		    ge.xGrid < gridDimension-1 && ge.yGrid > 0 && 
		    ge.yGrid < gridDimension-1)
		    ge.facets[0].visible = false;
		if (ge.zGrid > 0) {
		adjge = getElementAt(ge.xGrid, ge.yGrid, ge.zGrid-1);
		if (adjge.visible)
		    ge.facets[0].visible = false;
		else
		    ge.facets[0].visible = true;
		}
		if (ge.zGrid < gridDimension - 1) {
		adjge = getElementAt(ge.xGrid, ge.yGrid, ge.zGrid+1);
		if (adjge.visible)
		    ge.facets[1].visible = false;
		else
		    ge.facets[1].visible = true;
		}
		if (ge.zGrid == gridDimension - 1)
		    ge.facets[1].visible = true;
	    }
	}
	
    }

    public void resetOutlineColors(Color c) {

	GridElement3D ge;
	
	for (int i=0; i < objects.size(); i++) {
	    ge = (GridElement3D) objects.elementAt(i);
	    ge.resetOutlineColors(c);
	}
    }
    
    /**
     * Every element decides from its own coordinates and bigGridSize which of its faces mark block
     * boundaries.
     */
    public void setOutlineColors(Color c, int bigGridSize) {

	GridElement3D ge;

	for (int i=0; i < objects.size(); i++) {
	    ge = (GridElement3D) objects.elementAt(i);
	    ge.setOutlineColors(c, bigGridSize);
	}
    }

    /**
     * Counts visible elements, so an all-hidden grid gives 0 and a full one gridDimension cubed.
     */
    public int coloredElements() {
	
	int count=0;
	Object3D ob;

	for (int i=0; i < objects.size(); i++) {
	    ob = (Object3D) objects.elementAt(i);
	    if (ob.visible)
		count++;
	}

	return count;
    }

    public void eraseAllElements() {

	Object3D ob;

	for (int i=0; i < objects.size(); i++) {
	    ob = (Object3D) objects.elementAt(i);
	    ob.setVisible(false);
	}
    }

    /**
     * Sets every cell in the inclusive box min..max; both corners must lie inside the grid, since
     * getElementAt gives null off-grid, and if min exceeds max on any axis nothing changes.
     */
    public void setBlockVisible(boolean b, Point3D min, Point3D max) {

	GridElement3D ge;

	for (int i=min.x; i <= max.x; i++)
	    for (int j=min.y; j <= max.y; j++)
		for (int k=min.z; k <= max.z; k++) {
		    ge = getElementAt(i,j,k);
		    ge.setVisible(b);
		}
    }
    
    /**
     * Extends the exposed patch around start one layer outward: the axis is the first coordinate
     * where start and normal differ, and each patch element has the cell with that coordinate
     * replaced by normal's shown, so start (2,1,1) and normal (3,1,1) turn on (3,b,c) for each
     * patch element (2,b,c). normal must lie inside the grid here; if start equals normal nothing
     * happens.
     */
    public void showNextSlice(GridElement3D start, Point3D normal) {  

	Vector neighbors = adjacentVisibleElements(start, normal);
	int i;
	GridElement3D ge, adjge;

	if (start.xGrid != normal.x) {
	    for (i=0; i < neighbors.size(); i++) {
		ge = (GridElement3D) neighbors.elementAt(i);
		adjge = getElementAt(normal.x, ge.yGrid,ge.zGrid);
		adjge.setVisible(true);  // Show!		
	    }
	    return;
	}
	if (start.yGrid != normal.y) {
	    for (i=0; i < neighbors.size(); i++) {
		ge = (GridElement3D) neighbors.elementAt(i);
		adjge = getElementAt(ge.xGrid, normal.y, ge.zGrid);
		adjge.setVisible(true);  // Show!		
	    }
	    return;
	}
	if (start.zGrid != normal.z) {
	    for (i=0; i < neighbors.size(); i++) {
		ge = (GridElement3D) neighbors.elementAt(i);
		adjge = getElementAt(ge.xGrid, ge.yGrid, normal.z);
		adjge.setVisible(true);  // Show!		
	    }
	    return;
	}
    }

    /**
     * Hides the patch elements whose cell on normal's side is hidden or off the grid, peeling the
     * exposed layer back; unlike showNextSlice it accepts a normal outside the grid.
     */
    public void eraseNextSlice(GridElement3D start, Point3D normal) {  

	Vector neighbors = adjacentVisibleElements(start, normal);
	int i;
	GridElement3D ge, adjge;

	if (start.xGrid != normal.x) {
	    for (i=0; i < neighbors.size(); i++) {
		ge = (GridElement3D) neighbors.elementAt(i);
		adjge = getElementAt(normal.x, ge.yGrid,ge.zGrid);
		if (adjge == null || !adjge.visible)
		    ge.setVisible(false);  
	    }
	    return;
	}
	if (start.yGrid != normal.y) {
	    for (i=0; i < neighbors.size(); i++) {
		ge = (GridElement3D) neighbors.elementAt(i);
		adjge = getElementAt(ge.xGrid, normal.y, ge.zGrid);
		if (adjge == null || !adjge.visible)
		    ge.setVisible(false);  
	    }
	    return;
	}
	if (start.zGrid != normal.z) {
	    for (i=0; i < neighbors.size(); i++) {
		ge = (GridElement3D) neighbors.elementAt(i);
		adjge = getElementAt(ge.xGrid, ge.yGrid, normal.z);
		if (adjge == null || !adjge.visible)
		    ge.setVisible(false);  
	    }
	    return;
	}
    }

    /**
     * Works on a whole plane rather than a connected patch: with start (2,0,0) and normal (3,0,0),
     * every visible element of layer x = 2 whose cell in layer x = 3 is hidden or off-grid is
     * hidden.
     */
    public void eraseSlice(Point3D start, Point3D normal) {  

	GridElement3D ge, adjge;
	if (start.x != normal.x) { 
	    for (int i=0; i < objects.size(); i++) {
		ge = (GridElement3D) objects.elementAt(i);
		if (ge.xGrid == start.x && ge.visible) {
		    adjge = getElementAt(normal.x, ge.yGrid,ge.zGrid);
		    if (adjge == null || !adjge.visible)
			ge.setVisible(false);  
		}
	    }
	    return;
	}
	if (start.y != normal.y) {
	    for (int i=0; i < objects.size(); i++) {
		ge = (GridElement3D) objects.elementAt(i);
		if (ge.yGrid == start.y && ge.visible) {
		    adjge = getElementAt(ge.xGrid, normal.y, ge.zGrid);
		    if (adjge == null || !adjge.visible)
			ge.setVisible(false);  
		}
	    }
	    return;
	}
	if (start.z != normal.z) {
	    for (int i=0; i < objects.size(); i++) {
		ge = (GridElement3D) objects.elementAt(i);
		if (ge.zGrid == start.z && ge.visible) {
		    adjge = getElementAt(ge.xGrid, ge.yGrid, normal.z);
		    if (adjge == null || !adjge.visible)
			ge.setVisible(false);  
		}
	    }
	    return;
	}

    }

    /**
     * Flood-fills from start across its plane: each round expands only the elements added in the
     * previous round, appends their qualifying neighbours not yet present, and stops when a round
     * adds nothing. Entry 0 is never expanded, since it is start whenever start qualifies.
     */
    public Vector adjacentVisibleElements(GridElement3D start, Point3D normal) { 

	Vector result = findVisibleNeighbors(start, normal);
	int i,j,results,startIndex;
	GridElement3D ge, ne;
	Vector visibleNeighbors;

	if (result.size() == 1)  // No further visible neighbors
	    return result;

	results = 0;
	boolean newNeighbor = true;
	startIndex = 1;

	while (newNeighbor == true) {
	    newNeighbor = false;
	    results = result.size();
	    for (i=startIndex; i < results; i++) {
		ge = (GridElement3D) result.elementAt(i);
		// Shifts the normal by the same offset start has, keeping the same axis: start (2,1,1),
		// normal (3,1,1) and element (2,2,1) give (3,2,1).
		Point3D geNormal = 
		    new Point3D(ge.xGrid + normal.x - start.xGrid,
				ge.yGrid + normal.y - start.yGrid,
				ge.zGrid + normal.z - start.zGrid);
		visibleNeighbors = findVisibleNeighbors(ge, geNormal);
		for (j=0; j < visibleNeighbors.size(); j++) {
		    ne = (GridElement3D) visibleNeighbors.elementAt(j);
		    if (!result.contains(ne))  {
			result.addElement(ne);
			newNeighbor = true;
		    }
		}
	    }
	    // The next round expands only what this round appended.
	    startIndex = results;
	}
			    
	return result;
    }

    /**
     * Keeps start and those face neighbours that share start's coordinate on the chosen axis, are
     * visible, and have a hidden or off-grid cell at normal's coordinate; that is at most five
     * elements, with start first when it qualifies. If start equals normal the result is empty.
     */
    public Vector findVisibleNeighbors(GridElement3D start, Point3D normal) {

	Vector neighbors = findNeighbors(start);
	// Putting start at index 0 lets it face the same test as its neighbours and keeps it first in
	// the result.
	neighbors.insertElementAt(start,0);

	GridElement3D ge, adjge;
	Vector result = new Vector();

	if (start.xGrid != normal.x) { 
	    for (int i=0; i < neighbors.size(); i++) {
		ge = (GridElement3D) neighbors.elementAt(i);
		// Matching start's coordinate drops the two neighbours off the plane, leaving up to four
		// in-plane ones.
		if (ge.xGrid == start.xGrid && ge.visible) {
		    adjge = getElementAt(normal.x, ge.yGrid,ge.zGrid);
		    if (adjge == null || !adjge.visible)
			result.addElement(ge);                
		}		
	    }
	    return result;
	}
	if (start.yGrid != normal.y) {
	    for (int i=0; i < neighbors.size(); i++) {
		ge = (GridElement3D) neighbors.elementAt(i);
		if (ge.yGrid == start.yGrid && ge.visible) {
		    adjge = getElementAt(ge.xGrid, normal.y, ge.zGrid);
		    if (adjge == null || !adjge.visible)
			result.addElement(ge);                
		}		
	    }
	    return result;
	}
	if (start.zGrid != normal.z) {
	    for (int i=0; i < neighbors.size(); i++) {
		ge = (GridElement3D) neighbors.elementAt(i);
		if (ge.zGrid == start.zGrid && ge.visible) {
		    adjge = getElementAt(ge.xGrid, ge.yGrid, normal.z);
		    if (adjge == null || !adjge.visible)
			result.addElement(ge);                
		}		
	    }
	    return result;
	}
	return result;
    }

    /**
     * Collects up to six face neighbours in the order -x, +x, -y, +y, -z, +z; a corner cell yields
     * three and a one-cell grid none.
     */
    public Vector findNeighbors(GridElement3D start) {  // Includes ONLY valid elements

	Vector result = new Vector();
	GridElement3D ge;
	ge = getElementAt(start.xGrid-1,start.yGrid,start.zGrid);
	if (ge != null)
	    result.addElement(ge);
	ge = getElementAt(start.xGrid+1,start.yGrid,start.zGrid);
	if (ge != null)
	    result.addElement(ge);
	ge = getElementAt(start.xGrid,start.yGrid-1,start.zGrid);
	if (ge != null)
	    result.addElement(ge);
	ge = getElementAt(start.xGrid,start.yGrid+1,start.zGrid);
	if (ge != null)
	    result.addElement(ge);
	ge = getElementAt(start.xGrid,start.yGrid,start.zGrid-1);
	if (ge != null)
	    result.addElement(ge);
	ge = getElementAt(start.xGrid,start.yGrid,start.zGrid+1);
	if (ge != null)
	    result.addElement(ge);
	
	return result;
    }

    // Mergesort used for zOrdering the elements

    public void zMergeSort() {

	// Sorts a copy and writes it back position by position, so the same Vector is reordered in
	// place into x-then-y-then-z order.
	Object3D[] objectArray = new Object3D[objects.size()];
	objects.copyInto(objectArray);
	objectArray = mergeSort(objectArray);

	for (int i=0; i < objects.size(); i++)
	    objects.setElementAt(objectArray[i],i);
    }

    /**
     * Splits at length/2, so 5 elements become lists of 2 and 3, sorts each recursively and merges
     * them.
     */
    public Object3D[] mergeSort(Object3D [] list) {
	
	if (list.length <= 1) // Min. length list is an ordered list
	    return list;
	int half = list.length / 2; 
	Object3D [] list1 = new Object3D[half]; 
	Object3D [] list2 = new Object3D[list.length - half];
	System.arraycopy(list, 0, list1, 0, half);
	System.arraycopy(list, half, list2, 0, list.length-half);
	list1 = mergeSort(list1); 
	list2 = mergeSort(list2);
	return merge(list1, list2);
    }

    /**
     * Takes the smaller head each step and copies the rest of the other list once one runs out; on
     * equal coordinates list2's element goes first. Every entry must be a GridElement3D, since
     * heads are cast to compare them.
     */
    public Object3D[] merge(Object3D [] list1, Object3D [] list2) {

	Object3D [] list =
	    new Object3D[list1.length + list2.length];
	int index1 = 0, index2 = 0, index = 0;

	while (index1 < list1.length || index2 < list2.length) {
	    if (index1 == list1.length && index2 < list2.length) {
		System.arraycopy(list2,index2,list,index,list2.length-index2);
		return list;
	    }
	    else if (index1 < list1.length && index2 == list2.length) {
		System.arraycopy(list1,index1,list,index,list1.length-index1);
		return list;
	    }
	    else  {
		GridElement3D ge1 = (GridElement3D) list1[index1];
		GridElement3D ge2 = (GridElement3D) list2[index2];
		if (smallerThen(ge1,ge2)) {
		    list [index] = list1[index1];
		    index++;
		    index1++;
		}
		else {
		    list[index] = list2[index2];
		    index++;
		    index2++;
		}
	    }
	}
	return list;
    }

    /**
     * Strict lexicographic comparison on (x, y, z): (1,2,3) is smaller than (1,3,0) by y, and
     * equal coordinates give false.
     */
    public boolean smallerThen(GridElement3D ge1, GridElement3D ge2) {

	if (ge1.xGrid < ge2.xGrid)
	    return true;
	else if (ge1.xGrid == ge2.xGrid) {
	    if (ge1.yGrid < ge2.yGrid)
		return true;
	    else if (ge1.yGrid == ge2.yGrid) {
		if (ge1.zGrid < ge2.zGrid)
		    return true;
		else
		    return false;
	    }
	    else
		return false;
	}
	else
	    return false;
    }
}
