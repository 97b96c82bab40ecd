/*
 * Draws the strip below the drawing. On the left are the large and small unit labels, each
 * followed by a red scale bar measured in GRIDSIZE steps; on the right is the volume readout,
 * built from right to left. The panel has no layout manager, so the labels get their place only
 * from the setBounds calls in initialize. Each paint reruns initialize, so the positions follow
 * the current size and the owner's unit names, and it draws into an offscreen image that is then
 * copied to the screen.
 */
package fi.melvotra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;

class BottomPanel extends Panel {
   MeasureFrame owner;
   Rectangle rect;
   Font labelFont = new Font("Dialog", Font.PLAIN, 11);
   FontMetrics labelMetrics = getFontMetrics(labelFont);
   Font boldFont = new Font("Dialog", Font.BOLD, 11);
   /**
    * One and a half text lines high; bottomHeight adds topSpace above and below, so a 14-pixel
    * line gives 21 plus 2*topSpace.
    */
   int height = 3 * labelMetrics.getHeight() / 2;
   int bottomHeight = height + (2 * DrawingPanel.topSpace);
   int tickSize = 2;       // Size of the ticks in the marker scaler (surface)
   PaintedLabel smallVolumeLabel, largeVolumeLabel;
   Label volumeLabel, smallLabel, largeLabel;
   public BottomPanel(MeasureFrame frame){
      owner=frame;
      setBackground( MeasureFrame.appletBackground );
      setLayout(null);
      largeLabel = new Label("", Label.RIGHT);
      largeLabel.setFont( labelFont );
      largeLabel.setBackground( MeasureFrame.bottomBackground );
      add( largeLabel );
      smallLabel = new Label("", Label.RIGHT);
      smallLabel.setFont( labelFont );
      smallLabel.setBackground( MeasureFrame.bottomBackground );
      add( smallLabel );
      volumeLabel = new Label( Table.lookUp("volumeText") );
      volumeLabel.setFont( labelFont );
      volumeLabel.setBackground( MeasureFrame.bottomBackground );
      add( volumeLabel );
      largeVolumeLabel = new PaintedLabel();
      largeVolumeLabel.setFont( labelFont );
      largeVolumeLabel.setBackground( MeasureFrame.bottomBackground );
      add( largeVolumeLabel );
      smallVolumeLabel = new PaintedLabel();
      smallVolumeLabel.setFont( labelFont );
      smallVolumeLabel.setBackground( MeasureFrame.bottomBackground );
      add( smallVolumeLabel );
   }

   // Unit labels are laid out from the left edge, volume labels from the right edge
   public void initialize(){
      // The box is inset by leftSpace on each side, starts at y=0 and leaves topSpace free at the
      // bottom.
      rect = new Rectangle(DrawingPanel.leftSpace, 0,
		    getSize().width - 2 * DrawingPanel.leftSpace,
		    getSize().height - DrawingPanel.topSpace);
      int vGap = DrawingPanel.topSpace / 2;
      int hGap = DrawingPanel.leftSpace / 2;
      int currentX = rect.x + 1;
      int currentY = rect.y + vGap;
      int width;
      largeLabel.setText("1 "+owner.largeName+":");
      // Rounds the text width up to the next GRIDSIZE multiple and always adds at least one step:
      // with GRIDSIZE 10, a width of 37 gives 40 and a width of 40 gives 50.
      width = ((labelMetrics.stringWidth( largeLabel.getText() ) /
	            DrawingPanel.GRIDSIZE) + 1) * DrawingPanel.GRIDSIZE;
      largeLabel.setBounds(currentX, currentY, width, height);
      // Skips room for the large scale (RATIO grid steps) plus two more steps, which paintBottom
      // fills with the red bar.
      currentX += largeLabel.getSize().width +
                  DrawingPanel.GRIDSIZE * DrawingPanel.RATIO +
                  2 * DrawingPanel.GRIDSIZE;
      smallLabel.setText("1 "+owner.smallName+":");
      width = ((labelMetrics.stringWidth( smallLabel.getText() ) /
                    DrawingPanel.GRIDSIZE) + 1) * DrawingPanel.GRIDSIZE;
      smallLabel.setBounds(currentX, currentY, width, height);

      // Volume labels are placed right to left, each ending at currentX, which then moves left by
      // its width plus two gaps.
      currentX = rect.x + rect.width - hGap;
      currentY = rect.y + vGap;
      smallVolumeLabel.setLabel( UF.format(DrawingPanel.SMALLCOUNT,0)+" "+owner.smallName+"!t3" );
      // Measures the text that setLabel stored in the PaintedLabel, not the string passed in.
      width = labelMetrics.stringWidth( smallVolumeLabel.text );
      smallVolumeLabel.setBounds(currentX-width, currentY,
                        width, height);
      // The next label must end two gaps to the left of this one's start, so the volume labels
      // never overlap.
      currentX -= smallVolumeLabel.getSize().width + (2 * hGap);
      largeVolumeLabel.setLabel( UF.format(DrawingPanel.LARGECOUNT,4)+" "+owner.largeName+"!t3" );
      width = labelMetrics.stringWidth( largeVolumeLabel.text );
      largeVolumeLabel.setBounds(currentX-width, currentY,
                        width, height);
      currentX -= largeVolumeLabel.getSize().width + (2 * hGap);
      width = labelMetrics.stringWidth( volumeLabel.getText() );
      volumeLabel.setBounds(currentX-width, currentY,
                        width, height );
   }

