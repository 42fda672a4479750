/*
 * Holds a rhyme's language, name and URL in public fields.
 */
package com.velmedex.tamillanguage;

public class RhymeDetails {

	public String LANGUAGE;
	public String RHYME_NAME;
	public String URL;
}
