/*
 * An AWT panel that shows a 3D cell grid standing on a floor, inside a work area inset from the
 * panel edges, and turns mouse input into edits of that grid. initialize builds the Grid3D and
 * GridFloor, groups them, and hands the group to an Object3DContainer child. The child's MLMML
 * listener rotates the view on drags with a button other than the first. With the first button it
 * draws, grows or erases slices, as chosen by the static drawMode. Resizes go through CL, which
 * rebuilds the work area, grid dimension and outline colours. Static fields such as GRIDSIZE and
 * RATIO hold settings shared with newRatioAllowed and the zoom checks.
 */
package fi.melvotra;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.util.Vector;

public class DrawingPanel extends Panel {
  MeasureFrame owner;

    /**
     * Reacts to size changes. It rebuilds the work area and grid from the new size, then
     * re-enables the zoom buttons whose zoom step is now possible.
     */
    static class CL extends ComponentAdapter {
        private DrawingPanel panel;
        
        public void componentResized(ComponentEvent e) {
            // The first resize event after construction only clears startUp and changes nothing
            // else.
            if (panel.startUp) {
                panel.startUp = false;
                return;
            }
            panel.requestFocus();
            // The cached back buffer still has the old size, and paint creates a new one when this
            // is null.
            panel.offscreen = null;
            panel.defineSpaces(true);
            panel.updateWork();
            // Buttons are only switched on here; a false result leaves their state untouched.
            if (panel.zoomInAllowed())
                panel.owner.rPanel.zoomInButton.setEnabled(true);
            if (panel.zoomOutAllowed())
                panel.owner.rPanel.zoomOutButton.setEnabled(true);
        }
        
        CL(DrawingPanel panel) {
            this.panel = panel;
        }
    }
    
    /**
     * Shared press and drag state. dragging marks a rotation begun by a button other than the
     * first. minBlock and maxBlock bound the block being drawn. ankerBlock is null when that block
     * began on the floor and set when it began on a grid face. normal is the step from a clicked
     * element to the cell beyond its facet.
     */
    static class MLMML extends MouseAdapter implements MouseMotionListener {
        private DrawingPanel panel;
        boolean dragging;
        int draggCount;
        Point3D minBlock;
        Point3D maxBlock;
        Point3D normal;
        Point3D ankerBlock;
        Vector floorObjects;
        Vector floorFacets;

