/*
 * Callback taking three arguments of independent types and returning nothing.
 */
package app.util.function;

public interface TriConsumer<P,P1,P2> {
     void call(P p,P1 p1,P2 p2);
}
