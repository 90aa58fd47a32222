package app.functions;

import core.FunctionBase;

/**
 * An interface for a function with no parameters.
 */
public interface Function0<R> extends FunctionBase<R> {
    /**
     * Runs the function with no arguments and returns an R.
     */
    R invoke();
}