        public void mousePressed(MouseEvent e) {
            
            // No first-button bit means another button, which starts rotation from this point.
            if ((e.getModifiers() & InputEvent.BUTTON1_MASK) == 0) {
                panel.panel3D.oldX = e.getX();
                panel.panel3D.oldY = e.getY();
                dragging = true;
            }
            else {

                // Reset so that mouseDragged skips the first drag event after this press.
                draggCount = 0;
                if (drawMode == DRAWSLICE) {
                    minBlock = null;  // until this press begins a block
                    Object3D obc = panel.panel3D.objectClicked(e.getX(), e.getY());
                    
                    if (obc != null && obc instanceof FloorElement) {
                        FloorElement fe = (FloorElement)obc;
                        // Only floor cells with toTop start a block, at height 0 above that cell.
                        // For example, floor cell (3,5) gives minBlock = maxBlock = (3,5,0).
                        if (fe.toTop) {
                            GridElement3D ge = panel.grid3D.getElementAt(fe.xGrid, fe.yGrid, 0);
                            ge.setVisible(true);
                            minBlock = new Point3D(fe.xGrid, fe.yGrid, 0);
                            maxBlock = new Point3D(fe.xGrid, fe.yGrid, 0);
                            ankerBlock = null;
                        }
                    }
                    else if (obc != null && obc instanceof GridElement3D) {
                        GridElement3D ge = (GridElement3D)obc;
                        Facet3D facet = panel.panel3D.clickedFacet(e.getX(), e.getY());
                        // The cell beyond the clicked facet is where drawing continues. If element
                        // (2,2,0) yields (2,2,1), normal becomes (0,0,1).
                        Point3D coord = ge.getAdjacentElement(facet);
                        
                        //ONLY INSIDE THE GRID
                        if (   (coord.x >= 0 && coord.x < panel.grid3D.gridDimension)
                            && (coord.y >= 0 && coord.y < panel.grid3D.gridDimension)
                            && (coord.z >= 0 && coord.z < panel.grid3D.gridDimension)) {
                            normal = new Point3D(coord.x - ge.xGrid, coord.y - ge.yGrid, coord.z - ge.zGrid);
                            ankerBlock = new Point3D(coord.x, coord.y, coord.z);
                            GridElement3D adjge = panel.grid3D.getElementAt(coord.x, coord.y, coord.z);
                            adjge.setVisible(true);
                            minBlock = new Point3D(coord.x, coord.y, coord.z);
                            maxBlock = new Point3D(coord.x, coord.y, coord.z);
                        }
                    }
                }
                else if (drawMode == ENLARGE) {
                    Object3D obc = panel.panel3D.objectClicked(e.getX(), e.getY());
                    Facet3D facet = panel.panel3D.clickedFacet(e.getX(), e.getY());
                    if (obc != null && obc instanceof GridElement3D) {
                        GridElement3D ge = (GridElement3D)obc;
                        Point3D coord = ge.getAdjacentElement(facet);
                        // normal is set before the bounds check, so even an out-of-grid press
                        // fixes the direction that later ENLARGE drags must match.
                        normal = new Point3D(coord.x - ge.xGrid, coord.y - ge.yGrid, coord.z - ge.zGrid);
                        if (   (coord.x >= 0 && coord.x < panel.grid3D.gridDimension)
                            && (coord.y >= 0 && coord.y < panel.grid3D.gridDimension)
                            && (coord.z >= 0 && coord.z < panel.grid3D.gridDimension)) {
                                panel.grid3D.showNextSlice(ge, coord);
                        }
                    }
                }
                else if (drawMode == ERASE) {
                    Object3D obc = panel.panel3D.objectClicked(e.getX(), e.getY());
                    Facet3D facet = panel.panel3D.clickedFacet(e.getX(), e.getY());
                    if (obc != null && obc instanceof GridElement3D) {
                        GridElement3D ge = (GridElement3D)obc;
                        Point3D coord = ge.getAdjacentElement(facet);
                        normal = new Point3D(coord.x - ge.xGrid, coord.y - ge.yGrid, coord.z - ge.zGrid);
                        // Unlike the other two modes, no bounds check is made here, and coord goes
                        // straight to eraseNextSlice.
                        panel.grid3D.eraseNextSlice(ge, coord);
                    }
                }
                // All three modes share this refresh. Counts are updated and facet visibility is
                // recomputed for both grid and floor, even when the press hit nothing.
                panel.updateCounts();
                panel.grid3D.updateFacetVisibility();
                panel.gridFloor.updateFacetVisibility();
                panel.panel3D.retransform = false;
                panel.panel3D.repaint();
                panel.panel3D.retransform = true;
                // Cleared so that the drags that follow edit the grid instead of rotating it.
                dragging = false;
            }
        }
        
        public void mouseReleased(MouseEvent e) {
            // Only a rotation needs finishing here, with one more repaint.
            if (dragging) {
                panel.panel3D.repaint();
                dragging = false;
            }
        }
        
