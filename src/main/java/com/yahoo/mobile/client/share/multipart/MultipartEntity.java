package com.yahoo.mobile.client.share.multipart;

import com.yahoo.mobile.client.share.util.StringUtils;
import com.yahoo.mobile.client.share.logging.Log;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.AbstractHttpEntity;

/**
 * An HttpEntity for multipart-encoded data
 */
public class MultipartEntity extends AbstractHttpEntity {
    private static final String      TAG        = MultipartEntity.class.getSimpleName();

    /** Boundary separating the parts */
    private String                   boundary;
    /** List of parts added through the constructor */
    private List<Part>               parts;

    /**
     * -- Convenience Definitions --
     * 
     * Linebreak and DoubleDash are used quite a bit for serializing the
     * MultipartEntity
     */
    private static final byte[]      DASH_DASH  = { 45, 45 };
    private static final byte[]      CRLF       = { 13, 10 };

    /** Content length in bytes */
    private long                     contentLength;

    /** Stream currently beeing written to output */
    private InputStream              currentStream;

    public MultipartEntity(final String boundary, final List<Part> parts) {
        super();
        // The default boundary is thirty dashes followed by the current time in milliseconds; a
        // non-empty argument replaces it.
        this.boundary = "------------------------------" + System.currentTimeMillis();
        if (!StringUtils.isEmpty(boundary)) {
            this.boundary = boundary;
        }
        // An empty or null list becomes a fresh empty list, so getContentLength never sees null,
        // but writeTo will then reject the entity.
        if (StringUtils.isEmpty(parts)) {
            this.parts = new ArrayList<Part>();
        } else {
            this.parts = parts;
        }
    }

    /**
     * Method return whether entity is repeatable
     * 
     * @return true if entity is repeatable
     */
    public boolean isRepeatable() {
        // Not repeatable when a file part is present, since writing one reads its input stream to the end.
        for (Part _part : this.parts) {
            if (_part instanceof FilePart) {
                return false;
            }
        }
        return true;
    }

    /**
     * Method returns the length in bytes that is needed to construct an output
     * for this entity.
     * 
     * @return long Length of the output in bytes
     */
    public long getContentLength() {

        // The sum must match writeTo byte for byte, so each header line, blank line and CRLF
        // written there is counted here in the same order; a change to one side must be made to
        // the other.
        this.contentLength = 0;
        for (int xiCount = 0; xiCount < this.parts.size(); xiCount++) {
            contentLength += (DASH_DASH.length + boundary.length() + CRLF.length);
            Part _currentPart = this.parts.get(xiCount);

            if (_currentPart instanceof FilePart) {
                // Lengths come from the platform default charset while writeTo encodes UTF-8, so
                // the two agree only where both give the same bytes for the names and values.
                int _bytes = String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"",
                        _currentPart.getName(), ((FilePart) _currentPart).getFileName()).getBytes().length;
                contentLength += (_bytes + CRLF.length);
                _bytes = String.format("Content-Type: %s", _currentPart.getContentType()).getBytes().length;
                contentLength += (_bytes + CRLF.length + CRLF.length);
                // The file size is taken as given rather than measured; if the stream yields a
                // different number of bytes, the declared length no longer fits the body.
                contentLength += ((int) ((FilePart) _currentPart).getFileSize()) + CRLF.length;
            } else {
                int _bytes = String.format("Content-Disposition: form-data; name=\"%s\"", _currentPart.getName())
                        .getBytes().length;;
                contentLength += (_bytes + CRLF.length);

                if (!StringUtils.isEmpty(_currentPart.getContentType())) {
                    _bytes = String.format("Content-Type: %s", _currentPart.getContentType()).getBytes().length;
                    contentLength += (_bytes + CRLF.length);
                }

                _bytes = _currentPart.getValue().getBytes().length;
                // The leading CRLF is the blank line ending the headers, then the value and its
                // closing CRLF.
                contentLength += (CRLF.length + (_bytes + CRLF.length));
            }
        }
        // Closing delimiter: "--" + boundary + "--" + CRLF. With a 43-character boundary that adds
        // 2 + 43 + 2 + 2 = 49 bytes.
        contentLength += (DASH_DASH.length + boundary.length() + DASH_DASH.length + (CRLF.length));

