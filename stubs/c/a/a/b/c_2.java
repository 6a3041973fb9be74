// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: the auto-play listener.
package c.a.a.b;

public interface c_2 {
    // A tune starts
    void k();

    // The tune has ended
    void m();
}
