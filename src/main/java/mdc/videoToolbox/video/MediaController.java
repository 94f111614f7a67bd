/*
 * Re-encodes one video file to a smaller H.264 MP4. convertVideo reads the source's video format,
 * builds a Frame holding the output size, and starts a decoder and an encoder that both work on
 * ByteBuffers. It then hands them, with an extractor and a muxer, to a Transcoder. The
 * Transcoder's run loop feeds samples to the decoder, scales each decoded picture through Frame,
 * queues it to the encoder and writes encoded output to the muxer until the encoder signals end of
 * stream; copyAudio then copies the audio samples. The muxer is started inside that loop once the
 * encoder reports its format, so both tracks are added at that moment. The output path and run
 * time live in static fields that the getters read after a call.
 */
package mdc.videoToolbox.video;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mdc.videoToolbox.utils.Config;
import mdc.videoToolbox.utils.MediaHelper;

/**
 * The compressor: decodes a video's picture, scales each frame to the asked resolution, encodes it
 * again as H.264 at the asked bit rate and writes it, with the audio copied as it is, into
 * VideoCompressor/Compressed Videos. Frames pass through ByteBuffers in YUV 4:2:0.
 */
public class MediaController {
    private static final String TAG = "MediaController";
    private static final String MIME_TYPE = "video/avc";
    /**
     * Each dequeue call waits at most 10 ms, so the loops poll rather than block.
     */
    private static final long TIMEOUT_US = 10000;
    /**
     * Used only when the source format states no frame rate.
     */
    private static final int DEFAULT_FRAME_RATE = 30;
    private static final String KEY_ROTATION = "rotation-degrees";
    private static MediaController sInstance;
    /**
     * Both statics are written by every convertVideo call, on success or failure, and are shared
     * by all instances.
     */
    private static String sOutputPath;
    private static int sTimeConvert;

    public interface MediaControllerDelegate {
        void updateProcess(long decodedBytes);
    }

    /**
     * Creates an instance on the first call and returns it afterwards; convertVideo keeps its
     * working state in locals and the static fields.
     */
    public static MediaController getInstance() {
        if (sInstance == null) {
            sInstance = new MediaController();
        }
        return sInstance;
    }

    /** The file the last conversion wrote. */
    public static String VideoCompessed() {
        return sOutputPath;
    }

    /** Seconds the last conversion took. */
    public static int getTimeConvert() {
        return sTimeConvert;
    }

    /**
     * False when the source has no video track or a step fails; the delegate hears the bytes of
     * the source read so far.
     */
    public boolean convertVideo(String sourcePath, Resolution resolution, int bitRate, MediaControllerDelegate delegate) {
        long start = System.currentTimeMillis();
        File folder = new File(Environment.getExternalStorageDirectory(), Config.VIDEO_COMPRESSOR_APPLICATION_DIR_NAME
                + Config.VIDEO_COMPRESSOR_COMPRESSED_VIDEOS_DIR);
        folder.mkdirs();
        // The path is set before the source is opened, so VideoCompessed names a file even after a
        // failed run.
        sOutputPath = new File(folder, "VID_Compressed_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4").getPath();
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(sourcePath);
            int videoTrack = MediaHelper.findTrack(extractor, "video/");
            int audioTrack = MediaHelper.findTrack(extractor, "audio/");
            // With no video track there is nothing to transcode; the finally block still releases
            // the extractor.
            if (videoTrack < 0) {
                return false;
            }
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);
            int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
            int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
            // the output keeps the source's orientation: a portrait source gets the size turned
            boolean portrait = height > width;
            // For a 48x64 source with RESOLUTION_720P, portrait is true and the frame is 720 wide
            // by 1280 high.
            Frame frame = new Frame(width, height, portrait ? resolution.height : resolution.width,
                    portrait ? resolution.width : resolution.height);

