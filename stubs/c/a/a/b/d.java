// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: the keyboard's listener.
package c.a.a.b;

import c.a.a.a.c_2;

public interface d {
    // The keyboard is laid out and ready
    void i();

    // A key was pressed
    void a(c_2.b_2 type, c_2.c_3 note, int group, int position);
}
