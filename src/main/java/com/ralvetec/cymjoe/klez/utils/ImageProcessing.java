package com.ralvetec.cymjoe.klez.utils;

public abstract class ImageProcessing {
    /**
     * Returns sum of all red values in YUV420SP image.
     *
     * @param data  image data in YUV420SP
     * @param width image width
     * @param height image height
     * @return sum of all red values in YUV420SP image.
     */
    private static int decodeYUV420SPtoRedSum(byte[] data, int width, int height) {
        if (data == null)
            return 0;
        final int frameSize = width * height;
        int sum = 0;
        for (int j = 0, yp = 0; j < height; j++) {
            // Each chroma row serves two luma rows, so it starts at frameSize plus (j/2)*width.
            // Data must hold at least frameSize*3/2 bytes.
            int uvp = frameSize + (j >> 1) * width, u = 0, v = 0;
            for (int i = 0; i < width; i++, yp++) {
                int y = (0xff & ((int) data[yp])) - 16;
                if (y < 0)
                    y = 0;
                if ((i & 1) == 0) {
                    // Chroma bytes come as V then U. One pair covers two neighbouring pixels, so
                    // it is read only on even i.
                    v = (0xff & data[uvp++]) - 128;
                    u = (0xff & data[uvp++]) - 128;
                }
                // Fixed point scaled by 1024 and clamped to 18 bits. For example, y=235 and v=0
                // give r=1192*219=261048, and red = 261048>>10 = 254.
                int y1192 = 1192 * y;
                int r = (y1192 + 1634 * v);
                int g = (y1192 - 833 * v - 400 * u);
                int b = (y1192 + 2066 * u);
                r = r < 0 ? 0 : (r > 262143) ? 262143 : r;
                g = g < 0 ? 0 : (g > 262143) ? 262143 : g;
                b = b < 0 ? 0 : (b > 262143) ? 262143 : b;
                int pixel = (0xff000000
                        | ((r << 6) & 0x00ff0000)
                        | ((g >> 2) & 0x0000ff00)
                        | ((b >> 10) & 0x000000ff));
                int red = (pixel >> 16) & 0xff;
                // sum is an int, and each pixel adds up to 255, so it overflows past about 8.4
                // million pixels.
                sum += red;
            }
        }
        return sum;
    }

    /**
     * Returns average value of red component in YUV420SP image.
     *
     * @param data  image data in YUV420SP
     * @param width image width
     * @param height image height
     * @return average value of red component in YUV420SP image.
     */
    public static int decodeYUV420SPtoRedAvg(byte[] data, int width, int height) {
        if (data == null)
            return 0;
        final int frameSize = width * height;
        int sum = decodeYUV420SPtoRedSum(data, width, height);
        // Integer division truncates. A width or height of 0 throws ArithmeticException.
        return (sum / frameSize);
    }
}
