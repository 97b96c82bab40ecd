package fi.melvotra;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Lightweight label, so that a panel's Container.paint draws it into an offscreen image. In the
 * text, "!t" raises what follows it as a superscript.
 */
class PaintedLabel extends Component {

	String text = "";
	boolean outline = false;  // a rectangle around the label

	public void setLabel(String s) {
		text = s;
	}

	public void paint(Graphics g) {
		g.setColor(getBackground());
		g.fillRect(0, 0, getSize().width, getSize().height);
		g.setColor(Color.black);
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		int y = (getSize().height + fm.getAscent() - fm.getDescent()) / 2;
		int raised = text.indexOf("!t");
		if (raised < 0) {
			g.drawString(text, 0, y);
		} else {
			g.drawString(text.substring(0, raised), 0, y);
			g.drawString(text.substring(raised + 2),
				     fm.stringWidth(text.substring(0, raised)), y - fm.getAscent() / 2);
		}
		if (outline)
			g.drawRect(0, 0, getSize().width - 1, getSize().height - 1);
	}
}
