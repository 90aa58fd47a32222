package core;

/**
 * The common parent of the functions in app.functions, each returning an R.
 */
public interface FunctionBase<R> {
}
