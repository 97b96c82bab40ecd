package fi.melvotra;

import java.awt.Menu;
import java.awt.MenuItem;
import java.awt.event.ActionListener;
import java.util.EventListener;

public class OptionsMenu extends Menu {
	/**
	 * Create a menu labelled spec[0], with an item for each further entry of spec, all using the
	 * given listener.
	 */
	public OptionsMenu(Object[] spec, EventListener listener) {
		super((String) spec[0]);
		for (int i = 1; i < spec.length; i++) {
			MenuItem item = new MenuItem((String) spec[i]);
			item.addActionListener((ActionListener) listener);
			add(item);
		}
	}
}
