// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: the keyboard's listener.
package com.chengtao.pianoview.listener;

import com.chengtao.pianoview.entity.Piano;

public interface OnPianoListener {
    // The keyboard is laid out and ready
    void onPianoInitFinish();

    // A key was pressed
    void onPianoClick(Piano.PianoKeyType type, Piano.PianoVoice voice, int group, int position);
}