            MediaFormat outputFormat = MediaFormat.createVideoFormat(MIME_TYPE, frame.outWidth, frame.outHeight);
            // The encoder is fed planar I420 bytes, the layout Frame.scale writes.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, inputFormat.containsKey(MediaFormat.KEY_FRAME_RATE)
                    ? inputFormat.getInteger(MediaFormat.KEY_FRAME_RATE) : DEFAULT_FRAME_RATE);
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(MIME_TYPE);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            encoder.start();
            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            // No surface is given, so decoded frames come back in ByteBuffers that Frame can read.
            decoder.configure(inputFormat, null, null, 0);
            decoder.start();

            muxer = new MediaMuxer(sOutputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            // Rotation is kept as a hint in the output file instead of by turning the pixels.
            if (inputFormat.containsKey(KEY_ROTATION)) {
                muxer.setOrientationHint(inputFormat.getInteger(KEY_ROTATION));
            }
            // Transcoder gets the audio format so it can add that track when it starts the muxer;
            // null yields a video-only file.
            Transcoder transcoder = new Transcoder(extractor, decoder, encoder, muxer, frame, delegate,
                    audioTrack < 0 ? null : extractor.getTrackFormat(audioTrack));
            // Only the video track is selected, so run reads video samples only.
            extractor.selectTrack(videoTrack);
            transcoder.run();
            if (audioTrack >= 0) {
                // Audio is read after all the video, through the same extractor.
                extractor.unselectTrack(videoTrack);
                extractor.selectTrack(audioTrack);
                transcoder.copyAudio();
            }
            // Stopping the muxer finishes the MP4; only the success path reaches it.
            muxer.stop();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "convert " + sourcePath, e);
            return false;
        } finally {
            extractor.release();
            release(decoder);
            release(encoder);
            if (muxer != null) {
                try {
                    muxer.release();
                } catch (RuntimeException ignored) {
                }
            }
            // Whole seconds, truncated: 1999 ms gives 1.
            sTimeConvert = (int) ((System.currentTimeMillis() - start) / 1000);
        }
    }

    /**
     * stop may throw in some codec states; the exception is dropped so that release is still
     * reached.
     */
    private static void release(MediaCodec codec) {
        if (codec != null) {
            try {
                codec.stop();
            } catch (RuntimeException ignored) {
            }
            codec.release();
        }
    }

    /**
     * A source frame's layout and the output size. scale() turns a decoded frame (I420, or NV12
     * when semiPlanar) into an I420 frame of the output size, nearest pixel.
     */
    static class Frame {
        final int width, height, outWidth, outHeight;
        /**
         * Row pitch and rows per plane of the decoder output; they start as the picture size until
         * the decoder reports its output format.
         */
        int stride, sliceHeight;
        /**
         * True when chroma arrives as one interleaved UV plane (NV12) instead of separate U and V
         * planes.
         */
        boolean semiPlanar;
        /**
         * One reused output array of I420 size: 720x1280 gives 1,382,400 bytes.
         */
        final byte[] out;

        Frame(int width, int height, int outWidth, int outHeight) {
            this.width = width;
            this.height = height;
            this.outWidth = outWidth;
            this.outHeight = outHeight;
            this.stride = width;
            this.sliceHeight = height;
            out = new byte[outWidth * outHeight * 3 / 2];
        }

        void setDecodedFormat(MediaFormat format) {
            // Keys the decoder leaves out keep the constructor's defaults.
            if (format.containsKey("stride")) stride = format.getInteger("stride");
            if (format.containsKey("slice-height")) sliceHeight = format.getInteger("slice-height");
            semiPlanar = format.containsKey(MediaFormat.KEY_COLOR_FORMAT) && format.getInteger(MediaFormat.KEY_COLOR_FORMAT)
                    == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar;
        }

        byte[] scale(ByteBuffer src, int offset) {
            for (int y = 0; y < outHeight; y++) {
                // The source row for output row y is y*height/outHeight in integer steps, so 64
                // rows down to 32 takes rows 0, 2, 4 and so on; multiplying before dividing keeps
                // the step exact.
                int row = offset + y * height / outHeight * stride;
                for (int x = 0; x < outWidth; x++) {
                    out[y * outWidth + x] = src.get(row + x * width / outWidth);
                }
            }
            int chromaWidth = outWidth / 2;
            int chromaHeight = outHeight / 2;
            int uOut = outWidth * outHeight;
            int vOut = uOut + chromaWidth * chromaHeight;
            // U starts after the whole luma plane of stride*sliceHeight bytes, padding rows
            // included, not after width*height.
            int uIn = offset + stride * sliceHeight;
            // For planar input, V follows U after a quarter plane of (stride/2)*(sliceHeight/2)
            // bytes.
            int vIn = uIn + (stride / 2) * (sliceHeight / 2);
            for (int y = 0; y < chromaHeight; y++) {
                // Chroma has half the rows and columns, so the same nearest-pixel mapping runs on
                // the halved sizes.
                int sy = y * (height / 2) / chromaHeight;
                for (int x = 0; x < chromaWidth; x++) {
                    int sx = x * (width / 2) / chromaWidth;
                    int o = y * chromaWidth + x;
                    if (semiPlanar) {
                        // In NV12 each UV row is stride bytes long and holds U and V in turn, so U
                        // is at 2*sx and V is the next byte.
                        out[uOut + o] = src.get(uIn + sy * stride + 2 * sx);
                        out[vOut + o] = src.get(uIn + sy * stride + 2 * sx + 1);
                    } else {
                        out[uOut + o] = src.get(uIn + sy * (stride / 2) + sx);
                        out[vOut + o] = src.get(vIn + sy * (stride / 2) + sx);
                    }
                }
            }
            // The same array comes back on every call, so the caller must copy it out before the
            // next frame.
            return out;
        }
    }

    /** Moves samples source -> decoder -> scaled frame -> encoder -> muxer, in one thread. */
    private static class Transcoder {
        private final MediaExtractor extractor;
        private final MediaCodec decoder, encoder;
        private final MediaMuxer muxer;
        private final Frame frame;
        private final MediaControllerDelegate delegate;
        private final MediaFormat audioFormat;
        private final MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        /**
         * Two BufferInfo objects are needed because decodeOne still reads
         * decoded.presentationTimeUs after nextEncoderInput may have run drainEncoder, which
         * overwrites info.
         */
        private final MediaCodec.BufferInfo decoded = new MediaCodec.BufferInfo();
        /**
         * Source sample bytes passed on so far, video and audio together, as the delegate hears
         * them.
         */
        private long bytesRead;
        /**
         * Muxer track indexes stay -1 until the encoder's format arrives and the muxer starts.
         */
        private int videoTrack = -1, audioTrack = -1;
        private boolean encoderDone;

        Transcoder(MediaExtractor extractor, MediaCodec decoder, MediaCodec encoder, MediaMuxer muxer, Frame frame,
                   MediaControllerDelegate delegate, MediaFormat audioFormat) {
            this.extractor = extractor;
            this.decoder = decoder;
            this.encoder = encoder;
            this.muxer = muxer;
            this.frame = frame;
            this.delegate = delegate;
            this.audioFormat = audioFormat;
        }

        /**
         * Each pass feeds at most one sample, takes at most one decoded frame and then empties the
         * encoder, so no codec stays full waiting on the next step. The loop keeps going after
         * input ends until the encoder's own end flag arrives.
         */
        void run() {
            boolean inputDone = false;
            boolean decoderDone = false;
            ByteBuffer[] decoderInputs = decoder.getInputBuffers();
            while (!encoderDone) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoderInputs[index], 0);
                        // A negative size means the selected track has no more samples, so an
                        // empty buffer flagged end of stream is queued and reading stops.
                        if (size < 0) {
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                            read(size);
                        }
                    }
                }
                if (!decoderDone) {
                    decoderDone = decodeOne();
                }
                drainEncoder();
            }
        }

        private void read(int size) {
            bytesRead += size;
            if (delegate != null) {
                delegate.updateProcess(bytesRead);
            }
        }

        /** Hands one decoded frame, scaled, to the encoder; true at the end of the stream. */
        private boolean decodeOne() {
            // The format change comes before the first frame and sets the stride, slice height and
            // chroma layout that scale needs.
            int index = decoder.dequeueOutputBuffer(decoded, TIMEOUT_US);
            if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                frame.setDecodedFormat(decoder.getOutputFormat());
            } else if (index >= 0) {
                // The end flag can come on a buffer that also carries a frame, so that frame is
                // encoded first.
                boolean end = (decoded.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                if (decoded.size > 0) {
                    byte[] scaled = frame.scale(decoder.getOutputBuffers()[index], decoded.offset);
                    int input = nextEncoderInput();
                    ByteBuffer buffer = encoder.getInputBuffers()[input];
                    buffer.clear();
                    buffer.put(scaled);
                    encoder.queueInputBuffer(input, 0, scaled.length, decoded.presentationTimeUs, 0);
                }
                // scale reads from this decoder buffer, so the buffer is released only after
                // scaling.
                decoder.releaseOutputBuffer(index, false);
                if (end) {
                    // The encoder's end marker reuses the last timestamp; returning true stops run
                    // from polling the decoder.
                    encoder.queueInputBuffer(nextEncoderInput(), 0, 0, decoded.presentationTimeUs,
                            MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    return true;
                }
            }
            return false;
        }

        private int nextEncoderInput() {
            int index;
            // While the encoder has no free input, its output is drained to make room; otherwise
            // this loop could wait without end.
            while ((index = encoder.dequeueInputBuffer(TIMEOUT_US)) < 0) {
                drainEncoder();
            }
            return index;
        }

        /** Writes what the encoder has ready; the muxer starts with the encoder's format. */
        private void drainEncoder() {
            while (!encoderDone) {
                int index = encoder.dequeueOutputBuffer(info, TIMEOUT_US);
                // No output yet, so control returns to run, which feeds the decoder again.
                if (index == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    return;
                } else if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer accepts tracks only before start, so the source's audio track is
                    // added here too, although copyAudio writes its samples later.
                    videoTrack = muxer.addTrack(encoder.getOutputFormat());
                    if (audioFormat != null) {
                        audioTrack = muxer.addTrack(audioFormat);
                    }
                    muxer.start();
                } else if (index >= 0) {
                    ByteBuffer data = encoder.getOutputBuffers()[index];
                    // Codec config data is not written as a sample, since the muxer has it from
                    // the format just added.
                    if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        info.size = 0;
                    }
                    // Output is written only once a video track exists, that is, after the muxer
                    // has started.
                    if (info.size > 0 && videoTrack >= 0) {
                        data.position(info.offset);
                        data.limit(info.offset + info.size);
                        muxer.writeSampleData(videoTrack, data, info);
                    }
                    encoder.releaseOutputBuffer(index, false);
                    encoderDone = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                }
            }
        }

        /**
         * Runs after run(), when the muxer is started and audioTrack is set; convertVideo calls it
         * only when the source has audio.
         */
        void copyAudio() {
            // One sample at a time: the largest input size the format states, or 1 MiB when it
            // states none.
            ByteBuffer buffer = ByteBuffer.allocate(audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024);
            MediaCodec.BufferInfo sample = new MediaCodec.BufferInfo();
            int size;
            while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                // Each sample keeps its source time and the extractor's flags.
                sample.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                muxer.writeSampleData(audioTrack, buffer, sample);
                extractor.advance();
                read(size);
                buffer.clear();
            }
        }
    }
}
