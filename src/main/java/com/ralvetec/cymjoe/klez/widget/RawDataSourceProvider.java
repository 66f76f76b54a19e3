/*
 * Serves media bytes to MediaPlayer from an asset file descriptor opened through the content
 * resolver. A channel over the descriptor's file is read at absolute positions shifted by the
 * descriptor's start offset, so reads cover only the resource's slice of the underlying file.
 * close releases the stream and the descriptor.
 */
package com.ralvetec.cymjoe.klez.widget;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaDataSource;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 把 raw 资源（android.resource:// 地址）当作 MediaPlayer 的数据源：按位置从资源的文件描述符里读。
 */
public class RawDataSourceProvider extends MediaDataSource {

    private AssetFileDescriptor mDescriptor;
    private FileInputStream mStream;
    private FileChannel mChannel;

    public RawDataSourceProvider(AssetFileDescriptor descriptor) {
        this.mDescriptor = descriptor;
        this.mStream = new FileInputStream(descriptor.getFileDescriptor());
        this.mChannel = mStream.getChannel();
    }

    /**
     * 打开 uri 指向的资源；打不开返回 null
     */
    public static RawDataSourceProvider create(Context context, Uri uri) {
        try {
            AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (fd == null) {
                return null;
            }
            return new RawDataSourceProvider(fd);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public synchronized int readAt(long position, byte[] buffer, int offset, int size) throws IOException {
        // A read at or beyond the end returns -1 to signal end of data, and a request running past
        // the end is shortened. For example, length 1000, position 900 and size 200 read 100
        // bytes.
        long length = getSize();
        if (position >= length) {
            return -1;
        }
        if (position + size > length) {
            size = (int) (length - position);
        }
        // A positional read does not move the channel's own position, so calls at different
        // offsets do not affect each other.
        return mChannel.read(ByteBuffer.wrap(buffer, offset, size), mDescriptor.getStartOffset() + position);
    }

    @Override
    public synchronized long getSize() {
        long length = mDescriptor.getLength();
        // When the descriptor reports an unknown length, the rest of the file after the start
        // offset is used as the size. If that fails too, the size becomes 0, which makes every
        // read return end of data.
        if (length == AssetFileDescriptor.UNKNOWN_LENGTH) {
            try {
                length = mChannel.size() - mDescriptor.getStartOffset();
            } catch (IOException e) {
                length = 0;
            }
        }
        return length;
    }

    @Override
    public synchronized void close() throws IOException {
        if (mStream != null) {
            mStream.close();
            mStream = null;
        }
        if (mDescriptor != null) {
            mDescriptor.close();
            mDescriptor = null;
        }
        mChannel = null;
    }
}