   public Dimension getPreferredSize(){
      return new Dimension(owner.getSize().width, bottomHeight);
   }

   /**
    * Calls paint directly and skips AWT's default background clear, so the offscreen copy replaces
    * the whole area at once.
    */
   public void update(Graphics g){
      paint(g);
   }

   public void paint(Graphics g){
      // A fresh image is made on every paint, and its graphics are disposed of once it is copied.
      Image offscreen = createImage( getSize().width, getSize().height );
      Graphics og = offscreen.getGraphics();
      og.setClip( 0, 0, getSize().width, getSize().height);
      paintBottom(og);
      g.drawImage(offscreen,0,0,null);
      og.dispose();
   }

   public void paintBottom(Graphics g){
      // Runs on every paint so the label bounds and the box follow resizes and name changes.
      initialize();
      g.setColor( MeasureFrame.bottomBackground );
      g.fillRect(rect.x, rect.y, rect.width, rect.height);
      g.setColor( Color.black );
      g.drawRect( rect.x, rect.y, rect.width-1, rect.height-1);
      // Comes after the background fill and before the scales, so the scales are drawn last.
      super.paint(g);
      // The large scale starts GRIDSIZE-1 past the label's right edge at the box's mid-height; it
      // spans RATIO steps with RATIO+1 ticks, so RATIO 5 gives 6 ticks.
      int largeX = largeLabel.getLocation().x + largeLabel.getSize().width +
                  DrawingPanel.GRIDSIZE - 1;
      int largeY = rect.y + rect.height / 2;
      g.setColor( Color.red );
      g.drawLine(largeX, largeY,
                  largeX + DrawingPanel.GRIDSIZE * DrawingPanel.RATIO, largeY);
      for(int i = 0; i <= DrawingPanel.RATIO; i++){
         g.drawLine(largeX + (i * DrawingPanel.GRIDSIZE), largeY - tickSize,
                  largeX + (i * DrawingPanel.GRIDSIZE), largeY + tickSize);
      }
      // The small scale is a single GRIDSIZE step starting GRIDSIZE-2 past its label, with a tick
      // at each end.
      int smallX = smallLabel.getLocation().x + smallLabel.getSize().width +
                  DrawingPanel.GRIDSIZE - 2;
      int smallY = rect.y + rect.height / 2;
      g.setColor( Color.red );
      g.drawLine( smallX,
                  smallY,
                  smallX + DrawingPanel.GRIDSIZE, smallY);
      g.setColor( Color.red );
      g.drawLine( smallX,
                  smallY - tickSize,
                  smallX, smallY + tickSize);
      g.drawLine( smallX + DrawingPanel.GRIDSIZE,
                  smallY - tickSize,
                  smallX + DrawingPanel.GRIDSIZE, smallY + tickSize);
   }
} // BottomPanel
