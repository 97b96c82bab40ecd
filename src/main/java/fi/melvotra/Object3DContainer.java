package fi.melvotra;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Polygon;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

/**
 * The 3D view of a model: its shown objects drawn in parallel projection, far ones first. It is
 * lightweight, so DrawingPanel's paint draws it into the panel's offscreen image. The view's axes
 * are x to the right, y up and z toward the viewer; turn takes the model's axes to them, and
 * first puts the model's +z up and its +y away from the viewer.
 */
class Object3DContainer extends Component {

	int paintType;
	double zoomFactor;  // the model's diameter is drawn as zoomFactor times the shorter side
	int oldX, oldY;
	boolean retransform = true;
	Image offscreen;

	ObjectGroup3D model;
	Object3D[] leaves;  // the model's objects that are not groups, far to near after a paint
	double[][] turn = {{1, 0, 0}, {0, 0, 1}, {0, -1, 0}};
	Facet3D facetClicked;

	/**
	 * The second argument is not used: the one caller passes null.
	 */
	public void initializeModel(ObjectGroup3D m, Object3D other) {
		model = m;
		resetModel();
		rotateCake(0.0, 20.0);  // seen from the front and right,
		rotateCake(-30.0, 0.0);  // and from above
	}

	// Takes up the objects, center and diameter that the model has now; the turn stays.
	public void resetModel() {
		model.findCenter();
		model.findDiameter();
		Vector list = new Vector();
		addLeaves(model, list);
		leaves = new Object3D[list.size()];
		list.copyInto(leaves);
	}

	void addLeaves(ObjectGroup3D group, Vector list) {
		for (int i = 0; i < group.objects.size(); i++) {
			Object3D ob = (Object3D) group.objects.elementAt(i);
			if (ob instanceof ObjectGroup3D)
				addLeaves((ObjectGroup3D) ob, list);
			else
				list.addElement(ob);
		}
	}

	/**
	 * Turns the view about the screen's x and y axes by these angles in degrees, so that the
	 * front of the model follows the pointer: a positive xTheta turns it up, a positive yTheta to
	 * the left.
	 */
	public void rotateCake(double xTheta, double yTheta) {
		double a = Math.toRadians(xTheta), b = Math.toRadians(yTheta);
		double[][] xTurn = {{1, 0, 0}, {0, Math.cos(a), Math.sin(a)}, {0, -Math.sin(a), Math.cos(a)}};
		double[][] yTurn = {{Math.cos(b), 0, -Math.sin(b)}, {0, 1, 0}, {Math.sin(b), 0, Math.cos(b)}};
		turn = times(yTurn, times(xTurn, turn));
	}

	double[][] times(double[][] m, double[][] n) {
		double[][] result = new double[3][3];
		for (int i = 0; i < 3; i++)
			for (int j = 0; j < 3; j++)
				for (int k = 0; k < 3; k++)
					result[i][j] += m[i][k] * n[k][j];
		return result;
	}

	// Screen x and y of v, and its depth toward the viewer, all in pixels.
	void project(Vector3D v, Vector3D result, double scale) {
		double x = v.x - model.center.x, y = v.y - model.center.y, z = v.z - model.center.z;
		result.x = getSize().width / 2 + scale * (turn[0][0]*x + turn[0][1]*y + turn[0][2]*z);
		result.y = getSize().height / 2 - scale * (turn[1][0]*x + turn[1][1]*y + turn[1][2]*z);
		result.z = scale * (turn[2][0]*x + turn[2][1]*y + turn[2][2]*z);
	}

	// Transforms every object, shown or not, and sorts them far to near by their centers.
	void transform() {
		double scale = zoomFactor * Math.min(getSize().width, getSize().height) / model.diameter;
		for (int i = 0; i < leaves.length; i++)
			for (int j = 0; j < leaves[i].numVertices; j++)
				project(leaves[i].vertices[j], leaves[i].trVertices[j], scale);
		Arrays.sort(leaves, new FarFirst());
	}

