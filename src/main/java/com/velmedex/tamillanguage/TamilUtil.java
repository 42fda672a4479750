package com.velmedex.tamillanguage;

/**
 * Converts Unicode Tamil into the legacy 8-bit encoding of the Bamini font (Bamini.ttf).
 */
public class TamilUtil {

	/**
	 * Unicode letters and, at the same index, their Bamini keys. A consonant followed by the
	 * pulli (்) becomes the consonant key plus ";". ௗ is the au length mark of a decomposed ஔ.
	 */
	private static final char[] TAMIL = { 'அ', 'ஆ', 'இ', 'ஈ', 'உ', 'ஊ', 'எ', 'ஏ', 'ஐ',
			'ஒ', 'ஓ', 'ஔ', 'க', 'ங', 'ச', 'ஞ', 'ட', 'ண', 'த', 'ந', 'ப', 'ம', 'ய', 'ர', 'ல',
			'வ', 'ழ', 'ள', 'ற', 'ன', '்', 'ௗ' };
	private static final String[] BAMINI = { "m", "M", ",", "<", "c", "C", "v", "V", "I",
			"x", "X", "xs", "f", "q", "r", "Q", "l", "z", "j", "e", "g", "k", "a", "u", "y",
			"t", "o", "s", "w", "d", ";", "s" };

	/**
	 * Type 0 converts to Bamini; characters without a mapping pass through. Other types return
	 * the text unchanged.
	 */
	public static String convertToTamil(int type, String text) {
		if (type != 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String key = null;
			for (int j = 0; j < TAMIL.length; j++) {
				if (TAMIL[j] == c) {
					key = BAMINI[j];
					break;
				}
			}
			if (key != null) {
				sb.append(key);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
