/*
 * Maps touches on the key strip to one of 13 note zones and asks the activity to play them. Down
 * and move events both compare the touch x with the activity's keyWidth and call playNote.
 * playNote ignores a zone equal to currentNote, so sliding within one key sounds it once, and
 * crossing into another key sounds the new one. Up resets currentNote to 1000, which no zone can
 * match, so the next press plays again even on the same key.
 */
package com.beltevo.bestpianomusic.xylophone;

import android.view.MotionEvent;
import android.view.View;

class KeyTouchListener implements View.OnTouchListener {
    final XylophoneActivity activity;

    KeyTouchListener(XylophoneActivity xylophoneActivity) {
        this.activity = xylophoneActivity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int zone = 0;
        int x = (int) event.getX();
        // Each key takes an equal slice of the layout width; touches outside every slice play key 9
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each range includes its upper bound. With keyWidth 100 (a 1300-pixel layout), x
                // = 100 is zone 0, x = 101 is zone 1 and x = 250 is zone 2. x is cast to an int
                // first, so 100.7 also counts as zone 0.
                if (x >= 0 && x <= this.activity.keyWidth) {
                    zone = 0;
                } else if (this.activity.keyWidth < x && x <= this.activity.keyWidth * 2.0f) {
                    zone = 1;
                } else if (this.activity.keyWidth * 2.0f < x && x <= this.activity.keyWidth * 3.0f) {
                    zone = 2;
                } else if (this.activity.keyWidth * 3.0f < x && x <= this.activity.keyWidth * 4.0f) {
                    zone = 3;
                } else if (this.activity.keyWidth * 4.0f < x && x <= this.activity.keyWidth * 5.0f) {
                    zone = 4;
                } else if (this.activity.keyWidth * 5.0f < x && x <= this.activity.keyWidth * 6.0f) {
                    zone = 5;
                } else if (this.activity.keyWidth * 6.0f < x && x <= this.activity.keyWidth * 7.0f) {
                    zone = 6;
                } else if (this.activity.keyWidth * 7.0f < x && x <= this.activity.keyWidth * 8.0f) {
                    zone = 7;
                } else if (this.activity.keyWidth * 8.0f < x && x <= this.activity.keyWidth * 9.0f) {
                    zone = 8;
                } else if (this.activity.keyWidth * 9.0f < x && x <= this.activity.keyWidth * 10.0f) {
                    zone = 9;
                } else if (this.activity.keyWidth * 10.0f < x && x <= this.activity.keyWidth * 11.0f) {
                    zone = 10;
                } else if (this.activity.keyWidth * 11.0f < x && x <= this.activity.keyWidth * 12.0f) {
                    zone = 11;
                } else if (this.activity.keyWidth * 12.0f < x && x <= this.activity.keyWidth * 13.0f) {
                    zone = 12;
                } else {
                    zone = 9;
                }
                this.activity.playNote(zone);
                // Returning true claims the gesture, so the layout receives the following move and
                // up events.
                return true;
            case MotionEvent.ACTION_UP:
                // Without this reset, playNote would skip a repeated tap on the last key played.
                this.activity.currentNote = 1000;
                return true;
            // This uses the same range test as a press; repeated moves inside one key do not sound
            // it again.
            case MotionEvent.ACTION_MOVE:
                if (x >= 0 && x <= this.activity.keyWidth) {
                    zone = 0;
                } else if (this.activity.keyWidth < x && x <= this.activity.keyWidth * 2.0f) {
                    zone = 1;
                } else if (this.activity.keyWidth * 2.0f < x && x <= this.activity.keyWidth * 3.0f) {
                    zone = 2;
                } else if (this.activity.keyWidth * 3.0f < x && x <= this.activity.keyWidth * 4.0f) {
                    zone = 3;
                } else if (this.activity.keyWidth * 4.0f < x && x <= this.activity.keyWidth * 5.0f) {
                    zone = 4;
                } else if (this.activity.keyWidth * 5.0f < x && x <= this.activity.keyWidth * 6.0f) {
                    zone = 5;
                } else if (this.activity.keyWidth * 6.0f < x && x <= this.activity.keyWidth * 7.0f) {
                    zone = 6;
                } else if (this.activity.keyWidth * 7.0f < x && x <= this.activity.keyWidth * 8.0f) {
                    zone = 7;
                } else if (this.activity.keyWidth * 8.0f < x && x <= this.activity.keyWidth * 9.0f) {
                    zone = 8;
                } else if (this.activity.keyWidth * 9.0f < x && x <= this.activity.keyWidth * 10.0f) {
                    zone = 9;
                } else if (this.activity.keyWidth * 10.0f < x && x <= this.activity.keyWidth * 11.0f) {
                    zone = 10;
                } else if (this.activity.keyWidth * 11.0f < x && x <= this.activity.keyWidth * 12.0f) {
                    zone = 11;
                } else if (this.activity.keyWidth * 12.0f < x && x <= this.activity.keyWidth * 13.0f) {
                    zone = 12;
                } else {
                    zone = 9;
                }
                this.activity.playNote(zone);
                return true;
            // Cancel and other actions leave currentNote unchanged, so the held key does not
            // replay until a different key or an up event comes.
            default:
                return true;
        }
    }
}
