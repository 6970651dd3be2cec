/*
 * Immutable pair of two ints, each set once in the constructor.
 */
package app.pay;

public class SourceKey {
  public final int type;
  public final int fromHash;

  public SourceKey(int type, int fromHash) {
    this.type = type;
    this.fromHash = fromHash;
  }
}
