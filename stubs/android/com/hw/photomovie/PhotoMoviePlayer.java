/*
 * Plays a PhotoMovie by driving a MovieTimer. Each tick sets the renderer's movie time and is
 * passed on to the app's MovieListener. Start, pause, resume and end also start, pause or seek the
 * optional MediaPlayer music, which wraps around its own length when the movie runs longer.
 * setDataSource stops the timer and sets its duration. prepare then loads each photo on a worker
 * thread and posts progress, then onPrepared or onError, to the main thread. A generation counter
 * raised by both calls drops those posts once a newer data source or prepare has begun, and start
 * does nothing until a movie is set.
 */
package com.hw.photomovie;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.hw.photomovie.model.PhotoSource;
import com.hw.photomovie.render.GLSurfaceMovieRenderer;
import com.hw.photomovie.timer.IMovieTimer;
import com.hw.photomovie.timer.MovieTimer;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * Plays a PhotoMovie through its renderer with optional music (android.media.MediaPlayer).
 * prepare() loads the photos off the main thread; events arrive on the main thread.
 */
public class PhotoMoviePlayer {

    public interface OnPreparedListener {
        /** @param progress share of photos loaded, 0 to 1 */
        void onPreparing(PhotoMoviePlayer player, float progress);

        void onPrepared(PhotoMoviePlayer player, int prepared, int total);

        /** no photo could be loaded */
        void onError(PhotoMoviePlayer player);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MovieTimer timer = new MovieTimer();
    private GLSurfaceMovieRenderer renderer;
    private PhotoMovie photoMovie;
    private IMovieTimer.MovieListener movieListener;
    private OnPreparedListener onPreparedListener;
    private MediaPlayer music;
    private boolean musicPrepared;
    /** bumped by every prepare() and setDataSource(), so late results of older ones are dropped */
    private int generation;

    public PhotoMoviePlayer(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        timer.setMovieListener(new IMovieTimer.MovieListener() {
            @Override
            public void onMovieUpdate(int elapsedTime) {
                if (renderer != null) {
                    renderer.setMovieTime(elapsedTime);
                }
                if (movieListener != null) {
                    movieListener.onMovieUpdate(elapsedTime);
                }
            }

            @Override
            public void onMovieStarted() {
                startMusic(0);
                if (movieListener != null) {
                    movieListener.onMovieStarted();
                }
            }

            @Override
            public void onMoviedPaused() {
                pauseMusic();
                if (movieListener != null) {
                    movieListener.onMoviedPaused();
                }
            }

            @Override
            public void onMovieResumed() {
                startMusic(timer.getCurrentPlayTime());
                if (movieListener != null) {
                    movieListener.onMovieResumed();
                }
            }

            @Override
            public void onMovieEnd() {
                pauseMusic();
                if (movieListener != null) {
                    movieListener.onMovieEnd();
                }
            }

            @Override
            public void onMovieProgress(int progress, long allTime) {
                if (movieListener != null) {
                    movieListener.onMovieProgress(progress, allTime);
                }
            }
        });
    }

    public void setMovieRenderer(GLSurfaceMovieRenderer renderer) {
        this.renderer = renderer;
        if (renderer != null && photoMovie != null) {
            renderer.setPhotoMovie(photoMovie);
        }
    }

    public void setDataSource(PhotoMovie photoMovie) {
        timer.stop();
        generation++;
        this.photoMovie = photoMovie;
        timer.setDuration(photoMovie == null ? 0 : photoMovie.getDuration());
        if (renderer != null) {
            renderer.setPhotoMovie(photoMovie);
            renderer.setMovieTime(0);
        }
    }

    public void setMovieListener(IMovieTimer.MovieListener listener) {
        this.movieListener = listener;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.onPreparedListener = listener;
    }

    public void setLoop(boolean loop) {
        timer.setLoop(loop);
        if (music != null) {
            music.setLooping(loop);
        }
    }

    /**
     * Loads the photos on a worker thread and reports to the OnPreparedListener.
     */
    public void prepare() {
        final PhotoMovie movie = photoMovie;
        final int gen = ++generation;
        if (movie == null || movie.getPhotoSource() == null || movie.getPhotoSource().size() == 0) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (gen == generation && onPreparedListener != null) {
                        onPreparedListener.onError(PhotoMoviePlayer.this);
                    }
                }
            });
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final PhotoSource source = movie.getPhotoSource();
                final int total = source.size();
                int loaded = 0;
                for (int i = 0; i < total; i++) {
                    if (source.get(i).load()) {
                        loaded++;
                    }
                    final float progress = (i + 1) / (float) total;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (gen == generation && onPreparedListener != null) {
                                onPreparedListener.onPreparing(PhotoMoviePlayer.this, progress);
                            }
                        }
                    });
                }
                final int done = loaded;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (gen != generation) {
                            return;
                        }
                        if (renderer != null) {
                            renderer.setMovieTime(timer.getCurrentPlayTime());
                        }
                        if (onPreparedListener == null) {
                            return;
                        }
                        if (done > 0) {
                            onPreparedListener.onPrepared(PhotoMoviePlayer.this, done, total);
                        } else {
                            onPreparedListener.onError(PhotoMoviePlayer.this);
                        }
                    }
                });
            }
        }, "PhotoMovie-prepare").start();
    }

    public void start() {
        if (photoMovie != null) {
            timer.start();
        }
    }

    public void pause() {
        timer.pause();
    }

    /** @param time ms from the movie start */
    public void seekTo(int time) {
        timer.seekTo(time);
        if (music != null && musicPrepared) {
            seekMusic(timer.getCurrentPlayTime());
        }
    }

    /**
     * Music to play with the movie; replaces the earlier one. A null Uri removes the music.
     */
    public void setMusic(Context context, Uri uri) {
        releaseMusic();
        if (uri == null) {
            return;
        }
        final MediaPlayer player = new MediaPlayer();
        music = player;
        try {
            player.setDataSource(context != null ? context : this.context, uri);
            player.setLooping(true);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != music) {
                        return;
                    }
                    musicPrepared = true;
                    if (timer.isRunning()) {
                        startMusic(timer.getCurrentPlayTime());
                    }
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            releaseMusic();
        }
    }

    private void startMusic(int time) {
        if (music != null && musicPrepared) {
            seekMusic(time);
            music.start();
        }
    }

    private void seekMusic(int time) {
        int length = music.getDuration();
        music.seekTo(length > 0 ? time % length : 0);
    }

    private void pauseMusic() {
        if (music != null && musicPrepared && music.isPlaying()) {
            music.pause();
        }
    }

    private void releaseMusic() {
        if (music != null) {
            music.release();
            music = null;
        }
        musicPrepared = false;
    }

    public void stop() {
        timer.stop();
        pauseMusic();
        if (renderer != null) {
            renderer.setMovieTime(0);
        }
    }
}
