// Stand-in for Chivox's speech scoring engine (com.chivox.aiengine.EvalResult): one scoring result.
package com.chivox.aiengine;

public class EvalResult {
}
