package app.task.chain;

import app.coroutine.promise.Resolver;

/**
 * A Resolver fixed to Integer values; it adds no members.
 */
public class IntegerTask extends Resolver<Integer> {


}
