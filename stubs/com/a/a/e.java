// Stand-in for com.a.a.e, a library class that no registry serves: the main screen only
// constructs it, so it holds nothing else.
package com.a.a;

public class e {
}
