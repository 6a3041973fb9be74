// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: a step of a tune that the keyboard plays.
package c.a.a.a;

public class a_2 {
    public final c_2.b_2 type;
    public final int group;
    public final int position;
    // Milliseconds until the next step
    public final int time;

    public a_2(c_2.b_2 type, int group, int position, int time) {
        this.type = type;
        this.group = group;
        this.position = position;
        this.time = time;
    }
}
