package fi.melvotra;

/**
 * Formats numbers for the panels.
 */
class UF {

	/**
	 * The value rounded to that many decimals, with the language's decimal separator.
	 */
	public static String format(double value, int decimals) {
		long scale = 1;
		for (int i = 0; i < decimals; i++)
			scale *= 10;
		long n = Math.round(value * scale);
		String result = String.valueOf(n / scale);
		if (decimals > 0)
			result += Table.lookUp("decSep") + String.valueOf(scale + n % scale).substring(1);
		return result;
	}
}
