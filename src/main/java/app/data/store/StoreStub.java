/*
 * Declares an empty public class with no fields or methods.
 */
package app.data.store;

public class StoreStub {

}