        public void mouseDragged(MouseEvent e) {
            if (dragging) {
                // Each pixel of motion gives 0.5 of rotation. Moving the mouse up 10 pixels gives
                // xTheta 5.0.
                double xTheta = (panel.panel3D.oldY - e.getY()) * 0.5;
                double yTheta = (panel.panel3D.oldX - e.getX()) * 0.5;
                panel.panel3D.rotateCake(xTheta, yTheta);
                // Paints at once through getGraphics so the rotation shows during the drag, and
                // disposes the context afterwards.
                Graphics g = panel.panel3D.getGraphics();
                panel.panel3D.paint(g);
                g.dispose();
                // Stored so that the next event rotates only by the new movement.
                panel.panel3D.oldX = e.getX();
                panel.panel3D.oldY = e.getY();
            }
            else {
                draggCount++;
                // The first drag event after a press is skipped.
                if (draggCount == 1)
                    return;
                if (drawMode == DRAWSLICE && minBlock != null) {
                    Object3D obc = panel.panel3D.objectClicked(e.getX(), e.getY());
                    
                    // Floor drags only extend a block begun on the floor (ankerBlock null). Grid
                    // drags only extend one begun on a grid element. A press that began none left
                    // minBlock null.
                    if (obc != null && obc instanceof FloorElement && ankerBlock == null) {
                        FloorElement fe = (FloorElement)obc;
                        if (fe.toTop) {
                            // Grows the bounding box to take in this floor cell, then shows every
                            // cell in the box.
                            updateBlock(fe.xGrid, fe.yGrid, 0);
                            panel.grid3D.setBlockVisible(true, minBlock, maxBlock);
                        }
                    }
                    else if (obc != null && obc instanceof GridElement3D && ankerBlock != null) {
                        GridElement3D ge = (GridElement3D)obc;
                        Facet3D facet = panel.panel3D.clickedFacet(e.getX(), e.getY());
                        Point3D coord = ge.getAdjacentElement(facet);
                        if (   (coord.x >= 0 && coord.x < panel.grid3D.gridDimension)
                            && (coord.y >= 0 && coord.y < panel.grid3D.gridDimension)
                            && (coord.z >= 0 && coord.z < panel.grid3D.gridDimension)) {
                                updateBlock(coord.x, coord.y, coord.z);
                                panel.grid3D.setBlockVisible(true, minBlock, maxBlock);
                        }
                    }
                }
                else if (drawMode == ENLARGE) {
                    Object3D obc = panel.panel3D.objectClicked(e.getX(), e.getY());
                    Facet3D facet = panel.panel3D.clickedFacet(e.getX(), e.getY());
                    if (obc != null && obc instanceof GridElement3D) {
                        GridElement3D ge = (GridElement3D)obc;
                        Point3D coord = ge.getAdjacentElement(facet);
                        Point3D newNormal = new Point3D(coord.x - ge.xGrid, coord.y - ge.yGrid, coord.z - ge.zGrid);
                        
                        // Drags keep growing only across facets that face the same way as the
                        // pressed one. This keeps each stroke on one axis.
                        if (   newNormal.equals(normal)
                            && (coord.x >= 0 && coord.x < panel.grid3D.gridDimension)
                            && (coord.y >= 0 && coord.y < panel.grid3D.gridDimension)
                            && (coord.z >= 0 && coord.z < panel.grid3D.gridDimension)) {
                                panel.grid3D.showNextSlice(ge, coord);
                        }
                    }
                }
                else if (drawMode == ERASE) {
                    Object3D obc = panel.panel3D.objectClicked(e.getX(), e.getY());
                    Facet3D facet = panel.panel3D.clickedFacet(e.getX(), e.getY());
                    if (obc != null && obc instanceof GridElement3D) {
                        GridElement3D ge = (GridElement3D)obc;
                        Point3D coord = ge.getAdjacentElement(facet);
                        Point3D newNormal = new Point3D(coord.x - ge.xGrid, coord.y - ge.yGrid, coord.z - ge.zGrid);
                        // Erasing keeps to the pressed direction too, but makes no bounds check.
                        if (newNormal.equals(normal))
                            panel.grid3D.eraseNextSlice(ge, coord);
                    }
                }
                panel.updateCounts();
                panel.grid3D.updateFacetVisibility();
                panel.gridFloor.updateFacetVisibility();
                panel.panel3D.retransform = false;
                panel.panel3D.repaint();
                panel.panel3D.retransform = true;
                dragging = false;
            }
        }
        
