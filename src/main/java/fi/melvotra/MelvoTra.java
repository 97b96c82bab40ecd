/*
 * Applet that reads the language and problem parameters, builds the text table and shows a start
 * button. The button opens at most one MeasureFrame at a time, until restart re-enables it.
 */
package fi.melvotra;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class MelvoTra extends Applet {
  static String langArg;
  static Table textTable;

  int problemNumber;
  Button startButton;

  class AL implements ActionListener {
    public void actionPerformed(ActionEvent evt) {
      // The flag and the disabled button together stop a second frame from opening.
      if (! frameStarted) {
        frameStarted = true;
        startButton.setEnabled(false);
	measureFrame = new MeasureFrame(MelvoTra.this);
      }
    }
  }

  boolean frameStarted = false;
  MeasureFrame measureFrame;

  public void init() {
    setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    setSize(250, 100);
    setBackground(Color.lightGray);
    langArg = getParameter("language");
    textTable = new Table(langArg);
    // A missing or non-numeric Problem makes parseInt throw, leaving 0. Values outside 0 to 1,
    // such as 5, leave problemNumber at its default 0.
    int problemNum = 0;
    try {
      problemNum = Integer.parseInt(getParameter("Problem"));
    } catch(NumberFormatException e) {
    }
    if (problemNum >= 0 && problemNum <= 1) {
      problemNumber = problemNum;
    }
    startButton = new Button(Table.lookUp("startButtonText"));
    startButton.setBackground(Color.yellow);
    add(startButton);
    AL listener = new AL();
    startButton.addActionListener(listener);
  }

  public void restart() {
    frameStarted = false;
    startButton.setEnabled(true);
  }
}
