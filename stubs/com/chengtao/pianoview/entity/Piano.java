// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: the kinds of key.
package com.chengtao.pianoview.entity;

public class Piano {
    public enum PianoKeyType {WHITE, BLACK}

    // The note of a white key, or of the white key that a black key sharpens
    public enum PianoVoice {DO, RE, MI, FA, SO, LA, SI}
}
