/*
 * Turns the messages that StepRepeatTask posts from its timer thread into step calls on the UI
 * thread. This way the seek bar and its text are only changed on the thread that may touch views.
 */
package com.lorsaren.market;

import android.os.Handler;
import android.os.Message;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Runs the repeated steps of a held button on the UI thread: what is the step mode, arg1 the row
 * (1 to 5) and obj the row's seek bar.
 */
final class RefreshHandler extends Handler {
    final JQuoteKLineAverage owner;

    RefreshHandler(JQuoteKLineAverage owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        TextView text;
        switch (msg.arg1) {
        case 1:
            text = owner.period1Text;
            break;
        case 2:
            text = owner.period2Text;
            break;
        case 3:
            text = owner.period3Text;
            break;
        case 4:
            text = owner.period4Text;
            break;
        // Any arg1 outside 1 to 4 falls through to this branch and uses row 5's text.
        default:
            text = owner.period5Text;
            break;
        }
        // StepRepeatTask puts the row's seek bar in obj; a message without a seek bar there would
        // fail this cast.
        StepClickListener.step((SeekBar) msg.obj, text, msg.what);
    }
}
