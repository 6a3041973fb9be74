// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: the listener of the keys' sound loading.
package c.a.a.b;

public interface b_2 {
    // Loading started
    void j();

    // Percent loaded so far
    void a(int percent);

    // Loading is done
    void l();

    // Loading failed
    void a(Exception e);
}