        /**
         * Widens minBlock and maxBlock along each axis to take in the point, and never shrinks
         * them. For min (3,5,0), max (3,5,0) and new (1,7,0), the result is min (1,5,0), max
         * (3,7,0). Callers make sure minBlock is non-null.
         */
        public void updateBlock(int newX, int newY, int newZ) {
            if (minBlock.x > newX)
                minBlock.x = newX;
            if (maxBlock.x < newX)
                maxBlock.x = newX;
            if (minBlock.y > newY)
                minBlock.y = newY;
            if (maxBlock.y < newY)
                maxBlock.y = newY;
            if (minBlock.z > newZ)
                minBlock.z = newZ;
            if (maxBlock.z < newZ)
                maxBlock.z = newZ;
        }
        
        public void mouseMoved(MouseEvent e) {}
        
        MLMML(DrawingPanel panel) {
            this.panel = panel;
            dragging = false;
            floorObjects = new Vector();
            floorFacets = new Vector();
        }
    }
    
  //PUBLIC APPLET PARAMETERS
  public static int MINGRIDSIZE = 10;
  public static int MAXGRIDSIZE = 100;
  /**
   * Cell edge size used by findGridDimension; a larger value gives fewer cells. Zooming in adds
   * GRIDSTEP and zooming out subtracts it.
   */
  public static int GRIDSIZE = 14;
  public static int GRIDSTEP = 1;
  public static int MINRATIO = 3;
  public static int MAXRATIO = 50;
  /**
   * Small cells per large-cell edge. It sets the big-outline spacing and the divisor RATIO cubed
   * in updateCounts.
   */
  public static int RATIO = 12;
  /**
   * Both counts are written by updateCounts.
   */
  public static int SMALLCOUNT = 0;
  public static double LARGECOUNT = 0.0d;
  public static Color gridColor = Color.green;
  public static Color floorColor = Color.lightGray;
  public static Color smallGridColor = Color.gray;
  public static Color bigGridColor = Color.darkGray;
  
  Object3DContainer panel3D = new Object3DContainer();

  Grid3D grid3D;
  GridFloor gridFloor;
  ObjectGroup3D gridWithFloor = new ObjectGroup3D();

  public static int leftSpace = 10;
  public static int rightSpace = 10;
  public static int topSpace = 10;
  public static int bottomSpace = 10;
  Rectangle workSpace;

  Rectangle oldWorkSpace;

  public static final int DRAWSLICE = 0;
  public static final int ENLARGE = 1;
  public static final int ERASE = 2;
  /**
   * Static, so every DrawingPanel shares one mode.
   */
  public static int drawMode = DRAWSLICE;
  
  MLMML listener;

  boolean startUp = true;
  /**
   * Back buffer for paint; null means it is rebuilt at the current size on the next paint.
   */
  Image offscreen;
  
  
  String testString = "";
  Font fo = new Font("Helvetica", Font.PLAIN, 11);
  FontMetrics fm = getFontMetrics(fo);

    
  public DrawingPanel(MeasureFrame o) {
    owner = o;
    // A null layout lets panel3D keep the bounds taken from workSpace.
    setLayout(null);
    
    //LISTENERS
    ComponentListener cl = new CL(this);
    addComponentListener(cl);
  }
  
