/*
 * Holds the result objects and listener callbacks for uploading a short video or another media
 * file. An uploader reports progress through a listener and then passes it a result whose retCode
 * is 0 on success.
 */
package com.ralvetec.cymjoe.klez.videoupload;

/**
 * 短视频 / 媒体文件上传（发布）用到的回调和结果类型。
 * retCode 为 0 表示成功，其他值时 descMsg 是失败原因。
 */
public class TXUGCPublishTypeDef {

    /**
     * 视频发布结果
     */
    public static final class TXPublishResult {
        /**
         * 0 成功，其他为错误码
         */
        public int retCode;
        /**
         * 错误描述
         */
        public String descMsg;
        /**
         * 视频文件 id
         */
        public String videoId;
        /**
         * 视频播放地址
         */
        public String videoURL;
    }

    /**
     * 视频发布进度和结果
     */
    public interface ITXVideoPublishListener {
        /**
         * Gives the bytes sent so far against the total size. For example, 512000 of 2048000 is 25
         * percent.
         */
        void onPublishProgress(long uploadBytes, long totalBytes);

        /**
         * Receives the final outcome. Check retCode before reading videoId or videoURL.
         */
        void onPublishComplete(TXPublishResult result);
    }

    /**
     * 媒体文件（音频等）发布结果
     */
    public static final class TXMediaPublishResult {
        /**
         * Same meaning as TXPublishResult.retCode: 0 means success, and any other value is an
         * error code.
         */
        public int retCode;
        /**
         * Reason for the failure when retCode is not 0.
         */
        public String descMsg;
        /**
         * 媒体文件地址
         */
        public String mediaURL;
    }

    /**
     * 媒体文件发布进度和结果
     */
    public interface ITXMediaPublishListener {
        /**
         * Same byte-based progress as onPublishProgress, for media uploads.
         */
        void onMediaPublishProgress(long uploadBytes, long totalBytes);

        /**
         * Receives the final outcome. mediaURL is meaningful only when retCode is 0.
         */
        void onMediaPublishComplete(TXMediaPublishResult mediaResult);
    }
}
