/*
 * Unit tests for CommandHelper's parsing: quoting in tokenize, & codes in replaceAmpersand, and
 * whole-name pattern matching in matching.
 */
package com.garsatia.chatfilter.commands;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.garsatia.chatfilter.filters.Filter;
import com.garsatia.chatfilter.filters.FilterHide;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class CommandHelperTest {

	@Test
	public void tokenizeGroupsQuotes() {
		// Runs of spaces separate words, and quotes group words and are dropped.
		assertArrayEquals(new String[] { "add", "x", "a b", "c" }, CommandHelper.tokenize("add  x \"a b\" c"));
		// An escaped quote does not end the group, and its backslash is kept.
		assertArrayEquals(new String[] { "a\\\"b" }, CommandHelper.tokenize("\"a\\\"b\""));
		// Empty quotes give an empty word.
		assertArrayEquals(new String[] { "a", "", "b" }, CommandHelper.tokenize("a \"\" b"));
		// An unclosed quote runs to the end of the line.
		assertArrayEquals(new String[] { "a", "b c" }, CommandHelper.tokenize("a \"b c"));
	}

	@Test
	public void replaceAmpersandHonoursEscapes() {
		// Here &c becomes §c, \& becomes a plain &, and \\ stays \\, which leaves the &l after it
		// to become §l.
		assertEquals("§cred & \\\\§l", CommandHelper.replaceAmpersand("&cred \\& \\\\&l"));
	}

	@Test
	public void matchingAnchorsBothEnds() {
		Map<String, Filter> filters = new HashMap<>();
		filters.put("abc", new FilterHide());
		filters.put("b", new FilterHide());
		// A plain find would also take abc, so b matching only b shows both ends are anchored.
		assertEquals(Collections.singleton("b"), CommandHelper.matching(filters, "b").keySet());
		assertEquals(Collections.singleton("abc"), CommandHelper.matching(filters, "a.*").keySet());
	}
}
