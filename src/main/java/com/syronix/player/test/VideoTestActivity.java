/*
 * Builds a manual test screen for a video player: onCreate sets up the shared VideoPlayerManager,
 * then initView creates one player over two UnionPlayerView views and wires buttons that set the
 * video config, prepare, start, seek, stop, change speed or ask for an image file. Player
 * callbacks and a main-thread ticker write the state, position, duration and errorCode fields, and
 * each write ends in refreshStatus, which redraws one TextView from all four. Most methods first
 * ask the Robust PatchProxy hook whether it takes the call, and return at once when it does.
 * onDestroy stops the ticker before it releases the player and then the manager.
 */
package com.syronix.player.test;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.common.ui.dialog.DialogUtil;
import com.baidu.homework.common.ui.util.ScreenUtil;
import com.baidu.homework.common.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.syronix.player.render.UnionPlayerView;
import com.syronix.player.video.model.PlayerConfig2;
import com.syronix.player.video.model.VideoConfig;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.api.PlayerCallback;
import app.api.ScaleMode;
import app.api.SplitContent;
import app.player2.BasePlayer;
import app.player2.EmptyPlayerListener;
import app.player2.VideoPlayerManager;

import logging.Logger2;
import com.baidu.homework.R;

/**
 * Owns one player for its lifetime: initView creates it, every listener and the ticker use it, and
 * onDestroy releases it and sets it to null.
 */
public class VideoTestActivity extends ZybBaseActivity {
    /**
     * Static hook passed to each PatchProxy.proxy call; when the result reports isSupported, the
     * method returns that result, or just returns, instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Logger2 logger = new Logger2("IntroActivity", true);

    private BasePlayer player;

    private EditText urlInput, seekInput;
    private TextView statusText;
    /**
     * Last error code from onError, kept as text; it stays null until the first error, so the
     * status line prints "null" until then.
     */
    private String errorCode;
    /**
     * Starts at NONE; only the player listener's callbacks change it, and positionTicker does not
     * poll while it is still NONE.
     */
    private PlayState state = PlayState.NONE;
    /**
     * Written only by positionTicker through setCurrentPosition and shown raw in the status line;
     * both it and duration start at 0.
     */
    private long currentPosition = 0;
    private long duration = 0;


    /**
     * Static factory for an explicit Intent that opens this activity; a redirect that takes the
     * call supplies the Intent instead.
     */
    public static Intent createIntent(Context context) {
        // As a static method it passes null as the instance and true as the static flag, along
        // with its argument, parameter types and return type.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 27161, new Class[]{Context.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        return new Intent(context, VideoTestActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A redirected call returns before super.onCreate, so neither the layout nor the player is
        // set up.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 27162, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_down_layout);

        // The manager must be configured here, before initView asks the same singleton for a
        // player; the pid, log flag, user id and lesson id are fixed values.
        VideoPlayerManager.getInstance().init(new PlayerConfig2.PlayerConfigBuilder()
                .setPid("airclass")
                .setNeedLog(true)
                .setUserId("13000000000")
                .setLessonId("1000")
                .build());

        // Runs after setContentView, because every findViewById inside it needs the inflated
        // layout.
        initView();
    }

    /**
     * Playback phase shown in the status line; refreshStatus prints the constant's text label, not
     * its name.
     */
    public enum PlayState {
        NONE("默认"),
        LOADING("加载中"),
        PLAYING("播放中"),
        COMPLETE("结束");

        public static ChangeQuickRedirect changeQuickRedirect;
        String text;

        PlayState(String text) {
            this.text = text;
        }
    }

