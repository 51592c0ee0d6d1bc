package com.dradenor.yike.mvp.people;

import com.baidu.homework.livecommon.baseroom.component.service.AbsComponentService;

import controller.ComponentProvider;

/**
 * 数字人音频：下发的音频（16 kHz 单声道 16 位 PCM）一路播放，一路交给数字人播报；带结束标记的一段播完后回调。
 */
public class AudioSpeakDecodeService extends AbsComponentService implements IAudioSpeakDecodeService {
    private AudioSpeakService.PcmTrack track;
    private IAudioPlayDecodeListener listener;

    public AudioSpeakDecodeService(ComponentProvider provider) {
        super(provider);
    }

    @Override
    public void initDecoderAudio(IAudioPlayDecodeListener listener) {
        this.listener = listener;
        if (track != null) {
            track.release();
        }
        track = new AudioSpeakService.PcmTrack(new AudioSpeakService.PcmTrack.Callback() {
            @Override
            public void onSegmentEnd() {
                if (AudioSpeakDecodeService.this.listener != null) {
                    AudioSpeakDecodeService.this.listener.endDecodePeopleCall();
                }
            }

            @Override
            public void onError() {
                if (AudioSpeakDecodeService.this.listener != null) {
                    AudioSpeakDecodeService.this.listener.endDecodeErrorCall();
                }
            }
        });
    }

    @Override
    public void initDecoderAudioNoZms(IAudioPlayDecodeListener listener) {
        if (track == null) {
            initDecoderAudio(listener);
            return;
        }
        this.listener = listener;
        track.flush();
    }

    private TxPeopleSpeakService people() {
        return controllerProvider.getService(TxPeopleSpeakService.class);
    }

    @Override
    public void appendDecodeData(byte[] data, boolean isEnd) {
        if (track != null) {
            track.append(data, isEnd);
        }
        TxPeopleSpeakService people = people();
        if (people != null) {
            people.feedAudio(data == null ? new byte[0] : data, isEnd);
        }
    }

    @Override
    public void stopDecodeAudio() {
        if (track != null) {
            track.flush();
        }
    }

    @Override
    public void stopTxPeoplePlay() {
        TxPeopleSpeakService people = people();
        if (people != null) {
            people.stopPlay();
        }
    }

    @Override
    public void release() {
        super.release();
        if (track != null) {
            track.release();
            track = null;
        }
        listener = null;
    }
}
