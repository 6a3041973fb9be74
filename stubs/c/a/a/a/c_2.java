// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: a key of the keyboard.
package c.a.a.a;

import android.graphics.Rect;

public class c_2 {
    public enum b_2 {WHITE, BLACK}

    // The note of a white key, or of the white key that a black key sharpens
    public enum c_3 {DO, RE, MI, FA, SO, LA, SI}

    public final b_2 type;
    public final c_3 note;
    public final int group;
    public final int position;
    public final Rect area = new Rect();
    public int soundId;

    public c_2(b_2 type, c_3 note, int group, int position) {
        this.type = type;
        this.note = note;
        this.group = group;
        this.position = position;
    }
}
