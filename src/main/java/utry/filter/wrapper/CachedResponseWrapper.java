/*
 * Response wrapper that captures everything written through getOutputStream or getWriter in one
 * in-memory buffer instead of the wrapped response. getResponseData returns all bytes captured so
 * far.
 */
package utry.filter.wrapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * 缓存servlet输出的内容(流或writer)，由 getResponseData 取出
 */
public class CachedResponseWrapper extends HttpServletResponseWrapper {

	private ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	private PrintWriter writer;
	private ServletOutputStream out = new ServletOutputStream() {
		@Override
		public void write(int b) throws IOException {
			buffer.write(b);
		}

		@Override
		public boolean isReady() {
			return true;
		}

		@Override
		public void setWriteListener(WriteListener writeListener) {
		}
	};

	public CachedResponseWrapper(HttpServletResponse response) {
		super(response);
	}

	@Override
	public ServletOutputStream getOutputStream() throws IOException {
		return out;
	}

	@Override
	public PrintWriter getWriter() throws IOException {
		if (writer == null) {
			// Writer text is always encoded as UTF-8, whatever encoding the response was given.
			writer = new PrintWriter(new OutputStreamWriter(buffer, "utf-8"));
		}
		return writer;
	}

	@Override
	public void flushBuffer() throws IOException {
	}

	public byte[] getResponseData() {
		if (writer != null) {
			// The writer holds characters back; without this flush, text written through it would
			// be missing.
			writer.flush();
		}
		return buffer.toByteArray();
	}
}
