/*
 * A contract for asking whether more data remains and for a prepare step.
 */
package app.list.adapter;

public interface LoadController {
    boolean hasMore();
    void prepare();
}
