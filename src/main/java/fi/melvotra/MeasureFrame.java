/*
 * Builds the measuring window that the applet's start button opens. It has a menu bar driven by
 * one listener, a drawing panel in the centre, and a bottom and a right panel, each given this
 * frame. The stop menu choice and the window close button take the same path: they dispose the
 * frame and call the owner's restart, so a new window can be opened. All visible texts come from
 * the language table by key.
 */
package fi.melvotra;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Color;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class MeasureFrame extends Frame {
  MelvoTra starter;
  OptionsMenuBar mainMenus;
  MIL listener;
  InfoFrame info;
  DrawingPanel drawingPanel;
  BottomPanel bPanel;
  RightPanel rPanel;

  /**
   * Turns both plain and checkbox menu events into the item's label, so processMenuChoice decides
   * by label alone.
   */
  class MIL implements ActionListener, ItemListener {
    public void actionPerformed(ActionEvent evt) {
      String choice = ((MenuItem) evt.getSource()).getLabel();
      processMenuChoice(choice);
    }

    public void itemStateChanged(ItemEvent evt) {
      String choice = ((CheckboxMenuItem) evt.getSource()).getLabel();
      processMenuChoice(choice);
    }
  }

  /**
   * Static, so it keeps its own reference to the frame; closing the window disposes it and
   * re-enables the start button just as the stop choice does.
   */
  static class WL extends WindowAdapter {
    private MeasureFrame frame;
    public void windowClosing(WindowEvent evt) {
      frame.dispose();
      frame.starter.restart();
    }
    WL(MeasureFrame frame) {
      super();
      this.frame = frame;
    }
  }

  public int minWidth = 700;
  public int minHeight = 500;

  public static Color appletBackground = Color.lightGray;
  public static Color bottomBackground = new Color(222, 222, 222);
  public static Color rightBackground = new Color(222, 222, 222);
  public static Color buttonColor = Color.lightGray;
  public static Color workBackground = Color.white;

  /**
   * These initializers run before the constructor body, so tt() is called first here.
   * MelvoTra.init creates the Table before the start button can open this frame.
   */
  Object[][] menuStructure = {
    {tt("appletText"), tt("stopText"), tt("infoText")}
  };
  String[] copyRight={tt("titelText"), tt("versionText"), tt("authorText"),
	  tt("programText"), tt("fiText"), "www.melvotra.example"};

  String smallName = tt("smallText");
  String largeName = tt("largeText");
  String maxName = "XXXXXXXXXX";

  int problemNumber;

  public MeasureFrame(MelvoTra owner) {
    super();
    setVisible(true);
    starter = owner;
    // Copied from the owner, which only ever holds 0 or 1.
    problemNumber = starter.problemNumber;
    setTitle(tt("titelText"));
    listener = new MIL();
    mainMenus = new OptionsMenuBar(menuStructure, listener);
    setMenuBar(mainMenus);
    setLayout(new BorderLayout());
    setSize(minWidth, minHeight);
    drawingPanel = new DrawingPanel(this);
    add(drawingPanel, BorderLayout.CENTER);
    bPanel = new BottomPanel(this);
    add(bPanel, BorderLayout.SOUTH);
    rPanel = new RightPanel(this);
    add(rPanel, BorderLayout.EAST);
    validate();
    // Runs after validate, so the panels are already laid out at the frame's size.
    drawingPanel.initialize();

    WL wListener = new WL(this);
    addWindowListener(wListener);
  }

  public String tt(String key) {
    return Table.lookUp(key);
  }

  /**
   * Labels are compared with the texts for the current language, and any other label is ignored.
   * Each info choice opens a new InfoFrame and replaces the stored reference.
   */
  public void processMenuChoice(String choice) {
    if (choice.equals(tt("stopText"))) {
        dispose();
	starter.restart();
    } else if (choice.equals(tt("infoText"))) {
        info = new InfoFrame(tt("infoText"), copyRight);
        info.setVisible(true);
    }
  }
}
