// Stand-in for Chivox's speech scoring engine (com.chivox.aiengine.EvalResult): one scoring result,
// as the JSON text the engine returns.
package com.chivox.aiengine;

public class EvalResult {
    private final String text;

    public EvalResult() {
        this("");
    }

    public EvalResult(String text) {
        this.text = text == null ? "" : text;
    }

    public String text() {
        return text;
    }
}
