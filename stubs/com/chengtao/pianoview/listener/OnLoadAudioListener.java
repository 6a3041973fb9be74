// Stand-in for the chengtao PianoView keyboard library, written from what Best Piano Music calls: the listener of the keys' sound loading.
package com.chengtao.pianoview.listener;

public interface OnLoadAudioListener {
    void loadPianoAudioStart();

    // Percent loaded so far
    void loadPianoAudioProgress(int progress);

    void loadPianoAudioFinish();

    void loadPianoAudioError(Exception e);
}
