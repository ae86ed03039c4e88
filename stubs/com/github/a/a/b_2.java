// Stand-in for com.github.a.a.b_2, which no registry serves: turns a time in a given unit
// since the epoch into a Date.
package com.github.a.a;

import java.util.Date;

public class b_2 {

    public static Date a(long time, a_2 unit) {
        return new Date(time * unit.millis);
    }
}
