// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: the auto-play listener.
package com.chengtao.pianoview.listener;

public interface OnPianoAutoPlayListener {
    void onPianoAutoPlayStart();

    void onPianoAutoPlayEnd();
}
