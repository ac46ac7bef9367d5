// Replacement for ftlibrary's FDateUtils: a Date as epoch milliseconds (what FPublic.timeStamp2Date reads).
package com.fangtao.ftlibrary;

import java.util.Date;

public class FDateUtils {
    public static long getTime(Date date) {
        return date.getTime();
    }
}
