/*
 * Drives the applet end to end through its real AWT window. Each test builds MelvoTra with a Host
 * stub that supplies the language and Problem parameters, presses start by posting an ActionEvent,
 * and then works the measuring frame's 3D view with made-up mouse, action and item events. Every
 * event goes through post, which queues it and waits on the Robot until the queue is idle, so the
 * asserts after it see what the listeners did. Points to press come from the view's last
 * projection through at, tile and face. putBack disposes the windows and resets the static
 * DrawingPanel settings that the tests change, because those statics would otherwise carry into
 * the next test.
 */
package fi.melvotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Label;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Robot;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.net.URL;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * One test a job of ../shared/jobs.md, then the rules that the jobs rest on. Each starts MelvoTra
 * as its host does, with an AppletStub that hands it the parameters, and works the real window by
 * events on the AWT event queue.
 */
public class JobsTest {

  /**
   * Answers only the "language" and "Problem" parameters; any other name, the URLs and the context
   * all give null.
   */
  static class Host implements AppletStub {
    String language, problem;

    Host(String language, String problem) {
      this.language = language;
      this.problem = problem;
    }

    public String getParameter(String name) {
      if (name.equals("language"))
        return language;
      if (name.equals("Problem"))
        return problem;
      return null;
    }

    public boolean isActive() { return true; }
    public URL getDocumentBase() { return null; }
    public URL getCodeBase() { return null; }
    public AppletContext getAppletContext() { return null; }
    public void appletResize(int width, int height) {}
  }

  static Robot robot;
  /**
   * Static, so a throw in any test's listener is seen here.
   * drawSliceDragFromAPressOnNoCellFillsNothing reads it.
   */
  static Throwable thrown;  // by a listener, on the event thread
  MelvoTra applet;
  MeasureFrame frame;
  Object3DContainer view;
  Grid3D grid;

