/*
 * Builds Cronet UploadDataProvider instances that stream a request body from a file, a
 * ParcelFileDescriptor, a ByteBuffer or a byte array. File sources become
 * FileChannelUploadProvider, which opens its channel lazily through a ChannelOpener on first use
 * and reuses it for length, reads and rewinds. In-memory sources become ByteBufferUploadProvider
 * over a slice, so positions start at 0 whatever the caller's buffer position was. Each read
 * copies as much as fits into the buffer Cronet supplies, and rewind returns to the start.
 */
package app.upload;

import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.chromium.net.UploadDataProvider;
import org.chromium.net.UploadDataSink;

public abstract class CronetUploads {


    public static UploadDataProvider fromParcelFileDescriptor( final ParcelFileDescriptor pfd ) {

        return new FileChannelUploadProvider(
                new ChannelOpener() {
                    @Override
                    public FileChannel open() throws IOException {
                        // A stat size of -1 means the descriptor has no known size; the descriptor
                        // is closed before throwing because no stream has taken ownership of it
                        // yet.
                        if( pfd.getStatSize() == -1 ) {
                            pfd.close();
                            throw new IllegalArgumentException( "Not a file: " + pfd );
                        }

                        // The auto-close stream takes over the descriptor, so closing the channel
                        // later also releases it.
                        return new ParcelFileDescriptor.AutoCloseInputStream( pfd ).getChannel();
                    }
                } );
    }


    public static UploadDataProvider fromFile( final File file ) {

        return new FileChannelUploadProvider(
                new ChannelOpener() {
                    @Override
                    public FileChannel open() throws FileNotFoundException {
                        // The file is opened only on first use, so a missing file surfaces from
                        // getLength or read rather than from fromFile.
                        return new FileInputStream( file ).getChannel();
                    }
                } );
    }


    public static UploadDataProvider fromByteBuffer( ByteBuffer byteBuffer ) {

        // The slice shares the caller's bytes but starts at its current position, e.g. position 10
        // and limit 50 give a 40-byte body.
        return new ByteBufferUploadProvider( byteBuffer.slice() );
    }


    public static UploadDataProvider fromBytes( byte[] data ) {

        return fromBytesRange( data, 0, data.length );
    }


    public static UploadDataProvider fromBytesRange(
            byte[] data,
            int offset,
            int length ) {

        // Wrapping sets position to offset and limit to offset+length; slicing rebases that to 0,
        // e.g. offset 4 and length 10 give a 10-byte body over data[4..13].
        return new ByteBufferUploadProvider(
                ByteBuffer.wrap( data, offset, length ).slice() );
    }


    public static final class ByteBufferUploadProvider
            extends UploadDataProvider {

        public final ByteBuffer buffer;


        public ByteBufferUploadProvider( ByteBuffer buffer ) {
            this.buffer = buffer;
        }


        @Override
        public long getLength() {
            // Because the buffer is a slice starting at 0, the limit equals the full body length
            // and stays constant, since read restores it after any temporary change.
            return buffer.limit();
        }


        @Override
        public void read(
                UploadDataSink uploadDataSink,
                ByteBuffer byteBuffer ) {

            if( !byteBuffer.hasRemaining() )
                throw new IllegalStateException( "Cronet passed a buffer with no bytes remaining" );

            if( byteBuffer.remaining() >= buffer.remaining() )
            {
                byteBuffer.put( buffer );

            } else
            {
                // Temporarily narrows the limit to the room left in Cronet's buffer, since put
                // would overflow otherwise; e.g. 100 bytes left and room for 30 copies 30, then
                // restores the limit.
                int lim = buffer.limit();
                buffer.limit( buffer.position() + byteBuffer.remaining() );
                byteBuffer.put( buffer );
                buffer.limit( lim );
            }

            // Every read reports false for the final-chunk flag; the end of the body is known from
            // getLength.
            uploadDataSink.onReadSucceeded( false );
        }


        @Override
        public void rewind( UploadDataSink uploadDataSink ) {

            buffer.position( 0 );
            uploadDataSink.onRewindSucceeded();
        }
    }


    public static final class FileChannelUploadProvider
            extends UploadDataProvider {

        public final ChannelOpener opener;
        /**
         * Guards the first open so that concurrent callers run the opener only once.
         */
        public final Object lock = new Object();
        /**
         * Volatile so the unlocked null check in getChannel sees a fully opened channel from
         * another thread.
         */
        public volatile FileChannel channel;


        public FileChannelUploadProvider( ChannelOpener opener ) {
            this.opener = opener;
        }

        public final FileChannel getChannel() throws IOException {

            if( null == channel )
            {
                synchronized( lock )
                {
                    // Checked again under the lock because another thread may have opened the
                    // channel meanwhile; if open throws, the field stays null and the next call
                    // retries.
                    if( null == channel )
                        channel = opener.open();
                }
            }

            return channel;
        }


        @Override
        public long getLength() throws IOException {

            return getChannel().size();
        }


        @Override
        public void read(
                UploadDataSink uploadDataSink,
                ByteBuffer byteBuffer ) throws IOException {

            if( !byteBuffer.hasRemaining() )
                throw new IllegalStateException( "Cronet passed a buffer with no bytes remaining" );

            FileChannel channel = getChannel();

            int bytesRead = 0;
            // Loops until at least one byte arrives, since a channel read may return 0; -1 at end
            // of file exits with nothing read yet still reports success.
            while( bytesRead == 0 )
            {
                int read = channel.read( byteBuffer );

                if( read == -1 )
                    break;

                bytesRead += read;
            }

            uploadDataSink.onReadSucceeded( false );
        }


        @Override
        public void rewind( UploadDataSink uploadDataSink ) throws IOException {

            // Moves the shared channel back to the start; this also opens it if no earlier call
            // has.
            getChannel().position( 0 );
            uploadDataSink.onRewindSucceeded();
        }


        @Override
        public void close() throws IOException {

            // Reads the volatile field once; if the channel was never opened there is nothing to
            // close.
            FileChannel channel = this.channel;
            if( null != channel )
                channel.close();
        }
    }


    public interface ChannelOpener {

        /**
         * Invoked by getChannel, with exceptions propagating to the caller of getLength, read or
         * rewind.
         */
        FileChannel open() throws IOException;
    }
}
