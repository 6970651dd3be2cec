/*
 * Task with no result: compute returns null, so run resolves its flow with null.
 */
package app.coroutine.promise;

public class VoidTask extends Task<Void> {

    @Override
    public Void compute() {
        return null;
    }
}