        return contentLength;
    }

    /**
     * Dummy
     */
    public InputStream getContent() throws IOException, IllegalStateException {
        // There is no input stream view of the body; callers must use writeTo.
        return null;
    }

    /**
     * Method writes output to the given OutputStream. If a InputStream was
     * added, it will read till the end of the stream.
     * 
     * @param xoOutStream
     *            Stream where the multipart data should be written to.
     */
    public void writeTo(OutputStream xoOutStream) throws IOException {

        // Sanity checks
        if (xoOutStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        if (StringUtils.isEmpty(this.parts)) {
            throw new IllegalArgumentException("Multipart request form does not contain any fields.");
        }

        /* Used for writing format fields to the Output */
        DataOutputStream _writer = null;

        try {
            _writer = new DataOutputStream(xoOutStream);

            for (int zx = 0; zx < this.parts.size(); zx++) {
                _writer.write(DASH_DASH);
                _writer.write(boundary.getBytes("UTF-8"));
                _writer.write(CRLF);

                Part _currentPart = this.parts.get(zx);
                if (_currentPart instanceof FilePart) {
                    _writer.write(String.format("Content-Disposition: form-data; name=\"%s\"; filename=\"%s\"",
                            _currentPart.getName(), ((FilePart) _currentPart).getFileName()).getBytes("UTF-8"));
                    _writer.write(CRLF);
                    _writer.write(String.format("Content-Type: %s", ((FilePart) _currentPart).getContentType()).getBytes(
                            "UTF-8"));
                    _writer.write(CRLF);
                    _writer.write(CRLF);

                    byte[] _buffer = new byte[4096];
                    // Only the most recent file stream is kept here, so only that one is closed in
                    // the finally block.
                    currentStream = ((FilePart) _currentPart).getInputStream();
                    // Copies in 4096-byte chunks until read returns zero or -1.
                    long _read = currentStream.read(_buffer, 0, _buffer.length);
                    // write the file contents
                    while (_read > 0) {
                        _writer.write(_buffer, 0, (int) _read);
                        _read = currentStream.read(_buffer, 0, _buffer.length);
                    }

                    _writer.write(CRLF);

                } else {
                    _writer.write(String.format("Content-Disposition: form-data; name=\"%s\"", _currentPart.getName())
                            .getBytes("UTF-8"));
                    _writer.write(CRLF);

                    if (!StringUtils.isEmpty(_currentPart.getContentType())) {
                        _writer.write(String.format("Content-Type: %s", _currentPart.getContentType()).getBytes("UTF-8"));
                        _writer.write(CRLF);
                    }
                    _writer.write(CRLF);
                    _writer.write(_currentPart.getValue().getBytes("UTF-8"));
                    _writer.write(CRLF);
                }
            }

            _writer.write(DASH_DASH);
            _writer.write(boundary.getBytes("UTF-8"));
            _writer.write(DASH_DASH);
            _writer.write(CRLF);

            _writer.flush();
        } catch (UnsupportedEncodingException e) {
            if (Log.level <= android.util.Log.ERROR) {
                Log.errorMessageWithTrace(TAG, "Error Encoding field", e);
            }
        } catch (IOException ie) {
            if (Log.level <= android.util.Log.ERROR) {
                Log.errorMessageWithTrace(TAG, "Error writing to outputstream", ie);
            }
            throw ie;
        } finally {
            if (currentStream != null) {
                currentStream.close();
            }

            if (_writer != null) {
                // Closing the wrapper also closes the caller's output stream.
                _writer.close();
            }
        }
    }

    /**
     * Return that the content is not streaming
     * 
     * @return false
     */
    public boolean isStreaming() {
        return false;
    }

    /**
     * Get the boundary separating the MultipartRequest
     * 
     * @return The boundary string used in the MultipartEntity
     */
    public String getBoundary() {
        return boundary;
    }

}
