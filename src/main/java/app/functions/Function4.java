package app.functions;

import core.FunctionBase;

/**
 * An interface for a function with four parameters.
 */
public interface Function4<P1, P2, P3, P4, R> extends FunctionBase<R> {
    /**
     * Applies the function to p1 through p4, returning an R.
     */
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4);
}
