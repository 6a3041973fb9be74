// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: a key of the keyboard.
package com.chengtao.pianoview.entity;

import android.graphics.Rect;

public class PianoKey {
    public final Piano.PianoKeyType type;
    public final Piano.PianoVoice voice;
    public final int group;
    public final int position;
    public final Rect area = new Rect();
    public int soundId;

    public PianoKey(Piano.PianoKeyType type, Piano.PianoVoice voice, int group, int position) {
        this.type = type;
        this.voice = voice;
        this.group = group;
        this.position = position;
    }
}