  @BeforeClass
  public static void makeRobot() throws AWTException {
    // The host has drawn the applet, and so loaded the fonts, before its window can open; loading
    // them at once from the event and the X threads can deadlock the JDK.
    GraphicsEnvironment.getLocalGraphicsEnvironment().getAllFonts();
    robot = new Robot();
    robot.mouseMove(1200, 1000);  // away from the windows
    // Listener exceptions happen on the event thread and never reach the test thread, so this
    // handler is the only way the tests see them.
    Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      public void uncaughtException(Thread t, Throwable e) {
        thrown = e;
      }
    });
  }

  /**
   * The reset values are those a fresh start shows: ratioRefuses... asserts 12 and 14 before it
   * changes anything.
   */
  @After
  public void putBack() {
    // frame stays null when a test only builds the applet and never presses start.
    if (frame != null) {
      frame.dispose();
      if (frame.info != null)
        frame.info.dispose();
    }
    DrawingPanel.RATIO = 12;
    DrawingPanel.GRIDSIZE = 14;
    DrawingPanel.drawMode = DrawingPanel.DRAWSLICE;
  }

  MelvoTra start(String language, String problem) {
    applet = new MelvoTra();
    // The stub must be set before init, which reads the parameters through it.
    applet.setStub(new Host(language, problem));
    applet.init();
    return applet;
  }

  void pressStart() {
    post(new ActionEvent(applet.startButton, ActionEvent.ACTION_PERFORMED, ""));
    // Read only after post has returned, so after a second pressStart these fields point to the
    // new frame.
    frame = applet.measureFrame;
    view = frame.drawingPanel.panel3D;
    grid = frame.drawingPanel.grid3D;
  }

  void open(String problem) {
    start("en", problem);
    pressStart();
  }

  static void post(AWTEvent e) {
    // postEvent only queues the event; without waitForIdle the asserts would run before the
    // listener.
    Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(e);
    robot.waitForIdle();
  }

  void click(Object source) {
    post(new ActionEvent(source, ActionEvent.ACTION_PERFORMED, ""));
  }

  void mouse(int id, int button, Point p) {
    // The mask tells the view which button is held. For a right-button drag it keeps BUTTON3, so
    // the view turns instead of filling cells.
    int mask = InputEvent.BUTTON1_DOWN_MASK;
    if (button == MouseEvent.BUTTON3)
      mask = InputEvent.BUTTON3_DOWN_MASK;
    if (id == MouseEvent.MOUSE_DRAGGED)
      button = MouseEvent.NOBUTTON;
    // Coordinates are relative to the view, the same pixel space that project writes into
    // trVertices.
    post(new MouseEvent(view, id, 0, mask, p.x, p.y, 1, false, button));
  }

  void press(Point p) {
    mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON1, p);
  }

  void drag(Point p) {
    mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON1, p);
  }

  // The first drag event after a press is passed over, as at the press point.
  void stroke(Point from, Point to) {
    press(from);
    drag(from);
    drag(to);
    mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON1, to);
  }

  // The middle of a facet as drawn, where the view's objectClicked finds that object and facet.
  Point at(Object3D ob, int facet) {
    Facet3D f = ob.facets[facet];
    // Mean of the facet's projected corners. For a square drawn at (10,10), (30,10), (30,30),
    // (10,30) this gives (20,20), inside the polygon.
    double x = 0, y = 0;
    for (int j = 0; j < f.numPoints; j++) {
      x += ob.trVertices[f.corners[j]].x / f.numPoints;
      y += ob.trVertices[f.corners[j]].y / f.numPoints;
    }
    Point p = new Point((int) Math.round(x), (int) Math.round(y));
    // The view's own hit test must pick this object and facet, so no nearer facet covers the
    // point.
    assertSame(ob, view.objectClicked(p.x, p.y));
    assertSame(f, view.clickedFacet(p.x, p.y));
    return p;
  }

  Point tile(int i, int j) {
    // Only tiles drawn facing up (toTop) count. The search returns null when no such tile is at
    // (i, j), and at is then never called.
    GridFloor floor = frame.drawingPanel.gridFloor;
    for (int m = 0; m < floor.objects.size(); m++) {
      FloorElement fe = (FloorElement) floor.objects.elementAt(m);
      if (fe.toTop && fe.xGrid == i && fe.yGrid == j)
        return at(fe, 0);
    }
    return null;
  }

  Point face(int i, int j, int k, int facet) {
    return at(grid.getElementAt(i, j, k), facet);
  }

  boolean shown(int i, int j, int k) {
    return grid.getElementAt(i, j, k).visible;
  }

  void choose(Checkbox box) {
    // setState alone fires no ItemEvent, so the event the listener needs is posted by hand.
    box.setState(true);
    post(new ItemEvent(box, ItemEvent.ITEM_STATE_CHANGED, box.getLabel(), ItemEvent.SELECTED));
  }

  // A press on a painted label opens its field; the text is typed and ended with Enter.
  void enter(PaintedLabel label, TextField field, String text) {
    post(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 2, 2, 1,
                        false, MouseEvent.BUTTON1));
    // While the field is open it stands in the label's place in rPanel; after the Enter action the
    // label is back there.
    assertSame(frame.rPanel, field.getParent());
    field.setText(text);
    click(field);
    assertSame(frame.rPanel, label.getParent());
  }

  Color screen(Component c, int x, int y) {
    // Reads the real screen, so the window must be showing and not covered. The mouse was moved
    // away at start for this reason.
    Point p = c.getLocationOnScreen();
    return robot.getPixelColor(p.x + x, p.y + y);
  }

  @Test
  public void startShowsOneYellowButtonInTheLanguageAsked() {
    assertEquals("Start Measures and Ratios 3D", start("en", "0").startButton.getLabel());
    assertEquals(1, applet.getComponentCount());
    assertEquals(Color.yellow, applet.startButton.getBackground());
    String[] dutch = {"nl", null, "fr"};
    for (int i = 0; i < dutch.length; i++)
      assertEquals("Start Maten en Verhoudingen 3D", start(dutch[i], "0").startButton.getLabel());
  }

  @Test
  public void startButtonOpensOneMeasuringWindow() {
    open("0");
    assertTrue(frame.isShowing());
    assertEquals(new Dimension(700, 500), frame.getSize());
    assertEquals("Measures and Ratios 3D", frame.getTitle());
    assertSame(frame, frame.drawingPanel.getParent());
    assertSame(frame, frame.rPanel.getParent());
    assertSame(frame, frame.bPanel.getParent());
    assertSame(frame.drawingPanel, view.getParent());
    assertFalse(applet.startButton.isEnabled());
    // A second press keeps the same frame and opens no second window.
    click(applet.startButton);
    assertSame(frame, applet.measureFrame);
  }

  @Test
  public void stopAndTheCloseBoxCloseTheWindow() {
    open("0");
    // Stop is item 0 of the first menu, and Info is item 1.
    MenuItem stop = frame.getMenuBar().getMenu(0).getItem(0);
    assertEquals("Stop", stop.getLabel());
    click(stop);
    assertFalse(frame.isDisplayable());
    assertTrue(applet.startButton.isEnabled());
    pressStart();
    assertTrue(frame.isShowing());
    post(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
    assertFalse(frame.isDisplayable());
    assertTrue(applet.startButton.isEnabled());
  }

  @Test
  public void infoShowsTheCredits() {
    open("0");
    click(frame.getMenuBar().getMenu(0).getItem(1));
    assertTrue(frame.info.isShowing());
    assertEquals("Info", frame.info.getTitle());
    String shown = "";
    for (int i = 0; i < frame.info.getComponentCount(); i++)
      shown += ((Label) frame.info.getComponent(i)).getText() + "|";
    assertEquals("Measures and Ratios 3D|version 20030818|author: Piet Pietersen|"
                 + "programmer: Jan Jansen|SAMPLE CENTRE|www.melvotra.example|", shown);
  }

  @Test
  public void viewShowsTheFloorAndTurnsWithAnotherButton() {
    open("0");
    Point p = tile(3, 3);
    assertNotEquals(Color.white, screen(view, p.x, p.y));
    double[][] before = view.turn;
    mouse(MouseEvent.MOUSE_PRESSED, MouseEvent.BUTTON3, p);
    mouse(MouseEvent.MOUSE_DRAGGED, MouseEvent.BUTTON3, new Point(p.x - 20, p.y));
    mouse(MouseEvent.MOUSE_RELEASED, MouseEvent.BUTTON3, new Point(p.x - 20, p.y));
    // The trace of after times before transposed is 1 + 2 cos of the angle turned: 10 degrees.
    double trace = 0;
    for (int i = 0; i < 3; i++)
      for (int j = 0; j < 3; j++)
        trace += view.turn[i][j] * before[i][j];
    assertEquals(1 + 2 * Math.cos(Math.toRadians(10)), trace, 1e-9);
    // A right-button stroke fills no cells.
    assertEquals(0, DrawingPanel.SMALLCOUNT);
  }

  @Test
  public void drawSliceFillsTheDraggedRectangleAndTheCellAcrossAFace() {
    open("0");
    stroke(tile(2, 3), tile(4, 5));
    // Tiles (2,3) to (4,5) span 3 by 3, so 9 cells on layer 0. (5,5) lies outside the rectangle.
    assertEquals(9, DrawingPanel.SMALLCOUNT);
    assertTrue(shown(2, 3, 0) && shown(4, 5, 0));
    assertFalse(shown(5, 5, 0) || shown(3, 4, 1));
    Point top = face(3, 4, 0, 1);
    press(top);
    // A press on the top face of (3,4,0) shows the cell across it, (3,4,1), making 10 cells.
    assertTrue(shown(3, 4, 1));
    assertEquals(10, DrawingPanel.SMALLCOUNT);
    drag(top);
    drag(face(3, 4, 1, 1));  // a block begun above the floor goes up, not down
    assertTrue(shown(3, 4, 2));
    assertEquals(11, DrawingPanel.SMALLCOUNT);
  }

  @Test
  public void drawSliceDragFromAPressOnNoCellFillsNothing() {
    open("0");
    // The view's corner, where no object is drawn.
    Point empty = new Point(1, 1);
    assertNull(view.objectClicked(empty.x, empty.y));
    stroke(empty, tile(2, 2));
    assertNull(thrown);
    stroke(tile(0, 0), tile(1, 1));
    stroke(empty, tile(3, 3));  // the block drawn before stays as it is
    // 4 cells are the 2 by 2 block from (0,0) to (1,1). A stroke begun on empty space leaves them
    // as they are.
    assertEquals(4, DrawingPanel.SMALLCOUNT);
  }

  @Test
  public void enlargeAddsLayersOverThePatchAndNothingOutsideTheGrid() {
    open("0");
    stroke(tile(1, 0), tile(2, 1));
    choose(frame.rPanel.enlargeBox);
    Point top = face(1, 0, 0, 1);
    press(top);
    // The 2 by 2 patch of 4 cells gains a layer from one press on its top: 8.
    assertEquals(8, DrawingPanel.SMALLCOUNT);
    drag(top);
    drag(face(2, 1, 1, 1));
    // Dragging on to the new layer's top adds a third layer: 12.
    assertEquals(12, DrawingPanel.SMALLCOUNT);
    assertTrue(shown(1, 0, 2) && shown(2, 1, 2));
    press(face(1, 0, 0, 2));  // the front face, at the grid's edge
    // The cell across the front face at y = 0 lies outside the grid, so nothing is added.
    assertEquals(12, DrawingPanel.SMALLCOUNT);
  }

  @Test
  public void eraseRemovesTheOuterLayerAndGoesOnWhileDragging() {
    open("0");
    stroke(tile(1, 0), tile(2, 1));
    choose(frame.rPanel.enlargeBox);
    press(face(1, 0, 0, 1));
    choose(frame.rPanel.eraseBox);
    Point top = face(1, 0, 1, 1);
    press(top);
    // Two layers of 4. The press removes the outer one, leaving 4.
    assertEquals(4, DrawingPanel.SMALLCOUNT);
    assertFalse(shown(2, 1, 1));
    drag(top);
    drag(face(2, 1, 0, 1));
    // Dragging on to the layer below removes it as well: 0.
    assertEquals(0, DrawingPanel.SMALLCOUNT);
  }

  @Test
  public void eraseAllHidesEveryCellAndGoesBackToDrawSlice() {
    open("0");
    stroke(tile(1, 1), tile(3, 3));
    choose(frame.rPanel.enlargeBox);
    click(frame.rPanel.eraseButton);
    assertEquals(0, DrawingPanel.SMALLCOUNT);
    assertEquals(0.0, DrawingPanel.LARGECOUNT, 0.0);
    // "!t" makes PaintedLabel draw what follows it as a superscript.
    assertEquals("0 Small!t3", frame.bPanel.smallVolumeLabel.text);
    assertEquals(DrawingPanel.DRAWSLICE, DrawingPanel.drawMode);
    assertTrue(frame.rPanel.drawSliceBox.getState());
    assertFalse(shown(2, 2, 0));
    tile(2, 2);  // the floor shows again
  }

  @Test
  public void zoomChangesTheCellSizeWithinItsLimits() {
    open("0");
    DrawingPanel panel = frame.drawingPanel;
    int cells = grid.gridDimension;
    click(frame.rPanel.zoomInButton);
    // One zoom in raises the cell size from 14 to 15, so fewer cells fit.
    assertEquals(15, DrawingPanel.GRIDSIZE);
    assertTrue(grid.gridDimension < cells);
    assertEquals(panel.findGridDimension(15), grid.gridDimension);
    assertEquals(grid.gridDimension, panel.gridFloor.floorDimension);
    // The loop stops when the button is disabled, with at most 20 clicks.
    for (int i = 0; i < 20 && frame.rPanel.zoomInButton.isEnabled(); i++)
      click(frame.rPanel.zoomInButton);
    // The grid still holds RATIO+1 = 13 cells, and one more step would fall under that.
    assertTrue(grid.gridDimension >= DrawingPanel.RATIO + 1);
    assertTrue(panel.findGridDimension(DrawingPanel.GRIDSIZE + 1) < DrawingPanel.RATIO + 1);
    for (int i = 0; i < 20 && frame.rPanel.zoomOutButton.isEnabled(); i++)
      click(frame.rPanel.zoomOutButton);
    assertEquals(DrawingPanel.MINGRIDSIZE, DrawingPanel.GRIDSIZE);
    assertEquals(panel.findGridDimension(DrawingPanel.MINGRIDSIZE), grid.gridDimension);
    // The cells gained by zooming out get floor tiles too.
    tile(grid.gridDimension - 1, grid.gridDimension - 1);  // the new cells are drawn
  }

  @Test
  public void ratioSetsTheLargeUnit() {
    open("0");
    stroke(tile(0, 0), tile(4, 4));
    enter(frame.rPanel.ratioLabel, frame.rPanel.ratioField, "5");
    assertEquals(5, DrawingPanel.RATIO);
    // The label text carries trailing spaces, as the names do at 927.
    assertEquals("5   ", frame.rPanel.ratioLabel.text);
    // The 5 by 5 block holds 25 small cells, and 25 / 5³ = 0.2 large units.
    assertEquals("0.2000 Large!t3", frame.bPanel.largeVolumeLabel.text);
    // the large-unit lines fall between cells 4 and 5
    assertEquals(DrawingPanel.bigGridColor, grid.getElementAt(4, 0, 0).facets[3].outlineColor);
    assertEquals(DrawingPanel.smallGridColor, grid.getElementAt(5, 0, 0).facets[3].outlineColor);
    assertEquals(25, DrawingPanel.SMALLCOUNT);
  }

  @Test
  public void ratioRefusesWhatItCannotTakeAndShrinksTheCellsWhenItMust() {
    open("0");
    // Each refused entry must leave the field at "12" and the ratio and cell size unchanged.
    String[] refused = {"x", "", "2", "99"};  // not a number, empty, under MINRATIO, too large
    for (int i = 0; i < refused.length; i++) {
      enter(frame.rPanel.ratioLabel, frame.rPanel.ratioField, refused[i]);
      assertEquals("12", frame.rPanel.ratioField.getText());
      assertEquals(12, DrawingPanel.RATIO);
      assertEquals(14, DrawingPanel.GRIDSIZE);
    }
    enter(frame.rPanel.ratioLabel, frame.rPanel.ratioField, "20");
    assertEquals(20, DrawingPanel.RATIO);
    // A ratio of 20 needs at least 21 cells, so the cells are made smaller until that many fit.
    assertTrue(DrawingPanel.GRIDSIZE < 14);
    assertTrue(grid.gridDimension >= 21);
    assertTrue(frame.drawingPanel.findGridDimension(DrawingPanel.GRIDSIZE + 1) < 21);
  }

  @Test
  public void unitNamesChangeInBothPanels() {
    open("0");
    enter(frame.rPanel.largeLabel, frame.rPanel.largeName, "Metre");
    enter(frame.rPanel.smallLabel, frame.rPanel.smallName, "Inch");
    assertEquals("Metre  ", frame.rPanel.largeLabel.text);
    assertEquals("Inch  ", frame.rPanel.smallLabel.text);
    assertEquals("1 Metre:", frame.bPanel.largeLabel.getText());
    assertEquals("1 Inch:", frame.bPanel.smallLabel.getText());
    assertEquals("0.0000 Metre!t3", frame.bPanel.largeVolumeLabel.text);
    assertEquals("0 Inch!t3", frame.bPanel.smallVolumeLabel.text);
  }

  @Test
  public void bottomPanelShowsTheVolumeAndBothScaleBars() {
    open("0");
    stroke(tile(0, 0), tile(2, 2));
    BottomPanel b = frame.bPanel;
    assertEquals("Volume:", b.volumeLabel.getText());
    assertEquals("9 Small!t3", b.smallVolumeLabel.text);
    // 9 cells / 12³ = 9 / 1728 = 0.00521, shown as 0.0052.
    assertEquals("0.0052 Large!t3", b.largeVolumeLabel.text);
    int y = b.rect.y + b.rect.height / 2;
    // x where the large scale bar starts; that bar is RATIO = 12 cells long and the small bar one
    // cell.
    int large = b.largeLabel.getX() + b.largeLabel.getWidth() + DrawingPanel.GRIDSIZE - 1;
    int small = b.smallLabel.getX() + b.smallLabel.getWidth() + DrawingPanel.GRIDSIZE - 2;
    // The pixel at each bar's end is red and the one just past it is not.
    assertEquals(Color.red, screen(b, large + 12 * DrawingPanel.GRIDSIZE, y));
    assertNotEquals(Color.red, screen(b, large + 12 * DrawingPanel.GRIDSIZE + 1, y));
    assertEquals(Color.red, screen(b, small + DrawingPanel.GRIDSIZE, y));
    assertNotEquals(Color.red, screen(b, small + DrawingPanel.GRIDSIZE + 1, y));
  }

  @Test
  public void taskPanelShowsOnlyWithProblemOne() {
    open("1");
    RightPanel r = frame.rPanel;
    assertSame(r, r.taskLabel.getParent());
    assertSame(r, r.actualTask.getParent());
    assertSame(r, r.nextButton.getParent());
    assertEquals("Next task", r.nextButton.getLabel());
    // Disposed here because only one frame is kept for putBack.
    frame.dispose();
    open("0");
    r = frame.rPanel;
    assertNull(r.taskLabel.getParent());
    assertNull(r.actualTask.getParent());
    assertNull(r.nextButton.getParent());
  }

  @Test
  public void resizeRefitsTheGridAndKeepsTheCellsThatFit() {
    open("0");
    stroke(tile(0, 0), tile(3, 3));
    int cells = grid.gridDimension;
    frame.setSize(900, 700);
    robot.waitForIdle();
    assertTrue(grid.gridDimension > cells);
    assertEquals(frame.drawingPanel.findGridDimension(14), grid.gridDimension);
    // The floor holds two tiles per cell, one drawn each way up, so 2·n·n objects.
    assertEquals(2 * grid.gridDimension * grid.gridDimension, frame.drawingPanel.gridFloor.objects.size());
    // The 4 by 4 block, 16 cells, survives both resizes, since cells 0 to 3 fit in either grid.
    assertEquals(16, DrawingPanel.SMALLCOUNT);
    frame.setSize(450, 380);
    robot.waitForIdle();
    assertTrue(grid.gridDimension < cells);
    assertEquals(frame.drawingPanel.findGridDimension(14), grid.gridDimension);
    assertEquals(16, DrawingPanel.SMALLCOUNT);
    tile(grid.gridDimension - 1, grid.gridDimension - 1);
  }
}
