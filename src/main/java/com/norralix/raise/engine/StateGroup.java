/*
 * Holds one bracketed header section of a server reply: the header text split on '.' by StringUtil
 * into tokens, whose first token serves as type and main key, plus a map built from the section's
 * "key=value" lines, where a repeated key overwrites the earlier value.
 */
package com.norralix.raise.engine;

import com.norralix.raise.framework.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class StateGroup {
	private String headerKey = new String();

	String[] tokens;
	private Map data = new HashMap();

	public StateGroup(String headerKey) {
		this.headerKey = headerKey;
		tokens = StringUtil.splitWithDelimiter(headerKey,'.');

	}

	public String[] getTokens(){
		return tokens;
	}
	/**
	 * Returns the header key.
	 * @return String
	 */
	public String getHeaderKey() {
		return headerKey;
	}

	public void addKeyValueFromString(String line)
	{
		int nIndex = line.indexOf('=');
		// Lines without '=' are ignored; the key ends at the first '=', so "a=b=c" stores key "a"
		// with value "b=c".
		if(nIndex > -1) {
			String key = line.substring(0,nIndex).trim();
			String value = line.substring(nIndex+1).trim(); 
			int nLength = value.length();			
			if (nLength > 0) 
			{
				// Only values of length two or more quoted at both ends lose their quotes, so "x"
				// becomes x while a lone quote stays.
				if ( (nLength > 1) && (value.charAt(0) == '"') &&  (value.charAt(nLength-1) =='"') )
				{
					//remove quotes from around the value parameter.
					value = value.substring(1,nLength-1);
				}
				value = StringUtil.cleanString(value);
			}

			data.put(key, value);
		}
	}
	public String getType() {
		// Throws if the token array is empty.
		return tokens[0];
	}
	public int getTokenCount() {
		return tokens.length;
	}
	public String getToken(int i) {
		return tokens[i];
	}
	
	public Map getData()
	{
		return data;
	}
	
	public String getMainKey()
	{
		return getToken(0);
	}
}
