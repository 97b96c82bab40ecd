/*
 * Builds the right-hand control panel of the measuring frame and lays it out by hand. The panel
 * holds drawing-mode checkboxes, erase and zoom buttons, a "1 large = ratio small" row and, when
 * the frame has a problem number, a task section. The listeners write to the static DrawingPanel
 * state (drawMode, GRIDSIZE) or to the owner's names, then repaint. Each repaint runs initialize()
 * again, so the layout always follows the current entry flags and names. A label is swapped for a
 * text field on mouse press, and the field's value is written back on Enter or on focus loss.
 */
package fi.melvotra;

import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RightPanel extends Panel{
	MeasureFrame owner;
	/**
	 * Framed area inside the panel; initialize() recomputes it on every paint, and paintRight
	 * fills and outlines it.
	 */
	Rectangle rect;
	
	Font fo1 = new Font("Dialog", Font.PLAIN, 11);
	/**
	 * Every width and height in initialize() is measured with these metrics, so the layout assumes
	 * the components keep fo1.
	 */
	FontMetrics fm1 = getFontMetrics(fo1);
	Font fo2 = new Font("Dialog", Font.BOLD, 11);

	/**
	 * Fixed width that getPreferredSize reports; the height follows the owner frame.
	 */
	int rightWidth = 150;
	
	CheckboxGroup drawGroup = new CheckboxGroup();
	Checkbox drawSliceBox, enlargeBox, eraseBox;
	Button eraseButton;
	Button zoomInButton, zoomOutButton;

	PaintedLabel largeLabel, ratioLabel, smallLabel;
	TextField largeName, ratioField, smallName; 
	Label oneLabel, isLabel;
	/**
	 * Each flag is true while its text field is shown in place of its painted label; initialize()
	 * reads the flags to decide which of the pair to position.
	 */
	boolean largeEntry = false;
	boolean ratioEntry = false;
	boolean smallEntry = false;

	Button nextButton; 
	PaintedLabel actualTask;
	Label taskLabel;
	
	public RightPanel(MeasureFrame frame){
		owner = frame;
		
		setBackground(owner.appletBackground);
		// With no layout manager, a component only gets a size when initialize() calls setBounds
		// on it; until then it has zero size.
		setLayout(null);
		
		drawSliceBox = new Checkbox(Table.lookUp("drawSliceText"), true, drawGroup);
		drawSliceBox.setFont(fo1);
		drawSliceBox.setBackground(owner.rightBackground);
		add(drawSliceBox);
		DrawIL drawIL = new DrawIL();
		drawSliceBox.addItemListener(drawIL);
		
		enlargeBox = new Checkbox(Table.lookUp("enlargeText"), false, drawGroup);
		enlargeBox.setFont(fo1);
		enlargeBox.setBackground(owner.rightBackground);
		add(enlargeBox);
		enlargeBox.addItemListener(drawIL);
		
		eraseBox = new Checkbox(Table.lookUp("eraseText"), false, drawGroup);
		eraseBox.setFont(fo1);
		eraseBox.setBackground(owner.rightBackground);
		add(eraseBox);
		eraseBox.addItemListener(drawIL);
		
		eraseButton = new Button(Table.lookUp("eraseAllText"));
		eraseButton.setFont(fo1);
		eraseButton.setBackground(owner.rightBackground);
		add(eraseButton);
		EraseAllAL eraseAllAL = new EraseAllAL();
		eraseButton.addActionListener(eraseAllAL);
		
		zoomInButton = new Button(Table.lookUp("zoomInText"));
		zoomInButton.setFont(fo1);
		zoomInButton.setBackground(owner.rightBackground);
		add(zoomInButton);
		ZoomInAL zoomInAL = new ZoomInAL();
		zoomInButton.addActionListener(zoomInAL);
		
		zoomOutButton = new Button(Table.lookUp("zoomOutText"));
		zoomOutButton.setFont(fo1);
		zoomOutButton.setBackground(owner.rightBackground);
		add(zoomOutButton);
		ZoomOutAL zoomOutAL = new ZoomOutAL();
		zoomOutButton.addActionListener(zoomOutAL);

		oneLabel = new Label("1", Label.RIGHT);
		oneLabel.setFont(fo1);
		oneLabel.setBackground(owner.rightBackground);
		add(oneLabel);

		largeLabel = new PaintedLabel();
		largeLabel.setFont(fo1);
		largeLabel.setBackground(owner.rightBackground);
		add(largeLabel);
		largeLabel.addMouseListener(new LargeLabelML(this));

		// The three text fields are not added here; each is added only when its label is pressed
		// and is removed again when editing ends.
		largeName = new TextField();
		largeName.setFont(fo1);
		LargeNameFLAL largeLAL = new LargeNameFLAL(this);
		largeName.addFocusListener(largeLAL);
		largeName.addActionListener(largeLAL); 

		isLabel = new Label(Table.lookUp("equalsText"));
		isLabel.setFont(fo1);
		isLabel.setBackground(owner.rightBackground);
		add(isLabel);

		ratioLabel = new PaintedLabel();
		ratioLabel.setFont(fo1);
		ratioLabel.setBackground(owner.rightBackground);
		add(ratioLabel);
		ratioLabel.addMouseListener(new RatioLabelML(this));

		ratioField = new TextField();
		ratioField.setFont(fo1);
		RatioFLAL ratioLAL = new RatioFLAL(this);
		ratioField.addFocusListener(ratioLAL);
		ratioField.addActionListener(ratioLAL);

		smallLabel = new PaintedLabel();
		smallLabel.setFont(fo1);
		smallLabel.setBackground(owner.rightBackground);
		add(smallLabel);
		smallLabel.addMouseListener(new SmallLabelML(this));

		smallName = new TextField();
		smallName.setFont(fo1);
		SmallNameFLAL smallLAL = new SmallNameFLAL(this);
		smallName.addFocusListener(smallLAL);
		smallName.addActionListener(smallLAL);

		nextButton = new Button(Table.lookUp("nextTaskText"));
		nextButton.setFont(fo1);
		nextButton.setBackground(owner.rightBackground);
		// The task widgets are added only for problem numbers of 1 or more, but initialize() still
		// sets their bounds either way.
		if (owner.problemNumber >= 1) add(nextButton);

		actualTask = new PaintedLabel();
		actualTask.setFont(fo1);
		actualTask.setBackground(owner.rightBackground);
		if (owner.problemNumber >= 1) add(actualTask);

		taskLabel = new Label(Table.lookUp("taskText"));
		taskLabel.setFont(fo1);
		taskLabel.setBackground(owner.rightBackground);
		if (owner.problemNumber >= 1) add(taskLabel);

	}
	
	/**
	 * Stacks the controls top to bottom from rect.y, centring most rows with space = (rect.width -
	 * width)/2, then places the task section bottom-up from the frame's lower edge.
	 */
	public void initialize() {
		// initialization components in right panel
		rect = new Rectangle(0,
                             DrawingPanel.topSpace,
                             getSize().width-DrawingPanel.leftSpace,
		                     getSize().height-2*DrawingPanel.topSpace);
		int vGap = DrawingPanel.topSpace/2;  // allow different y/x gaps
		int hGap = DrawingPanel.leftSpace/2;
		
		int currentX =rect.x;
		int currentY =rect.y + 2*vGap;
		
		// The checkbox width is the wider of the draw-slice and erase labels plus 30 pixels for
		// the box itself, and all three checkboxes share it.
		int width =
			Math.max( fm1.stringWidth(drawSliceBox.getLabel())+30,
					  fm1.stringWidth(eraseBox.getLabel())+30); // 30 is space for cbox
		// One and a half text lines per row; for example, a font height of 14 gives rows 21 pixels
		// high.
		int height = 3*fm1.getHeight()/2;
		
		int space = (rect.width-width)/2;
		drawSliceBox.setBounds(currentX+space, currentY, width, height);
		currentY += height;
		
		enlargeBox.setBounds(currentX+space, currentY, width, height);
		currentY += height;

		eraseBox.setBounds(currentX+space, currentY, width, height);
		currentY += height+vGap;

		width = fm1.stringWidth(eraseButton.getLabel())+10;
		space = (rect.width-width)/2;
		eraseButton.setBounds(currentX+space, currentY, width, height);
		currentY += height+4*vGap;
		
		width =
			Math.max( fm1.stringWidth(zoomInButton.getLabel())+10,
					  fm1.stringWidth(zoomOutButton.getLabel())+10);
		// Centres the two equal-width zoom buttons with an hGap between them; for example,
		// rect.width 140, width 50 and hGap 5 give space 17, so zoom-in starts at x+17 and
		// zoom-out at x+72.
		space = (rect.width-2*width-hGap)/2;
		zoomInButton.setBounds(currentX+space, currentY, width, height);
		currentX += width+hGap;
		zoomOutButton.setBounds(currentX+space, currentY, width, height);
		// The name and ratio rows start at a fixed indent (6*hGap, then 5*hGap for the ratio row)
		// instead of being centred.
		currentX = rect.x+6*hGap;
		currentY += height+4*vGap;

		// In both branches the second widget is given the width of owner.maxName, so the text
		// field fills the same slot as the label it replaces; the label text gets trailing spaces
		// as padding.
		if (largeEntry) {
			largeName.setText(owner.largeName);
			width = fm1.stringWidth(oneLabel.getText())+
			        fm1.stringWidth(owner.maxName);
			oneLabel.setBounds(currentX, currentY,
							   fm1.stringWidth(oneLabel.getText()), height);
			currentX += oneLabel.getSize().width+2*hGap;
			largeName.setBounds(currentX, currentY,
			                    fm1.stringWidth(owner.maxName), height);
		} else {
			largeLabel.text = owner.largeName+"  ";
			width = fm1.stringWidth(oneLabel.getText())+
			        fm1.stringWidth(owner.maxName);
			space = (rect.width-width)/2;
			oneLabel.setBounds(currentX, currentY,
			                   fm1.stringWidth(oneLabel.getText()), height);
			currentX += oneLabel.getSize().width+2*hGap;
			largeLabel.setBounds(currentX, currentY,
			                     fm1.stringWidth(owner.maxName), height);
		}

		currentX = rect.x+6*hGap;
		currentY += height;

		width = fm1.stringWidth(isLabel.getText())+10;
		space = (rect.width-width)/2;
		isLabel.setBounds(currentX, currentY, width, height);

		currentX = rect.x+5*hGap;
		currentY += height;

		// ratioEntry is checked before smallEntry, so if both are set the ratio field is laid out.
		// The width of "XXXX" reserves room for the ratio number in every case.
		if (ratioEntry) {
			ratioField.setText(UF.format(DrawingPanel.RATIO, 0));
			smallLabel.text = owner.smallName;
			width = fm1.stringWidth("XXXX")+
			        fm1.stringWidth(owner.maxName);
			space = (rect.width-width)/2;
			ratioField.setBounds(currentX, currentY,
								 fm1.stringWidth("XXXX"), height);
			currentX += ratioField.getSize().width;
			smallLabel.setBounds(currentX, currentY, 
			                     fm1.stringWidth(owner.maxName), height);
		} else if (smallEntry) {
			// The ratio label is rebuilt from DrawingPanel.RATIO on every layout, so it shows the
			// stored ratio, not whatever was last typed into the field.
			ratioLabel.text = UF.format(DrawingPanel.RATIO, 0)+"    ";
			smallName.setText(owner.smallName);
			width = fm1.stringWidth("XXXX")+
			        fm1.stringWidth(owner.maxName);
			space = (rect.width-width)/2;
			ratioLabel.setBounds(currentX, currentY,
								  fm1.stringWidth("XXXX"), height);
			currentX += ratioLabel.getSize().width;
			smallName.setBounds(currentX, currentY, 
			                    fm1.stringWidth(owner.maxName), height);
		} else {
			ratioLabel.text = UF.format(DrawingPanel.RATIO, 0)+"   ";
			smallLabel.text = owner.smallName+"  ";
			width = fm1.stringWidth("XXXX")+
			        fm1.stringWidth(owner.maxName);
			space = (rect.width-width)/2;
			ratioLabel.setBounds(currentX, currentY,
								  fm1.stringWidth("XXXX"), height);
			currentX += ratioLabel.getSize().width;
			smallLabel.setBounds(currentX, currentY, 
			                     fm1.stringWidth(owner.maxName), height);
		}
		// Tasks
		
		currentX = rect.x;  // reset position
		currentY += height+vGap;
		// From here positions are measured upward: each component's top is currentY - height, and
		// currentY then moves up by one row plus 2*vGap.
		currentY = rect.y+rect.height-vGap;   // reposition from bottom
		width = fm1.stringWidth(nextButton.getLabel()) + 10;
		space = (rect.width-width)/2;
		nextButton.setBounds(currentX+space, currentY-height, width, height);
		currentY -= height+2*vGap;

		actualTask.text = "hier opdracht";
		// The two extra spaces pad the measured width so the painted text is not clipped at the
		// label's edge.
		width = fm1.stringWidth(actualTask.text+"  ");
		space = (rect.width-width)/2;
		actualTask.setBounds(currentX+space, currentY-height, width, height);
		currentY -= height+2*vGap;

		width = fm1.stringWidth(taskLabel.getText());
		space = (rect.width-width)/2;
		taskLabel.setBounds(currentX+space, currentY-height, width, height);
		currentY -= height+2*vGap;

	}
	
	/**
	 * Maps whichever checkbox in drawGroup is now selected to the shared static
	 * DrawingPanel.drawMode, which the drawing panel reads.
	 */
	class DrawIL implements ItemListener{
		public void itemStateChanged(ItemEvent e){
			Checkbox choosen = drawGroup.getSelectedCheckbox();
			if(choosen== drawSliceBox){
				DrawingPanel.drawMode = DrawingPanel.DRAWSLICE;
			} else if (choosen ==enlargeBox) {
				DrawingPanel.drawMode = DrawingPanel.ENLARGE;
			} else if (choosen ==eraseBox) {
				DrawingPanel.drawMode = DrawingPanel.ERASE;
			}
		}
	}

	/**
	 * Clears the 3D grid, refreshes the floor's facet visibility and the counts, and repaints both
	 * panels. It then returns to draw-slice mode; setState on a checkbox does not fire an
	 * ItemEvent, so drawMode has to be set here as well.
	 */
	class EraseAllAL implements ActionListener{
		public void actionPerformed(ActionEvent e){
			// Moving focus to the panel takes it from any open text field, whose focusLost handler
			// then commits the edit first.
			requestFocus();
			owner.drawingPanel.grid3D.eraseAllElements();
			owner.drawingPanel.gridFloor.updateFacetVisibility();
			owner.drawingPanel.updateCounts();
			owner.drawingPanel.repaint();
			owner.bPanel.repaint();
			drawSliceBox.setState(true);
			DrawingPanel.drawMode = DrawingPanel.DRAWSLICE;
		}
	}
	

	/**
	 * Zooming in always makes zooming out possible again, so zoom-out is re-enabled first. Zoom-in
	 * is disabled as soon as the drawing panel refuses a further step, either before or after this
	 * one.
	 */
	class ZoomInAL implements ActionListener{
		public void actionPerformed(ActionEvent e){
			requestFocus();
			zoomOutButton.setEnabled(true);
			if(owner.drawingPanel.zoomInAllowed()) {
				DrawingPanel.GRIDSIZE += DrawingPanel.GRIDSTEP;
				owner.drawingPanel.updateWork();
				if(!owner.drawingPanel.zoomInAllowed()) zoomInButton.setEnabled(false);					
			} else {
				zoomInButton.setEnabled(false);
			}
		}
	}
	
	class ZoomOutAL implements ActionListener{
		public void actionPerformed(ActionEvent e){
			requestFocus();
			zoomInButton.setEnabled(true);
			if(owner.drawingPanel.zoomOutAllowed()) {
				DrawingPanel.GRIDSIZE -= DrawingPanel.GRIDSTEP;
				owner.drawingPanel.updateWork();
				if(!owner.drawingPanel.zoomOutAllowed()) zoomOutButton.setEnabled(false);
			} else {
				zoomOutButton.setEnabled(false);
			}				
		}
	}

	/**
	 * A press swaps the painted label for the text field. The repaint runs initialize() with
	 * largeEntry true, which gives the field its bounds, and the focus request lets typing go
	 * straight into it.
	 */
	static class LargeLabelML extends MouseAdapter{
		private RightPanel panel;
		
		public void mousePressed(MouseEvent e){
			panel.largeEntry = true;
			panel.remove(panel.largeLabel);
			panel.add(panel.largeName);
			panel.repaint();
			panel.largeName.requestFocus(); 
		}
		
		/**
		 * Hovering outlines the label. Taking focus for the panel ends any edit still open in
		 * another field through that field's focusLost.
		 */
		public void mouseEntered(MouseEvent e){
			panel.largeLabel.outline = true;
			panel.requestFocus();
			panel.repaint();
		}

		public void mouseExited(MouseEvent e){
			panel.largeLabel.outline = false;
			panel.repaint();
		}

		LargeLabelML(RightPanel panelx){
            panel = panelx;
		}
	}

	/**
	 * Enter and focus loss commit the edit in the same way. The flag is cleared before the repaint
	 * so that initialize() lays the label out again, and owner.bPanel is repainted as well after
	 * the name changes.
	 */
	static class LargeNameFLAL extends FocusAdapter implements ActionListener{
		private RightPanel panel;
		
		public void actionPerformed(ActionEvent e) {
			panel.largeEntry = false;
			panel.owner.largeName = panel.largeName.getText();
			panel.remove(panel.largeName);
			panel.add(panel.largeLabel);
			panel.largeLabel.outline = false;
			panel.repaint();
			panel.owner.bPanel.repaint();
		}
		
		// as well in focusLost as in the actionlistener the label and textfield 
		// must be switched back
		public void focusLost(FocusEvent e) {
			panel.largeEntry = false;
			panel.owner.largeName = panel.largeName.getText();
			panel.remove(panel.largeName);
			panel.add(panel.largeLabel);
			panel.largeLabel.outline = false;
			panel.repaint();
			panel.owner.bPanel.repaint();
		}
		
		LargeNameFLAL(RightPanel panelx){
			panel = panelx;
		}
	}

	/**
	 * Same swap as the large-name label, but for the ratio number.
	 */
	static class RatioLabelML extends MouseAdapter{
		private RightPanel panel;
		
		public void mousePressed(MouseEvent e){
			panel.ratioEntry = true;
			panel.remove(panel.ratioLabel);
			panel.add(panel.ratioField);
			panel.repaint();
			panel.ratioField.requestFocus(); 
		}
		
		public void mouseEntered(MouseEvent e){
			panel.ratioLabel.outline = true;
			panel.requestFocus();
			panel.repaint();
		}

		public void mouseExited(MouseEvent e){
			panel.ratioLabel.outline = false;
			panel.repaint();
		}

		RatioLabelML(RightPanel panelx){
            panel = panelx;
		}
	}
	
	/**
	 * updateRatio() runs before the swap back, so a rejected value is reset in the field. The
	 * label then shows DrawingPanel.RATIO on the next layout.
	 */
	static class RatioFLAL extends FocusAdapter implements ActionListener{
		private RightPanel panel;
		
		public void actionPerformed(ActionEvent e) {
			panel.ratioEntry = false;
			panel.updateRatio();
			panel.remove(panel.ratioField);
			panel.add(panel.ratioLabel);
			panel.ratioLabel.outline = false;
			panel.repaint();
		}
		
		public void focusLost(FocusEvent e) {
			panel.ratioEntry = false;
			panel.updateRatio();
			panel.remove(panel.ratioField);
			panel.add(panel.ratioLabel);
			panel.ratioLabel.outline = false;
			panel.repaint();
		}
		
		RatioFLAL(RightPanel panelx){
			panel = panelx;
		}
	}
	
	/**
	 * Same swap as the large-name label, for the small-unit name.
	 */
	static class SmallLabelML extends MouseAdapter{
		private RightPanel panel;
		
		public void mousePressed(MouseEvent e){
			panel.smallEntry = true;
			panel.remove(panel.smallLabel);
			panel.add(panel.smallName);
			panel.repaint();
			panel.smallName.requestFocus(); 
		}
		
		public void mouseEntered(MouseEvent e){
			panel.smallLabel.outline = true;
			panel.requestFocus();
			panel.repaint();
		}

		public void mouseExited(MouseEvent e){
			panel.smallLabel.outline = false;
			panel.repaint();
		}

		SmallLabelML(RightPanel panelx){
            panel = panelx;
		}
	}

	/**
	 * Commits the small-unit name to the owner on Enter or on focus loss, then restores the label.
	 */
	static class SmallNameFLAL extends FocusAdapter implements ActionListener{
		private RightPanel panel;
		
		public void actionPerformed(ActionEvent e) {
			panel.smallEntry = false;
			panel.owner.smallName = panel.smallName.getText();
			panel.remove(panel.smallName);
			panel.add(panel.smallLabel);
			panel.smallLabel.outline = false;
			panel.repaint();
			panel.owner.bPanel.repaint();
		}
		public void focusLost(FocusEvent e) {
			panel.smallEntry = false;
			panel.owner.smallName = panel.smallName.getText();
			panel.remove(panel.smallName);
			panel.add(panel.smallLabel);
			panel.smallLabel.outline = false;
			panel.repaint();
			panel.owner.bPanel.repaint();
		}
		
		SmallNameFLAL(RightPanel panelx){
			panel = panelx;
		}
	}

	public Dimension getPreferredSize() {
		return new Dimension(rightWidth, owner.getSize().height);
	}
	
	/**
	 * Calls paint directly, skipping the default background clear, because paint already covers
	 * the whole panel from an offscreen image.
	 */
	public void update(Graphics g){ paint(g);
	}
	
	/**
	 * Double buffering: a new offscreen image the size of the panel is created on every call, the
	 * background and children are painted into it, and it is copied to the screen in one
	 * drawImage.
	 */
	public void paint(Graphics g){
		Image offscreen  = createImage(getSize().width, getSize().height);
		Graphics og = offscreen.getGraphics();
		og.setClip(0,0,getSize().width, getSize().height);
		paintRight(og);
		g.drawImage(offscreen, 0, 0, null);
		og.dispose();
	}
	
	public void paintRight(Graphics g){
		// Layout runs before drawing so that rect and all bounds match the current flags and panel
		// size.
		initialize();
		g.setColor(owner.rightBackground);
		g.fillRect(rect.x, rect.y, rect.width, rect.height);
		g.setColor(Color.black);
		// Subtracting 1 keeps the right and bottom border lines inside rect.
		g.drawRect(rect.x, rect.y, rect.width-1, rect.height-1);
		super.paint(g);
	}

	/**
	 * Parses the ratio field. Text that is not an integer, for example "abc", resets the field to
	 * the current DrawingPanel.RATIO. An integer the drawing panel rejects is reset the same way.
	 * An accepted value stays in the field and re-enables zoom-in if zooming in is allowed again.
	 */
	public void updateRatio() {
		int newValue = 0;
		boolean error = false;
		try {newValue = Integer.parseInt(ratioField.getText());
		} catch (NumberFormatException e) {
			error = true;
			ratioField.setText(String.valueOf(DrawingPanel.RATIO));
		}
		if (!error) {
			if (owner.drawingPanel.newRatioAllowed(newValue)) { 
				ratioField.setText(String.valueOf(newValue));
				if(owner.drawingPanel.zoomInAllowed()) zoomInButton.setEnabled(true);
			} else { // value not allowed
			   ratioField.setText(String.valueOf(DrawingPanel.RATIO));	
			} 
		} 		
	}

}
