package com.brirelia.kdrama.util;

/**
 * Matches the first character of a title against a fast-scroll section character of OldListActivity's
 * indexes ("#ㄱㄴ…ㅎ", "#A…Z" and the digits of "#").
 */
public class StringMatcher {
	/**
	 * The range holds 11172 syllables, 19 x 588, so the section index below stays within 0..18.
	 */
	private static final char HANGUL_FIRST = '\uAC00';
	private static final char HANGUL_LAST = '\uD7A3';
	// syllables per initial consonant (21 vowels x 28 finals)
	private static final int PER_INITIAL = 21 * 28;
	// the 19 initial consonants in syllable order, the doubled ones under their plain section
	private static final String INITIAL_SECTIONS = "ㄱㄱㄴㄷㄷㄹㅁㅂㅂㅅㅅㅇㅈㅈㅊㅋㅌㅍㅎ";

	/**
	 * A Hangul syllable matches the section of its initial consonant, a Latin letter its letter in
	 * either case; any other character matches only itself.
	 */
	public static boolean match(String value, String keyword) {
		// Both strings must be non-empty; only their first characters are compared.
		return section(value.charAt(0)) == section(keyword.charAt(0));
	}

	private static char section(char c) {
		if (c >= HANGUL_FIRST && c <= HANGUL_LAST) {
			// For example, '나' (U+B098) is 1176 past U+AC00, and 1176 / 588 = 2 gives ㄴ.
			return INITIAL_SECTIONS.charAt((c - HANGUL_FIRST) / PER_INITIAL);
		}
		if (c >= 'a' && c <= 'z') {
			return (char) (c - 'a' + 'A');
		}
		return c;
	}
}
