package fi.melvotra;

import java.awt.MenuBar;
import java.util.EventListener;

public class OptionsMenuBar extends MenuBar {
	/**
	 * Create a menu bar with one menu for each of the menu specifications,
	 * all using the given listener.
	 */
	public OptionsMenuBar(Object[][] menus, EventListener listener) {
		// Each row of menus becomes one menu, in array order.
		for (int i = 0; i < menus.length; i++)
			add(new OptionsMenu(menus[i], listener));
	}

	/**
	 * Get the menu with menuName as its label.
   * @param menuName The name of the menu to be retrieved.
	 * @return The menu or null
	 */

  public OptionsMenu getMenu(String menuName){
    int count = getMenuCount();
    for (int i = 0; i < count; i++) {
      // This returns the first exact label match. A null menuName throws here.
      if (menuName.equals(getMenu(i).getLabel())) {
        return (OptionsMenu)getMenu(i);
      }
    }
    return null;
  }
}
