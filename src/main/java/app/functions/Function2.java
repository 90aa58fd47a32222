package app.functions;

import core.FunctionBase;

/**
 * An interface for a function with two parameters.
 */
public interface Function2<P1, P2, R> extends FunctionBase<R> {
    /**
     * Applies the function to p1 and p2, returning an R.
     */
    R invoke(P1 p1, P2 p2);
}
