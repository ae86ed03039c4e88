// Stand-in for com.github.a.a.a_2, which no registry serves: the time unit that b_2.a reads.
package com.github.a.a;

public enum a_2 {
    SECONDS(1000L);

    final long millis;

    a_2(long millis) {
        this.millis = millis;
    }
}
