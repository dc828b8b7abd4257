/*
 * Pulls a three-character run of digits and dots out of a text.
 */
package com.syrorex.gaozhongapp.xgk.tools;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MatchesUtil {
    public static String getDynamicPassword(String content){
        Pattern continuousNumberPattern = Pattern.compile("[0-9\\.]+");
        Matcher m = continuousNumberPattern.matcher(content);
        String dynamicPassword= "";
        // Every match is scanned and each 3-character one overwrites the previous, so the last
        // wins; "code 12 345 6789" yields 345, and no match leaves the empty string.
        while (m.find()) {
            if (m.group().length() == 3) {
                // Prints each qualifying match to standard output as a side effect.
                System.out.print(m.group());
                dynamicPassword = m.group();
            }
        }
        return dynamicPassword;
    }

}
