package fi.melvotra;

import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Window with one line of text under another, closed by its close box.
 */
public class InfoFrame extends Frame {

  static class WL extends WindowAdapter {
    public void windowClosing(WindowEvent evt) {
      evt.getWindow().dispose();
    }
  }

  public InfoFrame(String title, String[] lines) {
    super(title);
    setLayout(new GridLayout(lines.length, 1));
    for (int i = 0; i < lines.length; i++)
      add(new Label(lines[i], Label.CENTER));
    pack();
    addWindowListener(new WL());
  }
}
