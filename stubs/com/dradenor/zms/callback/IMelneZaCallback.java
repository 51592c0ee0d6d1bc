// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.callback.IMelneZaCallback): hears the engine's own log lines.
package com.dradenor.zms.callback;


public interface IMelneZaCallback {
    void onMelneZaCallback(String log);
}
