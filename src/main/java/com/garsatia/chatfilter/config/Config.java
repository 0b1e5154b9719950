/*
 * Plain holder that Gson reads from and writes to the config file, with filters kept in name
 * order.
 */
package com.garsatia.chatfilter.config;

import com.garsatia.chatfilter.filters.Filter;

import java.util.Map;
import java.util.TreeMap;

public class Config {

	public String version = "1.5";

	public Boolean enabled = true;
	public Map<String, Filter> filters = new TreeMap<>();

}
