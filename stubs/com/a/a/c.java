// Stand-in for the billing library's purchase record; the stand-in store never returns one.
package com.a.a;

public class c {
}
