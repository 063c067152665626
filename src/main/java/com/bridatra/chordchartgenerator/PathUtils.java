/*
 * Offers one shared helper for path strings, reachable only through HELPER, which adds a trailing
 * slash to a path or removes leading dots from an extension.
 */
package com.bridatra.chordchartgenerator;

public abstract class PathUtils
{
    public static final PathHelper HELPER = new PathHelper();

    public static final class PathHelper
    {
        public final String withTrailingSlash(String strPath)
        {
            return strPath.length() == 0 || !strPath.endsWith("/") ? strPath + "/" : strPath;
        }

        public final String stripLeadingDots(String strExt)
        {
            int start;
            // Counts leading dots, so "..txt" becomes "txt" and a string of only dots becomes
            // empty.
            for (start = 0; strExt.length() > start && strExt.charAt(start) == '.'; start++) {}
            String result = strExt.substring(start);
            return result;
        }

        private PathHelper()
        {
        }
    }
}
