package com.hw.photomovie.timer;

/**
 * Stand-in for PhotoMovie (com.hw.photomovie), which no registry serves: only what the app needs.
 * The clock of a playing movie.
 */
public interface IMovieTimer {

    /**
     * Playback events, on the main thread.
     */
    interface MovieListener {
        /** @param elapsedTime ms since the movie start */
        void onMovieUpdate(int elapsedTime);

        void onMovieStarted();

        void onMoviedPaused();

        void onMovieResumed();

        void onMovieEnd();

        /**
         * @param progress percent played, 0 to 100
         * @param allTime  movie length in ms
         */
        void onMovieProgress(int progress, long allTime);
    }
}
