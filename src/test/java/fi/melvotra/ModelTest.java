package fi.melvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

/**
 * The rules under the jobs: the grid's order and slices, the large-unit edges, the number format.
 */
public class ModelTest {

  void assertInOrder(Grid3D grid, int n) {
    assertEquals(n * n * n, grid.objects.size());
    for (int i = 0; i < n; i++)
      for (int j = 0; j < n; j++)
        for (int k = 0; k < n; k++) {
          GridElement3D ge = grid.getElementAt(i, j, k);
          assertTrue(ge.xGrid == i && ge.yGrid == j && ge.zGrid == k);
          assertEquals(i, ge.center.x, 1e-9);
          assertEquals(k, ge.center.z, 1e-9);
        }
  }

  @Test
  public void gridKeepsItsOrderAndShownCellsWhenResized() {
    Grid3D grid = new Grid3D(3, Color.green);
    grid.getElementAt(1, 1, 0).setVisible(true);
    grid.setDimension(5);
    assertInOrder(grid, 5);
    grid.setDimension(2);
    assertInOrder(grid, 2);
    assertTrue(grid.getElementAt(1, 1, 0).visible);
    assertEquals(1, grid.coloredElements());
    assertNull(grid.getElementAt(2, 0, 0));
    assertEquals(3, grid.findNeighbors(grid.getElementAt(0, 0, 0)).size());
  }

  @Test
  public void slicesGrowAndShrinkTheConnectedPatchOnly() {
    Grid3D grid = new Grid3D(5, Color.green);
    int[][] shown = {{1, 1, 0}, {2, 1, 0}, {2, 2, 0}, {4, 4, 0}};  // an L and a cell apart
    for (int i = 0; i < shown.length; i++)
      grid.getElementAt(shown[i][0], shown[i][1], shown[i][2]).setVisible(true);
    grid.showNextSlice(grid.getElementAt(1, 1, 0), new Point3D(1, 1, 1));
    assertTrue(grid.getElementAt(2, 2, 1).visible);
    assertFalse(grid.getElementAt(4, 4, 1).visible);
    assertEquals(7, grid.coloredElements());
    grid.eraseNextSlice(grid.getElementAt(2, 2, 1), new Point3D(2, 2, 2));
    assertEquals(4, grid.coloredElements());
    // Across the floor lies no cell, so the whole patch goes.
    grid.eraseNextSlice(grid.getElementAt(1, 1, 0), new Point3D(1, 1, -1));
    assertEquals(1, grid.coloredElements());
    assertTrue(grid.getElementAt(4, 4, 0).visible);
  }

  // An edge is on the line it should be when both its ends are.
  boolean on(Object3D ob, Facet3D f, int edge, double x, double y, double z) {
    Vector3D a = ob.vertices[f.corners[edge]];
    Vector3D b = ob.vertices[f.corners[(edge + 1) % f.numPoints]];
    return (Double.isNaN(x) || (a.x == x && b.x == x)) && (Double.isNaN(y) || (a.y == y && b.y == y))
        && (Double.isNaN(z) || (a.z == z && b.z == z));
  }

  @Test
  public void outlinesMarkTheEdgesOnLargeUnitLines() {
    // Cell 4 ends a large unit of 5 at x = 4.5; its y = -0.5, z = -0.5 edge is the grid's own.
    GridElement3D ge = new GridElement3D(1, 4, 0, 0, Color.green);
    ge.centerAt(4, 0, 0);
    ge.resetOutlineColors(Color.gray);
    ge.setOutlineColors(Color.black, 5);
    double any = Double.NaN;
    for (int i = 0; i < ge.numFacets; i++) {
      for (int j = 0; j < 4; j++)
        assertEquals((i != 3 && on(ge, ge.facets[i], j, 4.5, any, any))
                     || on(ge, ge.facets[i], j, any, -0.5, -0.5), ge.facets[i].edgeLabels[j] == 1);
      assertEquals(i == 3, ge.facets[i].outlineColor == Color.black);
    }
    // Floor tiles, both ways up, at x = 0 and y = 4: their x = -0.5 and y = 4.5 edges.
    for (int top = 0; top < 2; top++) {
      FloorElement fe = new FloorElement(1, 0, 4, Color.gray, top == 1);
      fe.centerAt(0, 4, -0.5);
      fe.setOutlineColors(Color.black, 5);
      for (int j = 0; j < 4; j++)
        assertEquals(on(fe, fe.facets[0], j, -0.5, any, any) || on(fe, fe.facets[0], j, any, 4.5, any),
                     fe.facets[0].edgeLabels[j] == 1);
    }
  }

  @Test
  public void numbersAreRoundedWithTheLanguagesSeparator() {
    new Table("nl");
    assertEquals("0,0723", UF.format(0.07234, 4));
    new Table("en");
    assertEquals("1.0000", UF.format(0.99996, 4));
    assertEquals("5", UF.format(5, 0));
  }
}
