package app.main.trace;

/** Marks an object that follows the page traces of a web screen. */
public interface TraceListener {
}
