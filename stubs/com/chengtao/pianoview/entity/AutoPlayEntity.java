// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: a step of a tune that the keyboard plays.
package com.chengtao.pianoview.entity;

public class AutoPlayEntity {
    public final Piano.PianoKeyType type;
    public final int group;
    public final int position;
    // Milliseconds until the next step
    public final int time;

    public AutoPlayEntity(Piano.PianoKeyType type, int group, int position, int time) {
        this.type = type;
        this.group = group;
        this.position = position;
        this.time = time;
    }
}
