package com.syronix.nativeso;

/**
 * Stand-in for the native speech recogniser's JNI bindings (a native library that this build
 * cannot load): creating a model or recogniser fails with UnsatisfiedLinkError, as a missing
 * library would; freeing a handle does nothing.
 */
final class NextStarJNI {
    private static final String MISSING = "native speech recogniser library not available";

    private NextStarJNI() {
    }

    static long new_Model(String modelPath, int mode) {
        throw new UnsatisfiedLinkError(MISSING);
    }

    static void delete_Model(long cPtr) {
    }

    static void delete_SpkModel(long cPtr) {
    }

    static long new_Recognizer__SWIG_0(long modelPtr, Model model, float sampleFrequency) {
        throw new UnsatisfiedLinkError(MISSING);
    }

    static long new_Recognizer__SWIG_3(long modelPtr, Model model, String grammar, float sampleFrequency, int graphSubstitute) {
        throw new UnsatisfiedLinkError(MISSING);
    }

    static void delete_Recognizer(long cPtr) {
    }

    static boolean Recognizer_AcceptWaveform(long cPtr, Recognizer recognizer, byte[] data, int length) {
        throw new UnsatisfiedLinkError(MISSING);
    }

    static String Recognizer_PartialResult(long cPtr, Recognizer recognizer) {
        throw new UnsatisfiedLinkError(MISSING);
    }

    static String Recognizer_FinalResult(long cPtr, Recognizer recognizer) {
        throw new UnsatisfiedLinkError(MISSING);
    }
}