    /**
     * Finds the views, creates the player, installs its listener before any button can act, binds
     * every button, and finally starts positionTicker.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27163, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        urlInput = (EditText) findViewById(R.id.test_url_input);
        seekInput = (EditText) findViewById(R.id.test_seek_input);
        final View btnPrepare = findViewById(R.id.test_prepare);
        final View btnPlay = findViewById(R.id.test_start);
        final View btnSeek = findViewById(R.id.test_seek_commit);
        statusText = (TextView) findViewById(R.id.test_status);

        // The view with id test_surface_view is passed first and test_preview_view second; both
        // must be UnionPlayerView in the layout, or the casts throw.
        player = VideoPlayerManager.getInstance()
                .createPlayer(((UnionPlayerView) findViewById(R.id.test_surface_view)),
                        ((UnionPlayerView) findViewById(R.id.test_preview_view)));

        // Only some callbacks are overridden; onTimeUpdate and onSignal have empty bodies, so the
        // shown position comes from positionTicker rather than from the player's time updates.
        player.setPlayerListener(new EmptyPlayerListener() {
            @Override
            public void onTimeUpdate(long currentPosition, boolean fromCache) {
            }

            @Override
            public void onCompleted() {
                // Completion moves the state to COMPLETE; the ticker keeps running but only polls
                // while isPlaying is true.
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27190, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                setState(PlayState.COMPLETE);
            }

            @Override
            public void onFirstVideoOrAudio() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27192, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Duration is read at the first frame or sample, then the state goes to PLAYING;
                // each setter redraws, so the status line is refreshed twice here.
                setDuration(player.getDuration());
                setState(PlayState.PLAYING);
            }

            @Override
            public void onSeekCompleted() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27191, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A finished seek and a finished buffering phase both put the state back to
                // PLAYING.
                setState(PlayState.PLAYING);
            }

            @Override
            public void onBufferStart() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27193, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Buffering shows LOADING until onBufferEnd or another callback changes it.
                setState(PlayState.LOADING);
            }

            @Override
            public void onBufferEnd() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27194, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                setState(PlayState.PLAYING);
            }


            @Override
            public void onSignal(long signalId, long signalValue, int signalLevel) {
            }


            @Override
            public void onError(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 27195, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The int is turned into text by concatenation, for example -3 becomes "-3"; the
                // state is left as it was, so only the error line changes.
                VideoTestActivity.this.errorCode = "" + errorCode;
                refreshStatus();
            }
        });

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27196, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each config button does nothing at all when the URL field is empty; this one
                // asks for hardware decoding, replaces the config, then calls stop, and the
                // prepare and start buttons drive playback afterwards.
                String url = urlInput.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    player.setVideoInfo(new VideoConfig.VideoConfigBuilder(url).setUseHardWare(true).build());
                    player.stop();
                }

            }
        };
        // Bound to the view with id test_pic_play.
        View softwairePlay = findViewById(R.id.test_pic_play);
        softwairePlay.setOnClickListener(listener);

        View.OnClickListener listener2 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27197, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String url = urlInput.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // Same flow as the previous button but with hardware decoding turned off.
                    player.setVideoInfo(new VideoConfig.VideoConfigBuilder(url).setUseHardWare(false).build());
                    player.stop();
                }

            }
        };
        View softwarePlay = findViewById(R.id.test_software_play);
        softwarePlay.setOnClickListener(listener2);

        View.OnClickListener listener3 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27198, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Needs both a URL and a start time; an empty URL does nothing, while an empty or
                // non-digit time only shows a toast.
                String url = urlInput.getText().toString();
                String prepare = seekInput.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // The isEmpty check is needed because TextUtils.isDigitsOnly returns true for
                    // an empty string.
                    if (TextUtils.isEmpty(prepare) || !TextUtils.isDigitsOnly(prepare)) {
                        DialogUtil.showToast("输入合法时间");
                        return;
                    }
                    // The seek field's text becomes the start position, for example "15" gives
                    // setStartPos(15); unlike the other config buttons this one does not call
                    // stop, and digit strings above 2147483647 make parseInt throw.
                    player.setVideoInfo(new VideoConfig.VideoConfigBuilder(url)
                            .setUseHardWare(false)
                            .setNeedPrepare(true)
                            .setStartPos(Integer.parseInt(prepare))
                            .build());
                    DialogUtil.showToast("预加载");
                }
            }
        };
        findViewById(R.id.test_software_play_no_prepare).setOnClickListener(listener3);

        findViewById(R.id.test_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27199, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Stop is guarded by a non-empty URL field, though the URL itself is not passed
                // on.
                String url = urlInput.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    player.stop();
                }
            }
        });

        View.OnClickListener listener4 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27200, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String url = urlInput.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // Hardware decoding with SCALE_TO_FIT scaling, then stop.
                    player.setVideoInfo(new VideoConfig.VideoConfigBuilder(url)
                            .setScaleType(ScaleMode.SCALE_TO_FIT)
                            .setUseHardWare(true)
                            .build());
                    player.stop();
                }
            }
        };
        findViewById(R.id.test_player_play_fit_xy).setOnClickListener(listener4);

        View.OnClickListener listener5 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27201, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String url = urlInput.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // Adds a SplitContent built from a flag and two SplitInfo values of four ints
                    // each, plus fit scaling and a 3000 ms time update interval.
                    player.setVideoInfo(new VideoConfig.VideoConfigBuilder(url)
                            .setUseHardWare(true)
                            .setSplitContent(new SplitContent(true, new SplitContent.SplitInfo(8, 27, 1026, 576),
                                    new SplitContent.SplitInfo(1035, 72, 240, 240)))
                            .setScaleType(ScaleMode.SCALE_TO_FIT)
                            .setTimeUpdateInterval(3000L)
                            .build());
                    player.stop();
                }
            }
        };
        findViewById(R.id.test_player_play_split).setOnClickListener(listener5);

        View.OnClickListener listener6 = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27202, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String url = urlInput.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // Hardware decoding with SCALE_TO_CROPPING scaling, then stop.
                    player.setVideoInfo(new VideoConfig.VideoConfigBuilder(url)
                            .setScaleType(ScaleMode.SCALE_TO_CROPPING)
                            .setUseHardWare(true)
                            .build());
                    player.stop();
                }
            }
        };
        findViewById(R.id.test_player_play_crop).setOnClickListener(listener6);

        findViewById(R.id.test_player_prepare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27176, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Calls prepare() on whatever config the last button set, while btnPrepare further
                // down calls prepareAsync() instead.
                player.prepare();
            }
        });

        findViewById(R.id.test_cutimage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27177, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // mkdir creates only this last folder, so the external storage root must already
                // exist; an existing folder is reused.
                File sdCardDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "ExampleApp");
                if (!sdCardDir.exists()) {
                    sdCardDir.mkdir();
                }

                // The name is a 14-digit timestamp down to the second plus ".jpg", so two taps
                // within the same second produce the same path.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
                String filename = dateFormat.format(new Date()) + ".jpg";
                File cutImageFile = new File(sdCardDir, filename);

                // Passes the target path and a callback; onSuccess receives a file path to show,
                // and onFailed a code and a reason.
                player.setDataSource(cutImageFile.getAbsolutePath(), new PlayerCallback() {
                    @Override
                    public void onSuccess(String url, final String file) {
                        if (PatchProxy.proxy(new Object[]{url, file}, this, changeQuickRedirect, false, 27178, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Builds an overlay from the returned file; BitmapFactory.decodeFile
                        // returns null for a file it cannot decode, which leaves the image empty.
                        final ImageView imageView = new ImageView(VideoTestActivity.this);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setAdjustViewBounds(true);
                        imageView.setImageBitmap(BitmapFactory.decodeFile(file));
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27180, new Class[]{View.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // Tapping the preview removes it before the timed removal runs.
                                ViewUtils.removeView(imageView);
                            }
                        });

                        // android.R.id.content is the activity's content FrameLayout; the preview
                        // is 250 dp wide, as tall as its content, and centered on top of the
                        // screen.
                        FrameLayout rootView = (FrameLayout) findViewById(android.R.id.content);
                        int imageViewWidth = ScreenUtil.dp2px(250.0f);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(imageViewWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.gravity = Gravity.CENTER;
                        rootView.addView(imageView, layoutParams);

                        // The preview removes itself after five seconds.
                        btnPrepare.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27181, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // btnPrepare is used only for its postDelayed queue, which runs
                                // this on the main thread 5000 ms later; by then a tap may already
                                // have removed the view.
                                ViewUtils.removeView(imageView);
                            }
                        }, 5 * 1000);
                    }

                    @Override
                    public void onFailed(PlayerCallback.ErrorCode2 errorCode, String reason) {
                        if (PatchProxy.proxy(new Object[]{errorCode, reason}, this, changeQuickRedirect, false, 27179, new Class[]{PlayerCallback.ErrorCode2.class, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The failure reason is appended to a fixed prefix and shown as a toast.
                        share.ToastHelper.show("截图失败：" + reason);
                    }
                });
            }
        });

        btnPrepare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27182, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // prepareAsync works on the config last set by one of the config buttons.
                player.prepareAsync();
            }
        });

        btnSeek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27183, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                String seekText = seekInput.getText().toString();
                if (!TextUtils.isEmpty(seekText) && TextUtils.isDigitsOnly(seekText)) {
                    // Digits only, for example "3000" calls seekTo(3000); "-5" and "1.5" fail
                    // isDigitsOnly and show a toast, and values above 2147483647 make parseInt
                    // throw.
                    player.seekTo(Integer.parseInt(seekText));
                } else {
                    DialogUtil.showToast("输入合法时间");
                }

            }
        });

        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27184, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Starts playback through start4 on the current player.
                player.start4();
            }
        });

        // Five buttons set fixed rates of 0.5, 1.0, 1.25, 1.5 and 2.0.
        findViewById(R.id.speed_05)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27185, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        player.setSpeed(0.5f);
                    }
                });

        findViewById(R.id.speed_10)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27186, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        player.setSpeed(1.0f);
                    }
                });

        findViewById(R.id.speed_125)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27187, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        player.setSpeed(1.25f);
                    }
                });

        findViewById(R.id.speed_15)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27188, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        player.setSpeed(1.5f);
                    }
                });

        findViewById(R.id.speed_20)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 27189, new Class[]{View.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        player.setSpeed(2.0f);
                    }
                });

        // Runs the ticker's first pass right away on the main looper; after that it reposts
        // itself.
        handler.post(positionTicker);
    }

    /**
     * The ticker's only path for updating the position; each call redraws the whole status line.
     */
    private void setCurrentPosition(long position) {
        if (PatchProxy.proxy(new Object[]{new Long(position)}, this, changeQuickRedirect, false, 27167, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        currentPosition = position;
        refreshStatus();
    }

    /**
     * Called from the player listener; stores the new phase and redraws.
     */
    private void setState(PlayState tv) {
        if (PatchProxy.proxy(new Object[]{tv}, this, changeQuickRedirect, false, 27166, new Class[]{PlayState.class}, Void.TYPE).isSupported) {
            return;
        }
        state = tv;
        refreshStatus();
    }

    /**
     * Set once per onFirstVideoOrAudio from player.getDuration().
     */
    private void setDuration(long duration) {
        if (PatchProxy.proxy(new Object[]{new Long(duration)}, this, changeQuickRedirect, false, 27168, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.duration = duration;
        refreshStatus();
    }

    /**
     * Takes a snapshot of all four fields and writes one four-line text.
     */
    private void refreshStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        final String newState = state.text;
        final long newPosition = currentPosition;
        final long newDuration = duration;
        final String newErrorCode = errorCode;
        // For example state PLAYING, position 1200, duration 60000 and no error gives the PLAYING
        // label, 1200, 60000 and "null" on its four lines.
        statusText.setText("播放状态:" + newState + "\n当前播放时间:" + newPosition + "\n总时间:" + newDuration + "\n错误信息时间:" + newErrorCode + "\n");
    }

    /**
     * Only passes on to super after the hook check, with no player handling.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27165, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
    }

    /**
     * Only passes on to super after the hook check; the ticker was already started in initView.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
    }

    /**
     * The order matters: callbacks are removed before the player is released and set to null, so
     * positionTicker cannot run again and call a null player.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27170, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // A null token removes every pending Runnable and message on this handler, including
        // positionTicker.
        handler.removeCallbacksAndMessages(null);
        player.release();
        player = null;
        // The manager singleton is released last, after the player it created.
        VideoPlayerManager.getInstance().release();
    }

    /**
     * Field initializers run when the activity is constructed, so this handler and positionTicker
     * already exist when initView posts the ticker.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    // Polls the playback position every 500 ms while the player is playing.
    private final Runnable positionTicker = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27175, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // The position is read only after some callback has moved the state off NONE and while
            // isPlaying is true; otherwise the last value stays on screen.
            if (state != PlayState.NONE) {
                if (player.isPlaying()) {
                    setCurrentPosition(player.getBufferedPosition());
                }
            }
            // Reposts itself every time, whatever the state, until onDestroy clears the handler.
            handler.postDelayed(positionTicker, 500);
        }

    };
}
