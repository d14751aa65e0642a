package com.norralix.raise.framework;

public final class StringUtil {

    private StringUtil() {} // Cant construct.
    
    /** 
     * This method is like split() in String, except that it doesn't take a regex as its
     * delimiter, so the restrictions you find in String.split() don't apply for character selection.
     * 
     * @param stringToSplit the actual string we're going to split on
     * @param split the character we're going to split the string on.
     * @return an array of the parts between the delimiters.
     */    
    public static String[] splitWithDelimiter(String stringToSplit, char split) {
        int len = stringToSplit.length();
        int count = 1;
        int startPos = 0;
        
        char[] chars = stringToSplit.toCharArray();

        // count the parts
        for (int i=0;i < chars.length;i++) {
            if (chars[i] == split) {
                count++;
                startPos = 0;
            } else {
                startPos++;
            }
        }

        String[] list = new String[count];

        int j = 0;
        
        // get strings
        if (count > 0) {
            startPos = 0;
            int position = 0;

            for (int i=0;i < chars.length;i++) {
                if (chars[i] == split) {
                    // add the part to the list and move past the delimiter
                    list[j++] = stringToSplit.substring(startPos, position);
                    if (position < len)
                        startPos = position + 1;
                }
                position++;
            }
            
            list[j] = stringToSplit.substring(startPos);
        }
        
        return list;
    }

    public static String cleanString(String rawString) {
        String newString = rawString;
        int idx = newString.indexOf("\\\"");

        while (idx > -1) {
            newString = newString.substring(0, idx) + newString.substring(idx + 1);
            idx = newString.indexOf("\\\"");
        }
        
        return newString;
    }
}
