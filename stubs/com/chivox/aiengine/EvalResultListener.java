// Stand-in for Chivox's speech scoring engine (com.chivox.aiengine.EvalResultListener): hears
// scoring results and errors.
package com.chivox.aiengine;

public interface EvalResultListener {
    void onEvalResult(EvalResult result);

    void onError(String message, EvalResult result);
}
