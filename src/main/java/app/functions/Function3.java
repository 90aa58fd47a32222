package app.functions;

import core.FunctionBase;

/**
 * An interface for a function with three parameters.
 */
public interface Function3<P1, P2, P3, R> extends FunctionBase<R> {
    /**
     * Applies the function to p1 through p3, returning an R.
     */
    R invoke(P1 p1, P2 p2, P3 p3);
}
