package app.functions;

import core.FunctionBase;

/**
 * An interface for a function with six parameters.
 */
public interface Function6<P1, P2, P3, P4, P5, P6, R> extends FunctionBase<R> {
    /**
     * Applies the function to p1 through p6, returning an R.
     */
    R invoke(P1 p1, P2 p2, P3 p3, P4 p4, P5 p5, P6 p6);
}