  /**
   * workSpace must exist before panel3D gets its bounds. Those bounds must be set before
   * findGridDimension, which reads panel3D's size.
   */
  public void initialize() {
    defineSpaces(false);
    
    //MAIN GRID & RELATED OBJECTS
    panel3D.setBounds(workSpace.x, workSpace.y, workSpace.width, workSpace.height);
    add(panel3D);
    panel3D.paintType = 2;
    panel3D.zoomFactor = 1.0;
    MLMML ml = new MLMML(this);
    panel3D.addMouseListener(ml);
    panel3D.addMouseMotionListener(ml);
    // For panel3D at 400x300 and zoom 1.0: 300/√3 ≈ 173.2, and 173.2/14 truncates to 12 cells.
    int gridDimension = findGridDimension(GRIDSIZE);
    grid3D = new Grid3D(gridDimension, gridColor);
    grid3D.resetOutlineColors(smallGridColor);
    grid3D.setOutlineColors(bigGridColor, RATIO);
    gridFloor = new GridFloor(grid3D, floorColor);
    gridFloor.resetOutlineColors(smallGridColor);
    gridFloor.setOutlineColors(bigGridColor, RATIO);
    
    gridWithFloor.addObject3D(grid3D);
    gridWithFloor.addObject3D(gridFloor);
    gridWithFloor.initObject3D(true, false);
    panel3D.initializeModel(gridWithFloor, null);
    updateCounts();
  }
  
  /**
   * Takes the largest cube whose space diagonal equals the shorter side (edge = diagonal/√3), so
   * it fits at any rotation. It divides that cube by the cell size and truncates; a zero-size
   * panel gives 0.
   */
  public int findGridDimension(int gSize) {
    double diam = panel3D.zoomFactor * Math.min(panel3D.getSize().width, panel3D.getSize().height);
    double cubeSize = diam / Math.sqrt(3.0);
    int gridDimension = (int)(cubeSize / gSize);
    return gridDimension;
  }
  
  public void defineSpaces(boolean resizing) {
    if (resizing)
      oldWorkSpace = workSpace;
    // Only leftSpace and topSpace are used, each applied twice. A 500x400 panel with margins of 10
    // gives (10,10,480,380).
    workSpace = new Rectangle(leftSpace, topSpace, getSize().width - 2 * leftSpace, getSize().height - 2 * topSpace);
  }
  
  /**
   * Bounds go first so findGridDimension sees the new size. Outline colours are reapplied because
   * the dimension may have changed.
   */
  public void updateWork() {
    panel3D.setBounds(workSpace.x, workSpace.y, workSpace.width, workSpace.height);
    panel3D.offscreen = null;

    int newDimension = findGridDimension(GRIDSIZE);
    grid3D.setDimension(newDimension);
    gridFloor.setDimension();

    grid3D.resetOutlineColors(smallGridColor);
    grid3D.setOutlineColors(bigGridColor, RATIO);
    gridFloor.resetOutlineColors(smallGridColor);
    gridFloor.setOutlineColors(bigGridColor, RATIO);
    panel3D.resetModel();
    updateCounts();
    repaint();
  }
  
  /**
   * Zooming in enlarges cells, so the grid must still hold at least RATIO+1 cells. For a 600x600
   * work area: 346.4/15 gives 23 ≥ 13, so it is allowed.
   */
  public boolean zoomInAllowed() {
    int newGridSize = GRIDSIZE + GRIDSTEP;
    int newGridDimension = findGridDimension(newGridSize);

    int minimum = RATIO + 1;
    if (newGridDimension >= minimum)
      return true;
    return false;
  }
  
  /**
   * Only the lower size limit is checked. With MINGRIDSIZE 10, going from 11 to 10 is allowed but
   * from 10 to 9 is not.
   */
  public boolean zoomOutAllowed() {
    int newGridSize = GRIDSIZE - GRIDSTEP;
    if (newGridSize >= MINGRIDSIZE)
      return true;
    return false;
  }
  