	class FarFirst implements Comparator {
		public int compare(Object a, Object b) {
			return Double.compare(depth(((Object3D) a).center), depth(((Object3D) b).center));
		}

		double depth(Vector3D c) {
			return turn[2][0] * c.x + turn[2][1] * c.y + turn[2][2] * c.z;
		}
	}

	Polygon polygon(Object3D ob, Facet3D f) {
		Polygon p = new Polygon();
		for (int j = 0; j < f.numPoints; j++) {
			Vector3D v = ob.trVertices[f.corners[j]];
			p.addPoint((int) Math.round(v.x), (int) Math.round(v.y));
		}
		return p;
	}

	/**
	 * The cosine between the facet's outer normal and the direction to the viewer. The screen's y
	 * points down, which turns the sign of the cross product.
	 */
	double facing(Object3D ob, Facet3D f) {
		Vector3D p0 = ob.trVertices[f.corners[0]];
		Vector3D p1 = ob.trVertices[f.corners[1]];
		Vector3D p2 = ob.trVertices[f.corners[2]];
		double ax = p1.x - p0.x, ay = p1.y - p0.y, az = p1.z - p0.z;
		double bx = p2.x - p0.x, by = p2.y - p0.y, bz = p2.z - p0.z;
		double nx = ay*bz - az*by, ny = az*bx - ax*bz, nz = ax*by - ay*bx;
		return -nz / Math.sqrt(nx*nx + ny*ny + nz*nz);
	}

	/**
	 * The front-most shown object with a shown facet that faces the viewer and holds the point,
	 * as last drawn; null where there is none. The facet is kept for clickedFacet.
	 */
	public Object3D objectClicked(int x, int y) {
		facetClicked = null;
		for (int i = leaves.length - 1; i >= 0; i--) {
			Object3D ob = leaves[i];
			if (ob.visible)
				for (int j = 0; j < ob.numFacets; j++) {
					Facet3D f = ob.facets[j];
					if (f.visible && facing(ob, f) > 0 && polygon(ob, f).contains(x, y)) {
						facetClicked = f;
						return ob;
					}
				}
		}
		return null;
	}

	public Facet3D clickedFacet(int x, int y) {
		objectClicked(x, y);
		return facetClicked;
	}

	public void update(Graphics g) {
		paint(g);
	}

	/**
	 * Draws into offscreen, which is made anew at the current size when it is null. Without
	 * retransform the last transform is drawn again, with the cells and facets shown now.
	 */
	public void paint(Graphics g) {
		if (offscreen == null)
			offscreen = createImage(getSize().width, getSize().height);
		Graphics og = offscreen.getGraphics();
		og.setColor(MeasureFrame.workBackground);
		og.fillRect(0, 0, getSize().width, getSize().height);
		if (retransform)
			transform();
		for (int i = 0; i < leaves.length; i++)
			if (leaves[i].visible)
				for (int j = 0; j < leaves[i].numFacets; j++)
					drawFacet(og, leaves[i], leaves[i].facets[j]);
		g.drawImage(offscreen, 0, 0, null);
		og.dispose();
	}

	// paintType 2 fills the facet, shaded by its turn from the viewer, before its edges.
	void drawFacet(Graphics g, Object3D ob, Facet3D f) {
		double cos = facing(ob, f);
		if (!f.visible || cos <= 0)
			return;
		Polygon p = polygon(ob, f);
		if (paintType == 2) {
			g.setColor(DrawingPanel.hsbChange(f.color, (int) Math.round(4 * (cos - 1))));
			g.fillPolygon(p);
		}
		for (int j = 0; j < f.numPoints; j++) {
			if (f.edgeLabels[j] == 1)
				g.setColor(DrawingPanel.bigGridColor);
			else
				g.setColor(f.outlineColor);
			int k = (j + 1) % f.numPoints;
			g.drawLine(p.xpoints[j], p.ypoints[j], p.xpoints[k], p.ypoints[k]);
		}
	}
}
