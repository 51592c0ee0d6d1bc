// Stand-in for the maker's live stream engine (ZMS) (com.dradenor.zms.avsource.ZmsAudioMixer): mixes audio
// for recording.
package com.dradenor.zms.avsource;

public class ZmsAudioMixer {
}
