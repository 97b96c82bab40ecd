package fi.melvotra;

import java.util.Hashtable;

/**
 * Each row holds a key, then the Dutch text in column 1 and the English text in column 2. Column 3
 * is never chosen by initLanguageCode.
 */
public class Table {
	static String[][] contents= {
	                      {"startButtonText", "Start Maten en Verhoudingen 3D", "Start Measures and Ratios 3D", ""},
	   {"titelText", "Maten en Verhoudingen 3D", "Measures and Ratios 3D", ""},
	   {"versionText", "versie 20030818", "version 20030818", ""},
	   {"programText", "programmeur: Jan Jansen", "programmer: Jan Jansen", ""},
	   {"authorText", "auteur: Piet Pietersen", "author: Piet Pietersen", ""},
	   {"fiText", "VOORBEELD CENTRUM", "SAMPLE CENTRE", ""},
	   
	   {"appletText", "Applet", "Applet", ""},
	   {"stopText", "Stop", "Stop", ""},
	   {"infoText", "Info", "Info", ""},
	   {"smallText", "Duim", "Small", ""},
	   {"largeText", "Voet", "Large", ""},
	   {"drawSliceText", "Teken schijf", "Draw slice", ""},
	   {"enlargeText", "Uitbreiden", "Enlarge", ""},
	   {"eraseText", "Uitvegen", "Erasing", ""},
	   {"eraseAllText", "Alles uitvegen", "Erase all", ""},
	   {"zoomInText", "Zoom in", "Zoom in", ""},
	   {"zoomOutText", "Zoom uit", "Zoom out", ""},
	   {"taskText", "Opdracht:", "Task", ""},  
	   {"equalsText", "is gelijk aan", "equals", ""},
	   {"nextTaskText", "Volgende opdracht", "Next task", ""}, 
       {"volumeText", "Inhoud:", "Volume:", ""},
	   {"decSep", ",", ".", ""}
	};

	/**
	 * This map is static and refilled by each constructor, so the last Table created sets the
	 * language for every lookUp.
	 */
	public static Hashtable table = new Hashtable();

	String language;  // language code
	int languageCode;  // array index into content where the text
					   // corresponding text is to be found

	// Initialize the value for the language to use
	Table(String lang) {
		language = lang;
		initLanguageCode();
		// make the entries for the language to use in the hash-table
		for (int i = 0; i < contents.length; i++) {
			table.put(contents[i][0], contents[i][languageCode]);
		}
	}

	// Initialze the index for the used language
	private void initLanguageCode() {
		// null and unrecognised codes fall back to column 1. The match is case-sensitive, so "EN"
		// also gets column 1.
		if (language == null) { languageCode = 1; }
		else if (language.equals("nl")) { languageCode = 1; }
		else if (language.equals("en")) { languageCode = 2; }
		else { languageCode = 1; } // default is "nl"
	}

    /**
     * A missing key, or any key before a Table is built, yields "" rather than null.
     */
    public static String lookUp(String key) {
		if (table.containsKey(key)) {
			return (String)table.get(key);
		}
		else return "";
	}
}
