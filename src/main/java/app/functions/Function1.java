package app.functions;

import core.FunctionBase;

/**
 * An interface for a function with one parameter.
 */
public interface Function1<P1, R> extends FunctionBase<R> {
    /**
     * Applies the function to p1 and returns an R.
     */
    R invoke(P1 p1);
}