  /**
   * A ratio of at least MINRATIO is kept if the grid holds at least newRatio+1 cells. Otherwise
   * cell sizes are tried from one step smaller down to MINGRIDSIZE. A false result leaves RATIO
   * and GRIDSIZE unchanged.
   */
  public boolean newRatioAllowed(int newRatio) {
    
    if (newRatio < MINRATIO)
      return false;
      
    int minimum = newRatio + 1;
    
    if (minimum <= grid3D.gridDimension) {
      RATIO = newRatio;
      updateWork();
      return true;
    }
    
    // With a cube of 173.2 and newRatio 15 (16 cells needed), sizes 13, 12 and 11 give 13, 14 and
    // 15 cells. Size 10 gives 17, so GRIDSIZE becomes 10.
    int tempGridSize = GRIDSIZE - GRIDSTEP;
    while (tempGridSize >= MINGRIDSIZE) {
      int newGridDimension = findGridDimension(tempGridSize);
      if (minimum <= newGridDimension) {
        RATIO = newRatio;
        GRIDSIZE = tempGridSize;
        updateWork();
	return true;
      }
      tempGridSize -= GRIDSTEP;
    }
    return false;
  }
  
  public void updateCounts() {
    SMALLCOUNT = grid3D.coloredElements();
    // Casting first avoids integer division. For example, 3456 small cells with RATIO 12 gives
    // 3456/1728 = 2.0.
    LARGECOUNT = (double)SMALLCOUNT / (RATIO * RATIO * RATIO);

    owner.bPanel.repaint();
  }
  
  /**
   * Moves a colour by factor tenths. A negative factor lowers brightness if there is room, else
   * raises saturation. A positive factor raises brightness, else lowers saturation. If neither
   * fits, the colour is unchanged; factor -2 on brightness 0.5 gives 0.3.
   */
  public static Color hsbChange(Color c, int factor) {
    float[] hsbValues = new float[3];
    hsbValues = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), hsbValues);

    if (factor < 0) {
      if (hsbValues[2] >= -factor * 0.1f)
        hsbValues[2] -= -factor * 0.1f;
      else if (hsbValues[1] <= 1.0f + factor * 0.1f)
        hsbValues[1] += -factor * 0.1f;
    }
    else {
      if (hsbValues[2] <= 1.0f - factor * 0.1f)
        hsbValues[2] += factor * 0.1f;
      else if (hsbValues[1] >= factor * 0.1f)
        hsbValues[1] -= factor * 0.1f;
    }
    Color result = Color.getHSBColor(hsbValues[0], hsbValues[1], hsbValues[2]);
    return result;
  }
  
  //PAINTING
    public void update(Graphics g) {
        // Skips the default clear, since paint redraws the whole panel through the back buffer.
        paint(g);
    }
  
    public void invalidate() {
        super.invalidate();
	// A new layout may mean a new size, so the buffer is dropped and rebuilt on the next paint.
	offscreen = null;
    }

  /**
   * Everything is drawn into offscreen, which is then copied to the screen in one call.
   */
  public void paint(Graphics g) {
        if (offscreen == null)
            offscreen = createImage(getSize().width, getSize().height);
        Graphics og = offscreen.getGraphics();
        og.setClip(0, 0, getSize().width, getSize().height);
        
        og.setFont(fo);
        int bx = workSpace.x;
	// Height minus descent puts the baseline so the text's top sits at workSpace.y.
	int by = workSpace.y + fm.getHeight() - fm.getDescent();
        og.drawString(testString, bx, by);
        super.paint(og);
        og.setColor(MeasureFrame.appletBackground);
        // Four background bands cover the bottom, top, left and right margins, hiding anything
        // drawn outside workSpace.
        og.fillRect(0, workSpace.y + workSpace.height, getSize().width, getSize().height - (workSpace.y + workSpace.height));
        og.fillRect(0, 0, getSize().width, workSpace.y);
        og.fillRect(0, 0, workSpace.x, getSize().height);
        og.fillRect(workSpace.x + workSpace.width, 0, getSize().width - (workSpace.x + workSpace.width), getSize().height);
        
        g.drawImage(offscreen, 0, 0, null);
        og.dispose();
  }
}
