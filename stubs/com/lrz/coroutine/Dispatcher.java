// Stand-in for the "Coroutine" library (com.lrz.coroutine, RongzhiLiu) Dispatcher: names the thread a
// flow's work or callback runs on. The app's own AdFlowFactory does the scheduling.
package com.lrz.coroutine;

public enum Dispatcher {
    /** The main (UI) thread. */
    MAIN,
    /** A pool for blocking work such as network and disk. */
    IO,
    /** A pool for CPU work. */
    BACKGROUND
}
