/*
 * Removes script and style blocks with their contents, case-insensitively and across lines, then
 * strips every remaining tag and trims the result.
 */
package com.cyvato.tourguidepass.utils;

/**
 * 去掉HTML标签
 */
public class H5Del {

    public static String delHTMLTag(String htmlStr) {
        htmlStr = htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
        htmlStr = htmlStr.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
        htmlStr = htmlStr.replaceAll("<[^>]+>", "");
        return htmlStr.trim();
    }
}
